/*
 * Binds each MedicineReading into a row of the element_medication layout: medicine name in the
 * centre, dose and its unit on the left, and time and date on the right. Row views are recycled
 * through a ViewHolder kept in the view's tag, so lookups happen only on inflation while every
 * field is rewritten on each bind.
 */
package com.teldalin.android.reading.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldalin.android.R;
import com.teldalin.android.model.MedicineReading;
import com.teldalin.android.model.User;
import com.teldalin.android.utils.Conversion;

public class MedicationAdapter extends BaseReadingAdapter<MedicineReading> {
    public MedicationAdapter(Context ctx, User user) {
        super(ctx, user);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.element_medication, parent, false);

            // Both containers hold children with the same reading and label ids, so each lookup is
            // scoped to its container to tell the left pair from the right pair.
            LinearLayout leftContainer = (LinearLayout) convertView.findViewById(R.id.left_container);
            LinearLayout rightContainer = (LinearLayout) convertView.findViewById(R.id.right_container);

            viewHolder.medicineName = (TextView) convertView.findViewById(R.id.centre_text);
            viewHolder.value = (TextView) leftContainer.findViewById(R.id.reading);
            viewHolder.unit = (TextView) leftContainer.findViewById(R.id.label);
            viewHolder.time = (TextView) rightContainer.findViewById(R.id.reading);
            viewHolder.date = (TextView) rightContainer.findViewById(R.id.label);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        MedicineReading reading = getItem(position);

        viewHolder.time.setText(timeFormatter.print(reading.getDate()));
        viewHolder.date.setText(dateFormatter.print(reading.getDate()));

        viewHolder.value.setText(Conversion.formatter.format(reading.getDose()));
        // titleId is passed as an int, so setText resolves it as a string resource rather than
        // printing the number.
        viewHolder.unit.setText(reading.getUnit().titleId);
        viewHolder.medicineName.setText(reading.getMedicineName());

        // Runs on every bind because a recycled view may last have been coloured for another
        // position; this row has no share view, hence null.
        colourBackground(convertView, null, position);

        return convertView;
    }

    public class ViewHolder {
        public TextView medicineName;
        public TextView date;
        public TextView time;
        public TextView value;
        public TextView unit;
    }
}
