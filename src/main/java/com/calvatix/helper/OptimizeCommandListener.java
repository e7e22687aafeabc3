package com.calvatix.helper;

import com.calvatix.shell.ShellProcess;

/**
 * Reads the first answer of the shell to "pm": when the command is there the rows can be
 * optimized. Then the apps are scanned, once.
 */
final class OptimizeCommandListener implements ShellProcess.OutputListener {
	final CalvatixOptimizeAct activity;
	private boolean answered;

	OptimizeCommandListener(CalvatixOptimizeAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onOutput(String result) {
		if (answered) {
			return;
		}
		answered = true;
		boolean pmAvailable = result != null && !result.contains("not found") && !result.contains("inaccessible");
		CalvatixOptimizeAct.getAdapter(activity).setOptimizable(pmAvailable);
		CalvatixOptimizeAct.scanApps(activity);
	}
}
