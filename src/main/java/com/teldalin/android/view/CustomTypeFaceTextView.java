/*
 * Gives the text view a custom font while keeping the style flags set in XML. The constructors
 * that take attributes first read android:textStyle, then take the font path from the
 * CustomTypeFace attribute or R.string.font. The string setTypeface overload applies the cached
 * typeface together with that style, and only outside the layout editor.
 */
package com.teldalin.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.teldalin.android.R;
import com.teldalin.android.utils.TypeFaceCache;

public class CustomTypeFaceTextView extends TextView {
	
	/**
	 * Style flags read from android:textStyle, passed with the typeface so that bold or italic
	 * survive the font change; the value stays 0 when no attributes are given.
	 */
	int textStyle;

    /**
     * Builds with no attributes, so no custom font is applied here.
     */
    public CustomTypeFaceTextView(Context context) {
        super(context);
    }

    public CustomTypeFaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        establishCustomTypeface(context, attrs);
        
    }

    public CustomTypeFaceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        establishCustomTypeface(context, attrs);
        
    }

    private void establishCustomTypeface(Context context, AttributeSet attrs) {
       	int[] attributes = new int[] {
    		    android.R.attr.textStyle
    		};
    	
    	// Cache native attributes
    	TypedArray a = context.obtainStyledAttributes(attrs, attributes);
    	try {
    		textStyle = a.getInt(0, 0);
    	} finally {
    		a.recycle();
    	}
    	
    	a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomTypeFace, 0, 0);
    	try {
    		String fontName = a.getString(0);
    		if(fontName != null)
    			setTypeface(fontName);
    		else
    			setTypeface(getContext().getString(R.string.font));
    	} finally {
    		a.recycle();
    	}
    }

    public void setTypeface(String path) {
    	if (!isInEditMode()) {
    		Typeface tf = TypeFaceCache.getTypeFace(getContext(), path);
    		if (tf != null) {
    			this.setTypeface(tf, textStyle);
    		}
    	}
    }
}
