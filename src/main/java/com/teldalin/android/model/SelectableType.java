package com.teldalin.android.model;

import com.teldalin.android.utils.Dashboard;

/**
 * A dashboard type paired with whether the user has it on their dashboard.
 */
public class SelectableType {

    public final Dashboard.Type type;
    private boolean selected;

    public SelectableType(Dashboard.Type type, boolean selected) {
        this.type = type;
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
