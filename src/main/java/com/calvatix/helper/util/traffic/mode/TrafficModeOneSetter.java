/*
 * Forwards the chosen index to the service as traffic option 1. Any exception is printed and
 * swallowed, and unlike the option-0 setter no global field is updated.
 */
package com.calvatix.helper.util.traffic.mode;

import android.content.Context;

import com.calvatix.helper.application.APPGlobal;
import com.calvatix.helper.util.OptionSelector;

public final class TrafficModeOneSetter extends OptionSelector {
	private Context context;

	public TrafficModeOneSetter(Context context) {
		this.context = context;
	}

	@Override
	public final void onItemSelected(int index) {
		try {
            APPGlobal.instance.getCalvatixService().setTrafficOption(1, index);	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
