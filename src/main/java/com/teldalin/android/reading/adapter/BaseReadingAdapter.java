/*
 * Holds the shared state of the reading list adapters: the adapter's own copy of the readings, the
 * user they belong to, date and time formatters, and one deletion flag per row. Callers load rows
 * with setData, switch delete mode with setDeleting, flip rows with toggleDeleteSelection and read
 * the flagged items back with getDeleteSelection. Subclasses supply getView and call
 * colourBackground while binding each row, so selected rows turn white only in delete mode.
 */
package com.teldalin.android.reading.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.teldalin.android.R;
import com.teldalin.android.model.User;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public abstract class BaseReadingAdapter<T> extends BaseAdapter implements ListAdapter {

	protected Context ctx;
	protected List<T> data;
	protected LayoutInflater inflater;
	
	protected User user;
	
    DateTimeFormatter dateFormatter = DateTimeFormat.mediumDate();
    DateTimeFormatter timeFormatter; // depends on whether it's 24 hour time
    
    /**
     * One flag per row, in the same order as data; setData rebuilds it to the same length.
     */
    protected List<Boolean> selectedForDeletion = new ArrayList<Boolean>();
    protected boolean deleting = false;
    
    protected BaseReadingAdapter(Context context, User user) {
        this.ctx = context;
        inflater = LayoutInflater.from(context);
        data = new ArrayList<T>();
        this.user = user;
        
        // Set time formatter, 24h time if android is so set
        if(DateFormat.is24HourFormat(context)) {
        	// For a time of 14:05 this pattern prints 14:05, while the other branch prints 2:05
        	// PM. The device setting is read only in the constructor.
        	timeFormatter = DateTimeFormat.forPattern("H:mm");
        }
        else {
        	timeFormatter = DateTimeFormat.forPattern("h:mm a");
        }
    }
    
    public void setDeleting(boolean deleting) {
    	this.deleting = deleting;
    }
    
    public void setData(List<T> data) {
    	// The list is cleared and refilled rather than replaced, so the adapter keeps its own list
    	// and later changes to the caller's list do not reach it.
    	this.data.clear();
    	this.data.addAll(data);
    	notifyDataSetChanged();
    	
    	// Reset selection for deletion list
    	selectedForDeletion = new ArrayList<Boolean>(data.size());
    	// Adds one false per row so the flags match data in length; five readings give five false
    	// flags.
    	for (T r : this.data) {
    		selectedForDeletion.add(false);
    	}
    }
    
    public List<T> getDeleteSelection() {
    	List<T> toDelete = new ArrayList<T>();
    	// Walks the flags in row order, so items come back in list order; flags [false, true,
    	// true] return the items at rows 1 and 2.
    	for (int i = 0; i < selectedForDeletion.size(); i++) {
    		if(selectedForDeletion.get(i)) {
    			toDelete.add(getItem(i));
    		}
    	}
    	
    	return toDelete;
    }
    
    public void toggleDeleteSelection(int index) {
    	// Indexes outside the flag list are ignored; with three rows, index 3 or -1 changes
    	// nothing.
    	if(index >= 0 && index < selectedForDeletion.size()) {
    	selectedForDeletion.set(index, !selectedForDeletion.get(index));
    	}
    }

    protected void colourBackground(View content, View share, int position) {
    	// Because of short-circuit evaluation the flag list is read only in delete mode, so
    	// position must be a valid row whenever deleting is true. The share view is optional: rows
    	// without one pass null.
    	if(deleting && selectedForDeletion.get(position)) {
    		content.setBackgroundColor(Color.WHITE);
    		if(share != null) share.setBackgroundColor(Color.WHITE);
    	}
    	else {
    		content.setBackgroundColor(content.getResources().getColor(R.color.grey_background));
    		if(share != null) share.setBackgroundColor(content.getResources().getColor(R.color.grey_background));
    	}
    }
    
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

}
