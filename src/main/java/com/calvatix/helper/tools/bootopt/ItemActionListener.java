/*
 * Handles clicks for OptAct: the back button closes the activity, and a row's info view decides
 * what can be done with that package's boot receivers. With root, a click toggles the receivers
 * through ToggleStateTask, asking first for system apps whose receivers are enabled. Without root
 * it shows a dialog instead: the app-details settings page for system apps when that page exists,
 * uninstalling for user apps with enabled receivers, and otherwise a notice that nothing can be
 * done. Clicks on a row whose task is still running are ignored.
 */
package com.calvatix.helper.tools.bootopt;

import android.view.View;

import com.calvatix.helper.R;

final class ItemActionListener implements View.OnClickListener {
    final OptAct activity;

    ItemActionListener(OptAct act) {
        activity = act;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                activity.onBackPressed();
                break;
            case R.id.info:
                // The info view is expected two levels below its BootOptItemView; a click from any
                // other place does nothing.
                if (view.getParent().getParent() instanceof BootOptItemView) {
                    BootOptItemView itemView = (BootOptItemView) view.getParent()
                            .getParent();
                    BootPackage info = itemView.getPackageInfo();
                    // A row stays activated while a ToggleStateTask runs on it, so a second toggle
                    // cannot start before the first one ends.
                    if (!(itemView.isActivated())) {
                        // rootAvailable and settingsAvailable are set in
                        // LoadAppsTask.onProgressUpdate; before that both are false.
                        if (activity.rootAvailable) {
                            boolean enabled = info.hasEnabledReceiver();
                            // Disabling an enabled system app turns off the whole package, so the
                            // user confirms first; every other rooted case toggles at once.
                            if (info.isSystemApp() && enabled) {
                                new BootHintDialog.Builder(activity)
                                        .setMessage(R.string.opt_dlg_message_system)
                                        .setPositiveButton(
                                                R.string.opt_dlg_btn_disable,
                                                new ConfirmDisableListener(
                                                        this, itemView))
                                        .setNegativeButton(null)
                                        .setShowSystemHint(true).build().show();
                            } else
                                activity.new ToggleStateTask(itemView)
                                        .execute(new Void[0]);

                        } else if (!itemView.isActivated()) {
                            // without root the change has to be made on the system settings page
                            if (activity.settingsAvailable && info.isSystemApp()) {
                                // enabled picks both the button text and the message, and
                                // EnableSettingsListener passes it on to the overlay hint.
                                boolean enabled = info.hasEnabledReceiver();
                                String buttonText = activity
                                        .getString(enabled ? R.string.opt_dlg_btn_disable
                                                : R.string.opt_dlg_btn_enable);
                                new BootHintDialog.Builder(activity)
                                        .setMessage(
                                                enabled ? R.string.opt_dlg_message_setting_disable
                                                        : R.string.opt_dlg_message_setting_enable)
                                        .setPositiveButtonText(
                                                buttonText,
                                                new EnableSettingsListener(
                                                        this, info, enabled, itemView))
                                        .setNegativeButton(
                                                new CancelDialogListener(this))
                                        .setShowSystemHint(
                                                info.hasEnabledReceiver())
                                        .build().show();
                            } else if (!(info.isSystemApp())
                                    && info.hasEnabledReceiver()) {
                                // Without root a user app's live boot receivers cannot be
                                // switched, so uninstalling is offered instead.
                                new BootHintDialog.Builder(activity)
                                        .setMessage(
                                                R.string.opt_dlg_message_uninstall)
                                        .setPositiveButton(
                                                R.string.uninstall,
                                                new UninstallListener(this, info))
                                        .setNegativeButton(
                                                new DismissDialogListener(this))
                                        .build().show();
                            } else {
                                // Reached for user apps whose receivers are already off, and for
                                // system apps when the settings page is missing.
                                new BootHintDialog.Builder(activity)
                                        .setMessage(
                                                R.string.opt_dlg_message_nothing)
                                        .setPositiveButton(
                                                R.string.opt_dlg_btn_confirm,
                                                null).build().show();
                                StringBuilder label = new StringBuilder();
                                if (info.hasEnabledReceiver())
                                    label.append("禁用");
                                else
                                    label.append("恢复");
                                label.append("(无法操作)");
                                if (info.isSystemApp() && activity.settingsAvailable) {
                                    ;
                                }
                            }

                        }
                    }
                }
                break;
        }
    }
}
