/*
 * Contract for traffic overlay views: set the mode, build, fetch the view, then switch display
 * states and push rates and alpha.
 */
package com.calvatix.helper.util.traffic.view;

import android.view.View;

public interface TrafficView {

	public abstract View getView();

	public abstract void buildView();

	public abstract void showTraffic();

	public abstract void showNoNetwork();

	public abstract void updateSpeed(long down, long up);

	public abstract void setMode(int mode);

	public abstract void setAlpha(float alpha);
}
