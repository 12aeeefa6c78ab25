/*
 * Binds insulin readings to share-style rows showing the number of units with a label taken from
 * the reading's type, time and date, and a share button that carries its reading as a tag for the
 * click listener given to the constructor. Views are found once per inflated row and cached in a
 * ViewHolder, then refilled on each getView call. The content area and share button are passed
 * together to the base class for the deletion background.
 */
package com.teldalin.android.reading.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldalin.android.R;
import com.teldalin.android.model.InsulinReading;
import com.teldalin.android.model.User;
import com.teldalin.android.utils.Conversion;
import com.teldalin.android.view.CutoutLinearLayout;

public class InsulinAdapter extends BaseReadingAdapter<InsulinReading> {
	
	private View.OnClickListener shareListener;

    public InsulinAdapter(Context context, User user, View.OnClickListener shareListener) {
        super(context, user);
        this.shareListener = shareListener;
    }
    
    public class ViewHolder {
    	
    	public TextView reading, unit, date, time;
        public CutoutLinearLayout share;
        public View content;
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
            
            holder.reading = (TextView) left.findViewById(R.id.reading);
            holder.unit = (TextView) left.findViewById(R.id.label);
            
            holder.time = (TextView) right.findViewById(R.id.reading);
            holder.date = (TextView) right.findViewById(R.id.label);
            
            holder.share = (CutoutLinearLayout) convertView.findViewById(R.id.share);

            convertView.setTag(holder);
        } 
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        InsulinReading reading = getItem(position);

        // Set share
        holder.share.setTag(reading);
        // Together with the tag set above, this single shared listener can read back which
        // reading's button was pressed.
        holder.share.setOnClickListener(shareListener);

        holder.time.setText(timeFormatter.print(reading.getDate()));
        holder.date.setText(dateFormatter.print(reading.getDate()));
        
        // Set on every bind because the label comes from each reading's own type, which can differ
        // from the reading a recycled row showed before.
        holder.unit.setText(reading.getType().title);
        holder.reading.setText(Conversion.formatter.format(reading.getUnits()));
        
        // The content area and the share button are coloured together, so a selected row turns
        // white across both.
        colourBackground(holder.content, holder.share, position);

        return convertView;
    }

}
