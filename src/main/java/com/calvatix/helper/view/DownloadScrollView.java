/*
 * A ScrollView wrapping one vertical DownloadScrollBtnLinearLayout, which the static
 * rebuildChildren fills from a BaseAdapter. Each rebuild clears the container and asks the adapter
 * for every row, offering a softly held view from earlier builds for reuse. It then puts focus
 * back on the delete or function button of the remembered row. Each constructor creates the data
 * observer with this view, and pauseLayout and resumeLayout only toggle the pause flag.
 */
package com.calvatix.helper.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.calvatix.helper.R;
import com.calvatix.helper.view.layout.DownloadScrollBtnLinearLayout;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;

/**
 * 下载界面滚动容器
 */
public class DownloadScrollView extends ScrollView
{
	DownloadScrollBtnLinearLayout container;
	BaseAdapter adapter;

	private DataSetObserver dataObserver;

	/**
	 * Keyed by position modulo 1000, so positions 3 and 1003 share a slot. Values are
	 * SoftReferences, so a cached row may already be reclaimed and come back null.
	 */
	LinkedHashMap viewCache = new LruCacheMap(this);

	/**
	 * 根据适配器重建子视图，并恢复之前的焦点按钮
	 */
	static void rebuildChildren(DownloadScrollView view)
	{
		try
		{
			if (view.adapter != null)
			{
				if (view.container.getChildCount() != 0)
				{
					view.container.removeAllViews();
				}

				for (int i = 0; i < view.adapter.getCount(); i++)
				{
					try
					{
						// A missing entry or a cleared reference passes null to getView, so the
						// adapter has to build a fresh row.
						View cached = view.viewCache.get(Integer.valueOf(i % 1000)) != null
								? (View)((SoftReference)view.viewCache.get(Integer.valueOf(i % 1000))).get() : null;
						View child = view.adapter.getView(i, cached, view.container);

						if (child != null)
						{
							view.container.addView(child);
							view.viewCache.put(i % 1000, new SoftReference<>(child));
						}
					}
					catch (Exception e)
					{
						// A row that throws is printed and skipped, so the container can end up
						// with fewer children than the adapter reports.
						e.printStackTrace();
					}
				}

				if (view.adapter.getCount() > 0)
				{
					view.container.resetFocus();
					DownloadScrollBtnLinearLayout layout = view.container;

					try
					{
						if (layout.getChildCount() > 0 && layout.selectedIndex >= 0)
						{
							// The remembered index is clamped to the last row: with 5 rows and
							// selectedIndex 7, focus goes to row 4, on its delete or function
							// button according to delFocused.
							if (layout.getChildCount() <= layout.selectedIndex)
							{
								layout.selectedIndex = layout.getChildCount() - 1;
							}

							if (layout.delFocused)
							{
								layout.getChildAt(layout.selectedIndex).findViewById(R.id.download_center_item_del_btn).requestFocus();
							}
							else
							{
								layout.getChildAt(layout.selectedIndex).findViewById(R.id.download_center_item_func_btn).requestFocus();
							}
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public DownloadScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		dataObserver = new DownloadDataObserver(this);

		initContainer(context);
	}

	public DownloadScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		dataObserver = new DownloadDataObserver(this);

		initContainer(context);
	}

	/**
	 * 暂停布局
	 */
	private boolean layoutPaused;

	private void initContainer(Context context)
	{
		container = new DownloadScrollBtnLinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		setVerticalScrollBarEnabled(true);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(container, params);
	}

	/**
	 * 暂停布局
	 */
	public final void pauseLayout()
	{
		layoutPaused = true;
	}

	/**
	 * 恢复布局
	 */
	public final void resumeLayout()
	{
		layoutPaused = false;
	}

}
