package com.calvatix.helper.modules.dns;

import android.view.ViewTreeObserver;

/**
 * Once the DNS rows are laid out, focuses the selected row (else the first) and ends the pending
 * load; runs once.
 */
final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final DnsChangeAct.DnsLoadTask task;

	GlobalLayoutListener(DnsChangeAct.DnsLoadTask task) {
		this.task = task;
	}

	@Override
	public final void onGlobalLayout() {
		DnsChangeAct act = task.getActivity();
		act.dnsItemContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		if (act.selectedStatusIcon != null && act.selectedStatusIcon.getParent() instanceof android.view.View) {
			((android.view.View) act.selectedStatusIcon.getParent()).requestFocus();
		} else if (act.dnsItemContainer.getChildCount() > 0) {
			act.dnsItemContainer.getChildAt(0).requestFocus();
		}
		DnsChangeAct.clearLoadPending(act);
	}
}
