/*
 * On click, moves focus to a chosen field and shows the soft keyboard for it, also setting the
 * fragment's window to keep the keyboard visible. The fragment must be attached to an activity
 * when the click happens.
 */
package com.teldalin.android.utils;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class FocusOnClickListener implements View.OnClickListener {

    View viewToFocus;
    private Fragment fragment;

    public FocusOnClickListener(Fragment fragment, View viewToFocus) {
        this.fragment = fragment;
        this.viewToFocus = viewToFocus;
    }

    @Override
    public void onClick(View v) {

        viewToFocus.requestFocus();

        fragment.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(viewToFocus, 0);

    }
}
