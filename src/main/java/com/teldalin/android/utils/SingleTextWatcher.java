/*
 * Switches an EditText between two looks depending on whether it holds text. Empty text gets
 * bottom alignment, a small bottom padding and 16sp text; any text gets vertical centring, no
 * padding and 34sp. The horizontal gravity passed at construction is OR-ed with each vertical
 * choice.
 */
package com.teldalin.android.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;

public class SingleTextWatcher implements TextWatcher {
    private EditText editText;
    private int layoutGravity;

    public SingleTextWatcher(EditText editText, int layoutGravity) {
        this.editText = editText;
        this.layoutGravity = layoutGravity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable.length() == 0) {
            // Converts 1.5dp to pixels; for example, density 2.0 gives 3.0, which the cast
            // truncates to 3 px.
            double pad = editText.getContext().getResources().getDisplayMetrics().density * 1.5;
            editText.setGravity(layoutGravity | Gravity.BOTTOM);
            // This sets left, top and right padding to 0 as well.
            editText.setPadding(0, 0, 0, ( int ) pad);
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        } else {
            editText.setGravity(layoutGravity | Gravity.CENTER_VERTICAL);
            editText.setPadding(0, 0, 0, 0);
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34);
        }
    }
}
