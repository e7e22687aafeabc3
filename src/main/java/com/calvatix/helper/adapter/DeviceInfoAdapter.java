/*
 * Shows a list of DeviceInfoAct.InfoItem entries as title and value text rows, reusing recycled
 * rows and scaling only newly inflated ones. The list is kept by reference and must be non-null,
 * since getCount calls size on it directly.
 */
package com.calvatix.helper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvatix.helper.screen.ScreenScaler;
import com.calvatix.helper.DeviceInfoAct;
import com.calvatix.helper.R;

import java.util.List;

public final class DeviceInfoAdapter extends BaseAdapter {

	private List<DeviceInfoAct.InfoItem> items;
	private LayoutInflater inflater;

	public DeviceInfoAdapter(List<DeviceInfoAct.InfoItem> items, Context c) {
		this.items = items;
		inflater = LayoutInflater.from(c);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.device_info_item, parent,
					false);
			ScreenScaler.applyScale(convertView, null, ScreenScaler.ScaleMode.MIXED);
		}
		// Both TextViews are looked up on every bind, because no holder is kept in the row's tag.
		TextView title = (TextView) convertView.findViewById(R.id.info_title);
		TextView value = (TextView) convertView.findViewById(R.id.info_value);

		DeviceInfoAct.InfoItem item = items.get(position);
		title.setText(item.title);
		value.setText(item.value);

		return convertView;
	}

	@Override
	public synchronized void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
