/*
 * Binds blood pressure readings to simple three-part rows: systolic over diastolic in mmHg on the
 * left, pulse in bpm in the centre, and time and date on the right. Views are looked up once per
 * inflated row and kept in a ViewHolder. The fixed unit labels are set only at that point, while
 * the values are refilled on each getView call. The whole row is passed to the base class for its
 * deletion background.
 */
package com.teldalin.android.reading.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldalin.android.R;
import com.teldalin.android.model.BloodPressureReading;
import com.teldalin.android.model.User;
import com.teldalin.android.utils.Conversion;

public class BloodPressureAdapter extends BaseReadingAdapter<BloodPressureReading> {

    public BloodPressureAdapter(Context context, User user) {
        super(context, user);
    }
    
    public class ViewHolder {
    	public TextView mmhg, bpm;
    	public TextView mmhgLabel, bpmLabel;
    	public TextView time, date;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            
            convertView = inflater.inflate(R.layout.element_reading_row_simple, parent, false);

            LinearLayout left = (LinearLayout) convertView.findViewById(R.id.left_container);
            LinearLayout centre = (LinearLayout) convertView.findViewById(R.id.centre_container);
            LinearLayout right = (LinearLayout) convertView.findViewById(R.id.right_container);
            
            holder.mmhg = (TextView) left.findViewById(R.id.reading);
            holder.mmhgLabel = (TextView) left.findViewById(R.id.label);
            
            holder.bpm = (TextView) centre.findViewById(R.id.reading);
            holder.bpmLabel = (TextView) centre.findViewById(R.id.label);
            
            holder.time = (TextView) right.findViewById(R.id.reading);
            holder.date = (TextView) right.findViewById(R.id.label);
            
            // Set strings
            holder.mmhgLabel.setText(ctx.getString(R.string.mmhg));
            holder.bpmLabel.setText(ctx.getString(R.string.bpm));

            convertView.setTag(holder);
        } 
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        BloodPressureReading reading = getItem(position);
        
        holder.time.setText(timeFormatter.print(reading.getDate()));
        holder.date.setText(dateFormatter.print(reading.getDate()));
        
        String pulse = Conversion.formatter.format(reading.getPulse());
        // A pulse that formats to exactly 0 is shown as a dash, so a zero pulse reads - instead of
        // 0.
        if(pulse.equals("0")) {
        	pulse = "-";
        }
        holder.bpm.setText(pulse);
        
        // Both pressures go into one string; 120 and 80 give 120/80.
        holder.mmhg.setText(Conversion.formatter.format(reading.getSystolic()) + "/"
        		+ Conversion.formatter.format(reading.getDiastolic()));
        
        // This layout has no separate content or share view, so the row itself is coloured and
        // null is passed for share.
        colourBackground(convertView, null, position);

        return convertView;
    }

}
