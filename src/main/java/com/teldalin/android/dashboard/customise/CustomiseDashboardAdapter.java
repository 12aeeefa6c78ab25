/*
 * Shows a list of SelectableType entries as rows that look like radio buttons. Each row's label is
 * the entry's type title. A selected entry is drawn in black text on the selected background, and
 * any other entry in light grey text on the unselected background. The list is held by reference,
 * not copied, so every call reads its current contents.
 */
package com.teldalin.android.dashboard.customise;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.teldalin.android.R;
import com.teldalin.android.model.SelectableType;

import java.util.List;

public class CustomiseDashboardAdapter extends BaseAdapter implements ListAdapter {

    private LayoutInflater inflater;
    private final List<SelectableType> types;

    public CustomiseDashboardAdapter(Context context, List<SelectableType> types) {
        inflater = LayoutInflater.from(context);
        this.types = types;
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public SelectableType getItem(int i) {
        return types.get(i);
    }

    /**
     * Returns 0 for every position, so rows are told apart only by position through getItem.
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        ViewHolder viewHolder;

        // A new row is inflated with attachToRoot false, which leaves adding it to the list view.
        // Its ViewHolder is stored as the view's tag, so findViewById runs only when a row is
        // first created.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.element_customise_row, viewGroup, false);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.label);
            viewHolder.linearLayout = (LinearLayout)convertView.findViewById(R.id.root);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both branches set the text colour and the background. A recycled row needs both set,
        // because it may still show the previous row's state.
        viewHolder.textView.setText(getItem(i).type.title);

        if(getItem(i).isSelected()) {
            viewHolder.textView.setTextColor(Color.BLACK);
            viewHolder.linearLayout.setBackgroundDrawable(convertView.getResources().getDrawable(R.drawable.radio_button_selected));
        } else {
            viewHolder.textView.setTextColor(Color.parseColor("#aaaaaa"));
            viewHolder.linearLayout.setBackgroundDrawable(convertView.getResources().getDrawable(R.drawable.radio_button_unselected));
        }

        return convertView;
    }

    /**
     * Caches the label and the root layout of one row so a recycled view can be updated without
     * looking them up again.
     */
    public class ViewHolder {

        public TextView textView;
        public LinearLayout linearLayout;

    }
}
