/*
 * Binds exercise readings to rows showing duration in minutes, an icon picked from the reading's
 * type, calories, and time and date. Views are found once per inflated row and cached in a
 * ViewHolder. The calories label is set only at inflation and everything else on each getView
 * call. Rows have no share button, so the whole row goes to the base class for its deletion
 * background.
 */
package com.teldalin.android.reading.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldalin.android.R;
import com.teldalin.android.model.ExerciseReading;
import com.teldalin.android.model.User;
import com.teldalin.android.utils.Conversion;
import com.teldalin.android.view.CutoutLinearLayout;

public class ExerciseAdapter extends BaseReadingAdapter<ExerciseReading> {

    public ExerciseAdapter(Context context, User user) {
        super(context, user);
    }
    
    public class ViewHolder {
    	TextView cal, calLabel;
    	TextView minutes;
    	TextView time, date;
    	
    	CutoutLinearLayout layout;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            
            convertView = inflater.inflate(R.layout.element_exercise, parent, false);

            LinearLayout centre = (LinearLayout) convertView.findViewById(R.id.centre_container);
            LinearLayout right = (LinearLayout) convertView.findViewById(R.id.right_container);
            
            holder.layout = (CutoutLinearLayout) convertView.findViewById(R.id.layout);
            holder.minutes = (TextView) convertView.findViewById(R.id.minutes);
            holder.cal = (TextView) centre.findViewById(R.id.reading);
            holder.calLabel = (TextView) centre.findViewById(R.id.label);
            
            holder.time = (TextView) right.findViewById(R.id.reading);
            holder.date = (TextView) right.findViewById(R.id.label);
            
            // Set strings
            holder.calLabel.setText(ctx.getString(R.string.calories));

            convertView.setTag(holder);
        } 
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        ExerciseReading reading = getItem(position);
        
        // dash mins
        holder.minutes.setText(ctx.getString(R.string.dash_mins, 
        		Conversion.formatter.format(reading.getDuration())));
        
        // icon drawable
        holder.layout.setDrawableId(reading.getType().iconLrgId);
        
        // cals
        holder.cal.setText(Conversion.formatter.format(reading.getCalories()));
        
        holder.time.setText(timeFormatter.print(reading.getDate()));
        holder.date.setText(dateFormatter.print(reading.getDate()));
        
        // Share is null because this layout has no share view.
        colourBackground(convertView, null, position);

        return convertView;
    }

}
