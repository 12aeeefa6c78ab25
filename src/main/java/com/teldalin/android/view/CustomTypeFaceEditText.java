/*
 * Applies a custom font to the edit field during inflation: the path comes from the CustomTypeFace
 * attribute or, failing that, from R.string.font. The string setTypeface overload looks it up in
 * TypeFaceCache outside the layout editor.
 */
package com.teldalin.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.teldalin.android.R;
import com.teldalin.android.utils.TypeFaceCache;

public class CustomTypeFaceEditText extends EditText {

    public CustomTypeFaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        establishCustomTypeface(context, attrs);

    }

    public CustomTypeFaceEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        establishCustomTypeface(context, attrs);

    }

    private void establishCustomTypeface(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomTypeFace, 0, 0);
        try {
            // A null attribute means the layout named no font, so the app-wide default path is
            // used instead.
            String fontName = a.getString(0);
            if (fontName != null) {
                setTypeface(fontName);
            } else {
                setTypeface(getContext().getString(R.string.font));
            }
        } finally {
            a.recycle();
        }
    }

    public void setTypeface(String path) {
        if (!isInEditMode()) {
            Typeface tf = TypeFaceCache.getTypeFace(getContext(), path);
            if (tf != null) {
                this.setTypeface(tf);
            }
        }
    }
}
