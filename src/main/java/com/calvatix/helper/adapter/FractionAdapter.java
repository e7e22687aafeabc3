/*
 * Shows each element of a caller-supplied list as text in a single-TextView row. The TextView is
 * cached in a FractionViewHolder stored as the row's tag, so recycled rows skip the lookup.
 * Elements can be any object; each is turned into text by string concatenation.
 */
package com.calvatix.helper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvatix.helper.screen.ScreenScaler;
import com.calvatix.helper.R;

import java.util.List;

public final class FractionAdapter extends BaseAdapter {
	
    private List items;
    private Context context;
    private LayoutInflater inflater;
    
    public FractionAdapter(Context context, List items) {
    	this.items = items;
    	this.context = context;
    	inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public boolean hasStableIds() {
    	return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	FractionViewHolder holder = null;
    	if (convertView == null) {
    		holder = new FractionViewHolder();
        	convertView = inflater.inflate(R.layout.device_fraction_item, parent, false);
    		holder.fractionText = (TextView) convertView.findViewById(R.id.fraction);
    		ScreenScaler.applyScale(convertView, null, ScreenScaler.ScaleMode.MIXED);
    		convertView.setTag(holder);
		} else {
			holder = (FractionViewHolder) convertView.getTag();
		}
        // Concatenating with an empty string gives "null" for a null element instead of throwing.
        holder.fractionText.setText("" + items.get(position));
        return convertView;
    }
    
    static final class FractionViewHolder {
    	TextView fractionText;
    }
}
