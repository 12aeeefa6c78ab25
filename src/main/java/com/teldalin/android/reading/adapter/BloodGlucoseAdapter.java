/*
 * Binds blood glucose readings to share-style rows showing the level with its unit, the meal-time
 * text, time and date, and a share button that carries its reading as a tag for the click listener
 * given to the constructor. Row views are found once per inflation and cached in a ViewHolder,
 * then refilled on every getView call. The level is coloured against the user's hypo and hyper
 * limits. After layout, the share button is resized to follow the row height.
 */
package com.teldalin.android.reading.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldalin.android.R;
import com.teldalin.android.model.BloodGlucoseReading;
import com.teldalin.android.model.User;
import com.teldalin.android.utils.Conversion;
import com.teldalin.android.view.CutoutLinearLayout;

public class BloodGlucoseAdapter extends BaseReadingAdapter<BloodGlucoseReading> {
	
	/**
	 * Resolved once from resources so that every bind reuses the same colour ints.
	 */
	private int blue, red;
	private View.OnClickListener shareListener;

    public BloodGlucoseAdapter(Context context, User user, View.OnClickListener shareListener) {
        super(context, user);
        this.shareListener = shareListener;
        blue = context.getResources().getColor(R.color.blue);
        red = context.getResources().getColor(R.color.red);
    }
    
    public class ViewHolder {
    	
    	public TextView value, unit, when, date, time;
        public CutoutLinearLayout share;
        public View content;
        // Text colour of the value as inflated, restored for in-range readings
        public int defaultColour;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            
            convertView = inflater.inflate(R.layout.element_reading_row_share, parent, false);

            LinearLayout left = (LinearLayout) convertView.findViewById(R.id.left_container);
            LinearLayout right = (LinearLayout) convertView.findViewById(R.id.right_container);
            
            holder.content = convertView.findViewById(R.id.content);
            
            holder.value = (TextView) left.findViewById(R.id.reading);
            holder.unit = (TextView) left.findViewById(R.id.label);
            holder.when = (TextView) convertView.findViewById(R.id.centre_text);
            // Captured right after inflation, before any colouring, so it holds the layout's own
            // text colour.
            holder.defaultColour = holder.value.getCurrentTextColor();
            
            holder.time = (TextView) right.findViewById(R.id.reading);
            holder.date = (TextView) right.findViewById(R.id.label);
            
            holder.share = (CutoutLinearLayout) convertView.findViewById(R.id.share);

            convertView.setTag(holder);
        } 
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        BloodGlucoseReading reading = getItem(position);

        // set value and units
        holder.value.setText(Conversion.formatter.format(reading.getLevel(user)));
        holder.unit.setText(user.getBloodUnit().stringId);
        // Both bounds are inclusive: with hypo 4 and hyper 10, 4.0 turns blue, 10.0 turns red and
        // 7.0 keeps the default colour. The final branch resets the colour so a recycled row does
        // not keep an earlier one.
        if(reading.getLevel(user) <= user.getHypo()) {
        	holder.value.setTextColor(blue);
        }
        else if(reading.getLevel(user) >= user.getHyper()) {
        	holder.value.setTextColor(red);
        }
        else {
        	holder.value.setTextColor(holder.defaultColour);
        }
        
        // Set when
        holder.when.setText(reading.getMealTimeAndTypes());
        
        // Set share
        holder.share.setTag(reading);
        // Together with the tag set above, this single shared listener can read back which
        // reading's button was pressed.
        holder.share.setOnClickListener(shareListener);

        // Right container
        holder.time.setText(timeFormatter.print(reading.getDate()));
        holder.date.setText(dateFormatter.print(reading.getDate()));
        
        // Posted so it runs after layout, when content has a height. The width becomes 95% of that
        // height, truncated: a height of 101 px gives 95.95, so 95 px. requestLayout then applies
        // the new width.
        holder.share.post(new Runnable() {
			@Override
			public void run() {
				holder.share.getLayoutParams().width = (int) (holder.content.getHeight()*0.95);
				holder.share.requestLayout();
				holder.share.invalidate();
			}
        });
        
        // Called last so the selected or normal background replaces whatever a recycled row showed
        // before.
        colourBackground(holder.content, holder.share, position);

        return convertView;
    }

}
