package com.calvatix.helper.util.traffic.mode;

import android.content.Context;

import com.calvatix.helper.application.APPGlobal;
import com.calvatix.helper.util.OptionSelector;

public final class TrafficModeDefaultSetter extends OptionSelector {
	private Context context;

	public TrafficModeDefaultSetter(Context context) {
		this.context = context;
	}

	@Override
	public final void onItemSelected(int index) {
		try {
            // The index is sent as option 0; the service call comes first, so a throw leaves
            // floatWindowMode unchanged.
            APPGlobal.instance.getCalvatixService().setTrafficOption(0, index);
            APPGlobal.floatWindowMode = index;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
