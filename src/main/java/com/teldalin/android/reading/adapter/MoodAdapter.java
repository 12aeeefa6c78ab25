/*
 * Binds each MoodReading into an element_mood row that shows the mood type's large icon through a
 * cutout layout, along with the time, the date and a share button. The share button carries the
 * reading in its tag and calls back to the listener given at construction, which can read that tag
 * to learn which row was tapped.
 */
package com.teldalin.android.reading.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldalin.android.R;
import com.teldalin.android.model.MoodReading;
import com.teldalin.android.model.User;
import com.teldalin.android.view.CutoutLinearLayout;

public class MoodAdapter extends BaseReadingAdapter<MoodReading> {
    /**
     * Given at construction and attached to every row's share button.
     */
    View.OnClickListener listener;

    public MoodAdapter(Context ctx, User user, View.OnClickListener shareListener) {
        super(ctx, user);
        listener = shareListener;

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.element_mood, parent, false);

            LinearLayout centreContainer = (LinearLayout) convertView.findViewById(R.id.centre_container);

            viewHolder.layout = (CutoutLinearLayout) convertView.findViewById(R.id.cutout);
            viewHolder.time = (TextView) centreContainer.findViewById(R.id.reading);
            viewHolder.date = (TextView) centreContainer.findViewById(R.id.label);
            viewHolder.share = (CutoutLinearLayout) convertView.findViewById(R.id.share);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        MoodReading reading = getItem(position);

        viewHolder.layout.setDrawableId(reading.getType().iconLrgId);
        viewHolder.time.setText(timeFormatter.print(reading.getDate()));
        viewHolder.date.setText(dateFormatter.print(reading.getDate()));

        // The tag and listener are reset on every bind because a recycled row still holds its
        // previous reading, which a share click would otherwise report.
        viewHolder.share.setTag(reading);
        viewHolder.share.setOnClickListener(listener);

        // Only the icon layout and share button are coloured here, not the whole row.
        colourBackground(viewHolder.layout, viewHolder.share, position);

        return convertView;
    }

    public class ViewHolder {
        public CutoutLinearLayout share;
        public CutoutLinearLayout layout;
        public TextView date;
        public TextView time;
    }
}
