/*
 * Keeps a group of views in which at most one is marked selected, by acting as each view's click
 * listener. A click selects the view, clears the others and records it. It then tells the group
 * listener the view's position in insertion order, and then calls any per-view listener added
 * through addOnClickListener. Positions come from LinkedHashSet order, counting from 0 at the
 * first view added.
 */
package com.teldalin.android.utils;

import android.view.View;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

public class ToggleSelectableGroup implements View.OnClickListener {
    private OnToggleListener listener;
    /**
     * The LinkedHashSet keeps insertion order for getIndex and ignores a view that is added twice.
     */
    private Set<View> viewList = new LinkedHashSet<View>();
    /**
     * Extra per-view click handlers; they are needed because the group occupies each member's own
     * click listener.
     */
    private HashMap<View, View.OnClickListener> listenerMap = new HashMap<View, View.OnClickListener>();
    private View selectedView = null;

    public ToggleSelectableGroup(View... views) {
        addViews(views);
    }

    public void addViews(View... newViews) {
        viewList.addAll(Arrays.asList(newViews));
        // Sets the listener on every member, not only the new ones; repeating it on existing views
        // changes nothing.
        for (View view : viewList) {
            view.setOnClickListener(this);
        }
    }

    public Set<View> getViews(){
        return viewList;
    }

    /**
     * Clears only the selected flags: selectedView is kept, so getSelectedView and
     * getSelectedPosition still report the previous view.
     */
    public void clearChecked() {
        for (View view : viewList) {
            view.setSelected(false);
        }
    }

    public void removeViews(View... views) {
        // Removed views keep this group as their click listener and keep any entry in listenerMap.
        viewList.removeAll(Arrays.asList(views));
    }

    public ToggleSelectableGroup setToggleListener(OnToggleListener listener) {
        this.listener = listener;
        return this;
    }

    public void addOnClickListener(View view, View.OnClickListener listener) {
        listenerMap.put(view, listener);
    }

    @Override
    public void onClick(View view) {
        selectIfNotSelected(view);
    }

    public void selectIfNotSelected(View v) {
        // Clicking a view that is already selected does nothing, so listeners fire only when the
        // selection changes.
        if (!v.isSelected()) {
            for (View view : viewList) {
                view.setSelected(false);
            }
            selectedView = v;
            v.setSelected(true);
            if (listener != null) {
                listener.onToggle(this, v, getIndex(v));
            }

            if (listenerMap.containsKey(v)) {
                listenerMap.get(v).onClick(v);
            }
        }
    }

    /**
     * Unlike selectIfNotSelected, this always notifies the listeners, even when v is already
     * selected; if v is not in the group, the reported position is -1.
     */
    public void select(View v) {
        for (View view : viewList) {
            view.setSelected(false);
        }
        selectedView = v;
        v.setSelected(true);
        if (listener != null) {
            listener.onToggle(this, v, getIndex(v));
        }

        if (listenerMap.containsKey(v)) {
            listenerMap.get(v).onClick(v);
        }
    }

    public int getSelectedPosition() {
        // Returns -1 when nothing has been selected, or when the selected view is no longer in the
        // group.
        return selectedView == null ? -1 : getIndex(selectedView);
    }

    public View getSelectedView() {
        return selectedView;
    }

    private int getIndex(View value) {
        int index = 0;
        // Linear scan in insertion order; with views A, B and C added in that order, B gives 1.
        for (View entry : viewList) {
            if (entry.equals(value))
                return index;
            index++;
        }
        return -1;
    }

    public interface OnToggleListener {
        void onToggle(ToggleSelectableGroup group, View view, int position);
    }
}
