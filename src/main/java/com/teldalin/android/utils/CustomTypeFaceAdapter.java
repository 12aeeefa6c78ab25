/*
 * Lets ArrayAdapter inflate and fill each row, then replaces the row's typeface, both for the
 * closed spinner and for its drop down.
 */
package com.teldalin.android.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.teldalin.android.R;

import java.util.List;

/**
 * Spinner adapter of strings, shown in the app font both in the spinner and in its drop down.
 */
public class CustomTypeFaceAdapter extends ArrayAdapter<String> {

    public CustomTypeFaceAdapter(Context context, List<String> items) {
        // The row layout's root must be a TextView, since ArrayAdapter fills it directly and
        // setTypeFace casts it.
        super(context, R.layout.element_spinner_row, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return setTypeFace((TextView) super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return setTypeFace((TextView) super.getDropDownView(position, convertView, parent));
    }

    private TextView setTypeFace(TextView view) {
        // The font name comes from a string resource and is looked up through TypeFaceCache on
        // every call, including for reused rows.
        view.setTypeface(TypeFaceCache.getTypeFace(getContext(), getContext().getString(R.string.font)));
        return view;
    }
}
