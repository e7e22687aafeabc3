/*
 * Passes a holder to the adapter's tab listener only when focus is gained and a listener is set;
 * any exception the listener throws is printed and swallowed.
 */
package com.calvatix.helper.filemanager.adapter;

import com.calvatix.helper.filemanager.storage.ViewHolder;

final class TabSelectionListener implements ViewHolder.SelectionListener {
	final TabAdapter adapter;

	TabSelectionListener(final TabAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onSelectionChanged(final boolean hasFocus, final ViewHolder holder) {
		try {
			if (hasFocus && adapter.tabListener != null) {
				adapter.tabListener.onTabSelected(holder);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
