package com.teldalin.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * A Spinner that reports every selection, also when the item picked is the one already selected.
 * The popup and code both select through setSelection, so the listener hears each of them, while
 * the spinner's own first selection on layout is not reported.
 */
public class AlwaysSelectedSpinner extends Spinner {

    private OnItemSelectedListener listener;

    public AlwaysSelectedSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemSelectedEvenIfUnchangedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(position);
        if (listener != null) {
            listener.onItemSelected(this, getSelectedView(), position, getItemIdAtPosition(position));
        }
    }
}
