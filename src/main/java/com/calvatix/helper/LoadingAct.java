/*
 * An abstract base for loading screens. onCreate shows a bare ImageView and sends message 0 to a
 * LoadingHandler built with this activity. Subclasses supply the loading view through
 * createLoadingView, and setLoadingView lets outside code store a view on an instance.
 */
package com.calvatix.helper;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;


/**
 * loading界面的activity基类
 *
 */
public abstract class LoadingAct extends BaseAct{
	private  final int startWhat = 0;
	private final int doneWhat = 1;
	private View loadingView;
	private Handler handler = new LoadingHandler(this);
	
	public static void setLoadingView(LoadingAct instance, View view) {
		instance.loadingView = view;
	}
	
	public abstract View createLoadingView();
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(new ImageView(LoadingAct.this));
		// The start message is sent only after the placeholder content view is in place.
		handler.sendEmptyMessage(startWhat);
	}
}
