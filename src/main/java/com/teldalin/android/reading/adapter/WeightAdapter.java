/*
 * Binds each WeightReading into an element_weight row: weight on the left in the user's chosen
 * unit, body fat percentage in the centre, time and date on the right, and a share button. Weights
 * are read in kilograms and converted per row through Conversion according to
 * user.getWeightUnit(). Stone and pounds uses an extra pounds container, which the other units
 * hide. Views are recycled through a ViewHolder tag, and the share button carries the reading in
 * its tag for the click listener supplied at construction.
 */
package com.teldalin.android.reading.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldalin.android.R;
import com.teldalin.android.model.User;
import com.teldalin.android.model.WeightReading;
import com.teldalin.android.utils.Conversion;
import com.teldalin.android.view.CutoutLinearLayout;

public class WeightAdapter extends BaseReadingAdapter<WeightReading> {
    View.OnClickListener shareListener;

    public WeightAdapter(Context ctx, User user, View.OnClickListener listener) {
        super(ctx, user);
        shareListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.element_weight, parent, false);

            LinearLayout leftContainer = (LinearLayout) convertView.findViewById(R.id.left_container);
            viewHolder.stlbPoundContainer = convertView.findViewById(R.id.stlb_pounds_container);
            LinearLayout centreContainer = (LinearLayout) convertView.findViewById(R.id.centre_container);
            LinearLayout rightContainer = (LinearLayout) convertView.findViewById(R.id.right_container);
            viewHolder.content = convertView.findViewById(R.id.content);

            // Each container repeats the reading and label ids, so every lookup is scoped to its
            // own container.
            viewHolder.weightValue = (TextView) leftContainer.findViewById(R.id.reading);
            viewHolder.weightLabel = (TextView) leftContainer.findViewById(R.id.label);
            viewHolder.lbValue = (TextView) viewHolder.stlbPoundContainer.findViewById(R.id.reading);
            viewHolder.lbLabel = (TextView) viewHolder.stlbPoundContainer.findViewById(R.id.label);

            viewHolder.bodyFat = (TextView) centreContainer.findViewById(R.id.reading);
            viewHolder.bodyFatLabel = (TextView) centreContainer.findViewById(R.id.label);

            viewHolder.time = (TextView) rightContainer.findViewById(R.id.reading);
            viewHolder.date = (TextView) rightContainer.findViewById(R.id.label);
            viewHolder.share = (CutoutLinearLayout) convertView.findViewById(R.id.share);
            // The body fat caption never varies, so it is set once when the row is inflated rather
            // than on every bind.
            viewHolder.bodyFatLabel.setText(ctx.getString(R.string.body_fat_percent));

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        WeightReading reading = getItem(position);

        // Every branch sets the pounds container's visibility, since a recycled row may come from
        // a bind that showed it; STONE_POUNDS splits the kilograms into whole stone on the left
        // and the remaining pounds beside it.
        switch (user.getWeightUnit()) {
            case STONE_POUNDS: {
                viewHolder.stlbPoundContainer.setVisibility(View.VISIBLE);
                viewHolder.lbValue.setText(Conversion.formatter.format(Conversion.convertKilosToRemainderPounds(reading.getWeightKilos())));
                viewHolder.weightValue.setText(Conversion.formatter.format(Conversion.convertKilosToWholeStone(reading.getWeightKilos())));
                viewHolder.weightLabel.setText(ctx.getString(R.string.unit_st));
                break;
            }

            case KILOS: {
                viewHolder.stlbPoundContainer.setVisibility(View.GONE);
                viewHolder.weightValue.setText(Conversion.formatter.format(reading.getWeightKilos()));
                viewHolder.weightLabel.setText(R.string.unit_kg);
                break;
            }

            case POUNDS: {
                viewHolder.stlbPoundContainer.setVisibility(View.GONE);
                viewHolder.weightValue.setText(Conversion.formatter.format(Conversion.convertKilosToPounds(reading.getWeightKilos())));
                viewHolder.weightLabel.setText(R.string.unit_lb);
                break;
            }
        }

        String bodyFat = Conversion.formatter.format(reading.getBodyFat());

        // Only the exact formatted text "0" is replaced, so a zero body fat shows as a dash
        // instead of 0.
        if(bodyFat.equals("0")) {
            bodyFat = "-";
        }

        viewHolder.bodyFat.setText(bodyFat);

        viewHolder.time.setText(timeFormatter.print(reading.getDate()));
        viewHolder.date.setText(dateFormatter.print(reading.getDate()));

        // Reset on every bind so that a share click on a recycled row reports this reading, not
        // the one the row showed before.
        viewHolder.share.setOnClickListener(shareListener);
        viewHolder.share.setTag(reading);

        // Colours the content area and share button rather than the whole row, and needs the
        // position because it runs on each bind.
        colourBackground(viewHolder.content, viewHolder.share, position);

        return convertView;
    }


    public class ViewHolder {
        public TextView date;
        public TextView time;
        public TextView weightValue;
        public TextView weightLabel;
        public TextView bodyFatLabel;
        public TextView bodyFat;
        public TextView lbValue;
        public TextView lbLabel;
        public View stlbPoundContainer;
        public View content;
        public CutoutLinearLayout share;
    }
}
