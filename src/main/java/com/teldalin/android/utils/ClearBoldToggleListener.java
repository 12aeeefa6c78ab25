/*
 * Gives a toggle group a single highlighted choice. On each toggle every view in the group is
 * reset to the regular font, a grey background and no error. The clicked view then gets a white
 * background and a bold medium font.
 */
package com.teldalin.android.utils;

import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.teldalin.android.R;
import com.teldalin.android.view.CustomTypeFaceButton;
import com.teldalin.android.view.CustomTypeFaceTextView;

import java.util.Set;

public class ClearBoldToggleListener implements ToggleSelectableGroup.OnToggleListener {
    @Override
    public void onToggle(ToggleSelectableGroup toggler, View clickedView, int position) {
        clearAndSetBold(toggler.getViews(), clickedView);
    }

    public static void clearAndSetBold(Set<View> views, @Nullable View clickedView) {
        // Every view, custom or not, is cast to TextView for setError, so the set may hold only
        // TextView instances.
        for (View view : views) {

            if (view instanceof CustomTypeFaceTextView) {
                ((CustomTypeFaceTextView) view).setTypeface(TypeFaceCache.getTypeFace(view.getContext(), view.getResources().getString(R.string.font)), Typeface.NORMAL);
            } else if (view instanceof CustomTypeFaceButton) {
                ((CustomTypeFaceButton) view).setTypeface(TypeFaceCache.getTypeFace(view.getContext(), view.getResources().getString(R.string.font)), Typeface.NORMAL);
            } else {
                ((TextView) view).setTypeface(TypeFaceCache.getTypeFace(view.getContext(), view.getResources().getString(R.string.font)), Typeface.NORMAL);
            }

            view.setBackgroundColor(view.getResources().getColor(R.color.grey_background));
            ((TextView) view).setError(null);
        }

        // Clearing runs first, so a clicked view that is also in the set keeps the highlight; with
        // null, every view is only reset.
        if (clickedView != null) {
            clickedView.setBackgroundColor(clickedView.getResources().getColor(R.color.white_background));
            ((TextView) clickedView).setTypeface(TypeFaceCache.getTypeFace(clickedView.getContext(), clickedView.getResources().getString(R.string.font_medium)), Typeface.BOLD);
        }
    }
}
