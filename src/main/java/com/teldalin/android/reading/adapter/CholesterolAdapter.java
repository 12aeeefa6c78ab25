/*
 * Binds cholesterol readings to rows showing LDL, HDL and triglyceride values with the reading's
 * time and date. Each value is fetched with the user passed in, and the triglyceride label is
 * built from the user's blood unit. Views are found once per inflated row and cached in a
 * ViewHolder. Labels are set only at inflation, and values on every getView call.
 */
package com.teldalin.android.reading.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldalin.android.R;
import com.teldalin.android.model.CholesterolReading;
import com.teldalin.android.model.User;
import com.teldalin.android.utils.Conversion;

public class CholesterolAdapter extends BaseReadingAdapter<CholesterolReading> {

    public CholesterolAdapter(Context context, User user) {
        super(context, user);
    }
    
    public class ViewHolder {
    	public TextView ldl, hdl, tri;
    	public TextView ldlLabel, hdlLabel, triLabel;
    	public TextView time, date;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            
            convertView = inflater.inflate(R.layout.element_cholesterol, parent, false);

            LinearLayout ldl = (LinearLayout) convertView.findViewById(R.id.ldl_container);
            LinearLayout hdl = (LinearLayout) convertView.findViewById(R.id.hdl_container);
            LinearLayout tri = (LinearLayout) convertView.findViewById(R.id.tri_container);
            LinearLayout right = (LinearLayout) convertView.findViewById(R.id.right_container);
            
            holder.ldl = (TextView) ldl.findViewById(R.id.reading);
            holder.ldlLabel = (TextView) ldl.findViewById(R.id.label);
            
            holder.hdl = (TextView) hdl.findViewById(R.id.reading);
            holder.hdlLabel = (TextView) hdl.findViewById(R.id.label);
            
            holder.tri = (TextView) tri.findViewById(R.id.reading);
            holder.triLabel = (TextView) tri.findViewById(R.id.label);
            
            holder.time = (TextView) right.findViewById(R.id.reading);
            holder.date = (TextView) right.findViewById(R.id.label);
            
            // Set strings
            holder.ldlLabel.setText(ctx.getString(R.string.ldl));
            holder.hdlLabel.setText(ctx.getString(R.string.hdl));
            // The unit name comes from the user's blood unit at the moment the row is inflated,
            // and is placed into the tri_format string; a recycled row keeps the label built at
            // that time.
            holder.triLabel.setText(ctx.getString(R.string.tri_format, 
            		ctx.getString(user.getBloodUnit().stringId)));

            convertView.setTag(holder);
        } 
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        CholesterolReading reading = getItem(position);
        
        holder.time.setText(timeFormatter.print(reading.getDate()));
        holder.date.setText(dateFormatter.print(reading.getDate()));
        
        String tri = Conversion.formatter.format(reading.getTri(user));
        // Only the triglyceride value becomes a dash when it formats to exactly 0; LDL and HDL
        // show 0 as it is.
        if(tri.equals("0")) {
        	tri = "-";
        }
        holder.tri.setText(tri);
        
        holder.ldl.setText(Conversion.formatter.format(reading.getLdl(user)));
        
        holder.hdl.setText(Conversion.formatter.format(reading.getHdl(user)));
        
        // The whole row is coloured, and share is null because this layout has no share view.
        colourBackground(convertView, null, position);

        return convertView;
    }

}
