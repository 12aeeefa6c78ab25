/*
 * Binds food readings to simple three-part rows: carbohydrates in grams on the left, calories in
 * the centre, and time and date on the right. Views are found once per inflated row and kept in a
 * ViewHolder. The fixed labels are set only at that point, and the values on each getView call.
 * The whole row is passed to the base class for its deletion background.
 */
package com.teldalin.android.reading.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldalin.android.R;
import com.teldalin.android.model.FoodReading;
import com.teldalin.android.model.User;
import com.teldalin.android.utils.Conversion;

public class FoodAdapter extends BaseReadingAdapter<FoodReading> {

    public FoodAdapter(Context context, User user) {
        super(context, user);
    }
    
    public class ViewHolder {
    	public TextView cal, carb;
    	public TextView calLabel, carbLabel;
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
            
            holder.carb = (TextView) left.findViewById(R.id.reading);
            holder.carbLabel = (TextView) left.findViewById(R.id.label);
            
            holder.cal = (TextView) centre.findViewById(R.id.reading);
            holder.calLabel = (TextView) centre.findViewById(R.id.label);
            
            holder.time = (TextView) right.findViewById(R.id.reading);
            holder.date = (TextView) right.findViewById(R.id.label);
            
            // Set strings
            holder.carbLabel.setText(ctx.getString(R.string.grams));
            holder.calLabel.setText(ctx.getString(R.string.cals));

            convertView.setTag(holder);
        } 
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        FoodReading reading = getItem(position);
        
        holder.time.setText(timeFormatter.print(reading.getDate()));
        holder.date.setText(dateFormatter.print(reading.getDate()));
        
        String carb = Conversion.formatter.format(reading.getCarbohydrates());
        // Either amount that formats to exactly 0 is shown as a dash; a reading with 30
        // carbohydrates and 0 calories shows 30 and -.
        if(carb.equals("0")) {
        	carb = "-";
        }
        holder.carb.setText(carb);
        
        String cal = Conversion.formatter.format(reading.getCalories());
        if(cal.equals("0")) {
        	cal = "-";
        }
        holder.cal.setText(cal);
        
        // Share is null because this layout has no share view.
        colourBackground(convertView, null, position);

        return convertView;
    }

}
