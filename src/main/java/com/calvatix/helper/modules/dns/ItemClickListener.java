/*
 * Handles taps on the DNS screen's back button and rows: a row's DNS is applied through
 * dnsManager, and the selection flags, radio icon and title change only after that succeeds.
 */
package com.calvatix.helper.modules.dns;

import android.view.View;

import com.calvatix.helper.R;
import com.calvatix.helper.modules.model.DnsItem;
import com.calvatix.helper.util.toast.Toaster;

/**
 * Clicks of the DNS screen: the back button closes it; a row sets its DNS and moves the radio
 * icon to it, or shows the failure text.
 */
final class ItemClickListener implements View.OnClickListener {
	final DnsChangeAct activity;

	ItemClickListener(DnsChangeAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.back_btn) {
			activity.finish();
			return;
		}
		DnsItem item = (DnsItem) v.getTag();
		// Untagged views and the row already chosen are ignored, so a repeat tap never runs the
		// root shell again.
		if (item == null || item.selected) {
			return;
		}
		if (!activity.dnsManager.setDns(item)) {
			Toaster.showShort(activity, activity.getString(R.string.change_fail));
			return;
		}
		// Clears the flag of every row first, so that only the tapped row ends up selected.
		for (int i = 0; i < activity.dnsItemContainer.getChildCount(); i++) {
			Object tag = activity.dnsItemContainer.getChildAt(i).getTag();
			if (tag instanceof DnsItem) {
				((DnsItem) tag).selected = false;
			}
		}
		item.selected = true;
		activity.dhcpFallback = item.isDefault;
		if (activity.selectedStatusIcon != null) {
			activity.selectedStatusIcon.setBackgroundResource(0);
		}
		activity.selectedStatusIcon = v.findViewById(R.id.status_icon);
		activity.selectedStatusIcon.setBackgroundResource(R.drawable.review_dialog_radio_select);
		activity.currentDnsTitle.setText(activity.getString(R.string.current_dns_title, item.name));
		activity.updateCurrentDnsSite();
	}
}
