package com.calvatix.helper;

import com.calvatix.helper.tools.bootopt.BootPackage;

import java.util.List;

/**
 * Puts a finished app scan on the optimize screen: the list, the status line and the button.
 */
final class OptimizeScanListener implements AppScanTask.Listener {
	final CalvatixOptimizeAct activity;

	OptimizeScanListener(CalvatixOptimizeAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onScanFinished(List<BootPackage> apps) {
		if (activity.isFinishing()) {
			return;
		}
		activity.appList = apps;
		CalvatixOptimizeAct.getAdapter(activity).setData(apps);
		int optimizable = 0;
		for (BootPackage bp : apps) {
			if (bp.hasEnabledReceiver()) {
				optimizable++;
			}
		}
		CalvatixOptimizeAct.getStatusText(activity).setText(
				activity.getString(R.string.calvatix_optimize_status_format, apps.size(), optimizable));
		CalvatixOptimizeAct.getCleanButton(activity).setActive(false);
	}
}
