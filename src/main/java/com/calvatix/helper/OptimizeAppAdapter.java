/*
 * Backs the optimize list with the BootPackage list passed to setData, plus one optimizable flag
 * that applies to every row alike. Each getView call builds a new OptimizableAppItem and does not
 * reuse convertView. The row is filled from the entry at that position and is tagged with that
 * entry, so a click listener can find the package again from the row.
 */
package com.calvatix.helper;

import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calvatix.helper.tools.bootopt.BootPackage;
import com.calvatix.helper.util.appoptimize.OptimizableAppItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the optimize list: one OptimizableAppItem per app, tagged with its BootPackage. An app
 * whose boot receivers are all off is shown as optimized.
 */
final class OptimizeAppAdapter extends BaseAdapter {
	private final View.OnClickListener clickListener;
	private List<BootPackage> apps = new ArrayList<BootPackage>();
	private boolean optimizable;

	OptimizeAppAdapter(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	final void setData(List<BootPackage> apps) {
		// Keeps the given list itself rather than a copy, then redraws the rows.
		this.apps = apps;
		notifyDataSetChanged();
	}

	final void setOptimizable(boolean optimizable) {
		this.optimizable = optimizable;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return apps.size();
	}

	@Override
	public final BootPackage getItem(int position) {
		return apps.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		BootPackage bp = apps.get(position);
		OptimizableAppItem item = new OptimizableAppItem(parent.getContext());
		PackageManager pm = parent.getContext().getPackageManager();
		try {
			// If the package is gone by the time the row is built, the row only lacks its icon and
			// a stack trace is printed.
			item.setAppIcon(pm.getApplicationIcon(bp.packageName));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// A package with no label is listed by its package name.
		item.setAppName(bp.label != null ? bp.label : bp.packageName);
		item.setOptimizable(optimizable);
		// The optimized mark is the opposite of hasEnabledReceiver, so an app with any receiver
		// still on shows as not optimized.
		item.setOptimized(!bp.hasEnabledReceiver());
		item.setTag(bp);
		item.setItemOnCLickListener(clickListener);
		return item;
	}
}
