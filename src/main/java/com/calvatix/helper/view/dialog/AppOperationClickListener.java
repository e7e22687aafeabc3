/*
 * Handles taps on the uninstall and start buttons of the app operation popup, acting on the
 * HelperAppInfo held by the owning AppOperationDialog. Uninstall shows a toast when isChecked() is
 * true and otherwise sends a system delete request for the package; it then logs an analytics
 * event. Start launches the package through LocalAppManager and logs an event. Both buttons
 * dismiss the dialog, even when no app info has been set.
 */
package com.calvatix.helper.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.calvatix.helper.Analytics;
import com.calvatix.helper.R;
import com.calvatix.helper.util.LocalAppManager;
import com.calvatix.helper.util.toast.Toaster;

final class AppOperationClickListener implements View.OnClickListener
{
    /**
     * Package-private reference whose context and appInfo fields are read directly on every tap.
     */
    final AppOperationDialog dialog;

    AppOperationClickListener(AppOperationDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.id_app_manager_uninstall_btn:
            {
                if (dialog.appInfo != null)
                {
                    if (dialog.appInfo.isChecked())
                        Toaster.showDialogToast(dialog.getContext(), dialog.getContext().getString(R.string.app_manager_uninstall_system_app_toast));
                    else
                    {
                        new LocalAppManager(dialog.context);
                        Context context = dialog.context;
                        // The package name for the delete request is taken from the label field.
                        String packageName = dialog.appInfo.label;
                        try
                        {
                            // ACTION_DELETE with a package: URI asks the system for its uninstall
                            // screen; NEW_TASK lets the start succeed when the context is not an
                            // activity. A failure to start is printed and ignored, and the event
                            // below is still logged.
                            Uri uri = Uri.parse("package:" + packageName);
                            Intent intent = new Intent(Intent.ACTION_DELETE, uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }

                    // Logged in both branches, so a tap on a checked app is counted too; the event
                    // text carries the versionName field and the isChecked() result.
                    Analytics.trackEvent(dialog.getContext(), Analytics.Category.appUninstall, "\u70b9\u51fb\u5378\u8f7d", "\u5e94\u7528\u540d\uff1a" + dialog.appInfo.versionName + ";\u662f\u5426\u4e3a\u7cfb\u7edf\u5e94\u7528\uff1a" + dialog.appInfo.isChecked());
                }
                dialog.dismiss();
                break;
            }

            case R.id.id_app_manager_start_btn:
            {
                if (dialog.appInfo != null)
                {
                    // launchApp receives the label field as the package to launch.
                    new LocalAppManager(dialog.context).launchApp(dialog.context, dialog.appInfo.label);

                    Analytics.trackEvent(dialog.getContext(), Analytics.Category.appUninstall, "\u70b9\u51fb\u8fd0\u884c", "\u5e94\u7528\u540d\uff1a" + dialog.appInfo.versionName + ";\u662f\u5426\u4e3a\u7cfb\u7edf\u5e94\u7528\uff1a" + dialog.appInfo.isChecked());
                }
                dialog.dismiss();
            }
            break;

            default:
                break;
        }
    }
}
