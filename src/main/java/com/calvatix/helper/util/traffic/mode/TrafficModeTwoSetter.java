/*
 * Sends the selected index to the service under traffic option 2. Failures are printed and
 * dropped, and this code touches no APPGlobal field.
 */
package com.calvatix.helper.util.traffic.mode;

import android.content.Context;

import com.calvatix.helper.application.APPGlobal;
import com.calvatix.helper.util.OptionSelector;

public final class TrafficModeTwoSetter extends OptionSelector {
	private Context context;

	public TrafficModeTwoSetter(Context context) {
		this.context = context;
	}

	@Override
	public final void onItemSelected(int index) {
		try {
            APPGlobal.instance.getCalvatixService().setTrafficOption(2, index);	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
