package com.teldalin.android.reading.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.teldalin.android.R;
import com.teldalin.android.utils.TypeFaceCache;
import com.teldalin.android.view.CustomTypeFaceTextView;
import com.teldalin.android.view.CutoutLinearLayout;

/**
 * Grid of toggle cells that allows one or two checked at once. Labels and drawables are read in
 * parallel by position.
 */
public class ToggleGridViewAdapter extends BaseAdapter implements ListAdapter {
    private Resources resources;
    private LayoutInflater inflater;
    private int[] drawableId;
    private String[] event;
    /**
     * -1 means the slot is empty. lastChecked is 1 or 2 for whichever slot was written most
     * recently, and -1 after clearing.
     */
    private int checked = -1;
    private int secondChecked = -1;
    private int lastChecked;
    private int selectableCount = 1;

    /**
     * Construction, expect equal sized arrays.
     *
     * @param ctx              Used for layout inflation and colour resolution
     * @param labelArrayId     Must be same length as drawableArrayId
     * @param drawableArrayId Must be same length as labelArrayId
     */
    public ToggleGridViewAdapter(Context ctx, String[] labelArrayId, int[] drawableArrayId) {
        // Lengths are not checked. getCount uses the label array, so a shorter drawable array
        // throws ArrayIndexOutOfBoundsException in getView.
        inflater = LayoutInflater.from(ctx);
        event = labelArrayId;
        drawableId = drawableArrayId;
        resources = ctx.getResources();
    }

    /**
     * Sets how many selectable options are allowed
     *
     * @param count Between 1 and 2
     */
    public void setSelectableCount(int count) {
        if(count < 1) {
            throw new IllegalArgumentException("Count must be more than 0");
        }
        else if(count > 2) {
            throw new IllegalArgumentException("Count must be less than 3");
        }
        else {
            // Existing checks are kept when the count changes.
            selectableCount = count;
        }
    }

    /**
     * Returns the first checked item, even if there is a second..
     *
     * @return -1 if nothing is checked. Else returns index posiotion of the toggle..
     */
    public int getFirstCheckedPosition() {
        return checked;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getCount() {
        return event.length;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getItem(int position) {
        return event[position];
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so callers must identify cells by position.
        return 0;
    }

    /**
     * Used to clear the first and second checks.
     */
    public void clearChecked() {
        checked = -1;
        secondChecked = -1;
        lastChecked = -1;
    }

    /**
     * Returns if given position is checked on the toggle.
     *
     * @param pos Index position.
     * @return True if the item IS checked. False if it's unchecked.
     */
    public boolean isPositionChecked(int pos) {
        // An empty slot holds -1, so passing -1 returns true whenever a slot is free.
        return pos == checked || pos == secondChecked;
    }

    /**
     * Sets the decided checked position
     *
     * @param position Index position of the view to be set checked.
     */
    public void setChecked(int position) {
        // Nothing here notifies observers, so callers must refresh the grid to show the change.
        // Checking the same position twice is not deduplicated and can fill both slots.
        if(selectableCount == 1) {
            checked = position;
        }
        else {
            // With a count of 2, checking 3, 5, 7 and then 9 gives checked=3, then
            // secondChecked=5, then checked=7, then secondChecked=9. Each new pick evicts the
            // older one.
            if(checked == -1) {
                checked = position;
                lastChecked = 1;
            }
            else if(secondChecked == -1) {
                secondChecked = position;
                lastChecked = 2;
            }
            else {
                // Both slots taken: replace the one that was not set most recently
                if(lastChecked == 1) {
                    secondChecked = position;
                    lastChecked = 2;
                }
                else {
                    checked = position;
                    lastChecked = 1;
                }

            }
        }
    }

    /**
     * @return Returns a correctly formatted string of active toggles
     */
    public String getCheckedString() {
        // First checked but not second
        if (checked >= 0 && secondChecked == -1) {
            return getItem(checked);
        }
        // Second checked but not first.
        else if (checked == -1 && secondChecked >= 0) {
            return getItem(secondChecked);
        }
        // Both checked
        else if (checked >= 0 && secondChecked >= 0) {
            // Joined in slot order, not pick or index order. With checked=4 and secondChecked=1
            // the result is item 4, then "|", then item 1.
            return getItem(checked) + "|" + getItem(secondChecked);
        }

        // Empty string when nothing is checked.
        return "";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.element_grid_cell, parent, false);
            viewHolder.label = (CustomTypeFaceTextView) convertView.findViewById(R.id.label);
            viewHolder.layout = (CutoutLinearLayout) convertView.findViewById(R.id.root);

            // Text colour is the same for every state, so it is set once per inflated view.
            viewHolder.label.setTextColor(convertView.getResources().getColor(R.color.primary_text));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both branches set the typeface and background, because a recycled cell keeps whatever
        // state it last showed.
        if (checked == position || secondChecked == position) {
            viewHolder.label.setTypeface(TypeFaceCache.getTypeFace(convertView.getContext(),
                    convertView.getResources().getString(R.string.font_medium)), Typeface.BOLD);
            viewHolder.layout.setBackgroundColor(resources.getColor(R.color.white_background));
        }

        else {
            viewHolder.label.setTypeface(TypeFaceCache.getTypeFace(convertView.getContext(),
                    convertView.getResources().getString(R.string.font)), Typeface.NORMAL);
            viewHolder.layout.setBackgroundColor(resources.getColor(R.color.grey_background));
        }

        viewHolder.label.setText(event[position]);
        viewHolder.layout.setDrawableId(drawableId[position]);

        return convertView;
    }

    public class ViewHolder {
        CutoutLinearLayout layout;
        CustomTypeFaceTextView label;
    }
}
