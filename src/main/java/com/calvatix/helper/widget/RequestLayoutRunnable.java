/*
 * Wraps a layout request for the list as a Runnable so that it can be queued and run later.
 */
package com.calvatix.helper.widget;

final class RequestLayoutRunnable implements Runnable
{
	final ScrollListView listView;

	RequestLayoutRunnable(ScrollListView listView)
	{
		this.listView = listView;
	}

	@Override
	public final void run()
	{
		listView.requestLayout();
	}
}
