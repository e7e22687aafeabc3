package com.calvatix.helper;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewParent;

import com.calvatix.helper.tools.bootopt.BootPackage;
import com.calvatix.helper.util.appoptimize.OptimizableAppItem;
import com.calvatix.shell.ShellProcess;

import java.util.List;

/**
 * Clicks of the optimize screen. The button turns off the boot receivers of every app that still
 * has one; a row's optimize button turns its app's receivers off, or on again when it is
 * optimized; the row and its detail button open the app's system details. Changes go through
 * "pm disable/enable" in a shell, and the list is scanned again when the shell is done.
 */
final class OptimizeClickListener implements View.OnClickListener, ShellProcess.OutputListener {
	private static final String DONE = "calvatix_optimize_done";
	final CalvatixOptimizeAct activity;
	private ShellProcess shell;

	OptimizeClickListener(CalvatixOptimizeAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		if (id == R.id.calvatix_optimize_button) {
			if (activity.appList == null) {
				return;
			}
			StringBuilder script = new StringBuilder();
			for (BootPackage bp : activity.appList) {
				appendToggle(script, bp, true);
			}
			CalvatixOptimizeAct.getCleanButton(activity).setActive(true);
			run(script);
		} else {
			BootPackage bp = findPackage(v);
			if (bp == null) {
				return;
			}
			if (id == R.id.optimize) {
				StringBuilder script = new StringBuilder();
				appendToggle(script, bp, bp.hasEnabledReceiver());
				run(script);
			} else {
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
						Uri.fromParts("package", bp.packageName, null));
				try {
					activity.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static void appendToggle(StringBuilder script, BootPackage bp, boolean disable) {
		String command = disable ? "pm disable " : "pm enable ";
		for (String receiver : (List<String>) bp.getReceivers(disable)) {
			script.append(command).append(bp.packageName).append('/').append(receiver).append('\n');
		}
	}

	private void run(StringBuilder script) {
		if (shell == null) {
			shell = new ShellProcess();
			shell.setOutputListener(this);
		}
		shell.sendCommand(script.append("echo ").append(DONE).append('\n').toString());
	}

	@Override
	public final void onOutput(String result) {
		if (result != null && result.contains(DONE)) {
			CalvatixOptimizeAct.scanApps(activity);
		}
	}

	private static BootPackage findPackage(View v) {
		ViewParent p = v.getParent();
		View view = v;
		while (!(view instanceof OptimizableAppItem) && p instanceof View) {
			view = (View) p;
			p = p.getParent();
		}
		return view instanceof OptimizableAppItem ? (BootPackage) view.getTag() : null;
	}
}
