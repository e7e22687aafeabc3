/*
 * Lists the apps that receive the boot-completed broadcast and lets the user switch those
 * receivers off or back on. onCreate wires up the views, the adapter and its observer, registers
 * for package removals and starts LoadAppsTask. That task checks for root through the app's
 * service and for the app-details settings page, disables again the packages marked earlier, and
 * fills the adapter. Clicks go to ItemActionListener, which runs ToggleStateTask when root is
 * available or otherwise sends the user to settings, leaving a ReceiverCheckTask in pendingCheck
 * for onResume. OptimizedPackageStore records which packages were switched off here and is saved
 * on pause and on destroy.
 */
package com.calvatix.helper.tools.bootopt;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvatix.helper.screen.ScreenScaler;
import com.calvatix.helper.BaseAct;
import com.calvatix.helper.R;
import com.calvatix.helper.application.APPGlobal;
import com.calvatix.helper.util.toast.Toaster;
import com.calvatix.helper.view.RotateView;

import java.util.List;

public class OptAct extends BaseAct {
    View backButton;
    LinearLayout container;
    View emptyView;

    TextView countHint;

    private RotateView loadingView;

    /**
     * Both stay false until LoadAppsTask publishes its progress; ItemActionListener reads them on
     * every info click.
     */
    boolean rootAvailable, settingsAvailable;
    /**
     * Created only when there is no root but the settings page exists, the only case in which
     * EnableSettingsListener reaches it.
     */
    OverlayHint overlay;
    AppListAdapter adapter;

    private OptimizedPackageStore optStore;
    /**
     * A check queued by EnableSettingsListener; it runs once on the next onResume and is then
     * cleared.
     */
    ReceiverCheckTask pendingCheck;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver packageRemovedReceiver = new PackageRemovedReceiver(this);
    /**
     * One listener shared by the back button, every row's info view and every row container.
     */
    final View.OnClickListener itemClickListener = new ItemActionListener(this);
    View.OnFocusChangeListener focusListener = new FocusHighlightListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.drawable.home_background);
        setContentView(R.layout.act_opt);
        ScreenScaler.scaleActivity(this);

        backButton = findViewById(R.id.back);
        loadingView = (RotateView) findViewById(R.id.loading);
        countHint = (TextView) findViewById(R.id.count_hint);
        emptyView = findViewById(R.id.empty_view);
        container = (LinearLayout) findViewById(R.id.container);

        optStore = new OptimizedPackageStore(
                getApplicationContext());

        backButton.setOnClickListener(itemClickListener);
        backButton.setOnFocusChangeListener(focusListener);
        adapter = new AppListAdapter();
        adapter.setItemClickListener(itemClickListener);
        // The observer rebuilds the container each time setItems or removeByPackage reports a
        // change.
        adapter.registerDataSetObserver(new AppListObserver(this));

        // The data scheme is required: package-removed broadcasts carry a package: URI, and a
        // filter without a scheme would not match them.
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        registerReceiver(packageRemovedReceiver, filter);

        loadingView.startRotation();
        // Loading runs off the main thread; onPostExecute hides the spinner started just above.
        new LoadAppsTask().execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // re-check the receiver state after returning from the system settings page
        if(pendingCheck != null)
        {
            // An AsyncTask can be executed only once, so the reference is dropped right after it
            // starts.
            pendingCheck.execute();
            pendingCheck = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The process may be killed after this point without onDestroy being called.
        optStore.save();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate.
        unregisterReceiver(packageRemovedReceiver);
        // The optimized-package store is also saved in onPause.
        optStore.save();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Switches one package's boot receivers between on and off through shell commands run by the
     * app's service, then checks the real state afterwards. The row is activated for the whole
     * run, which ItemActionListener uses to ignore repeated clicks.
     */
    final class ToggleStateTask extends AsyncTask {
        private BootPackage info;
        private BootOptItemView row;

        @Override
        protected final void onPreExecute() {
            row.setActivated(true);
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            return toggleState();
        }

        @Override
        protected final void onPostExecute(Object result) {
            // A false result covers both a command that threw and a state that did not change.
            Boolean succeeded = (Boolean) result;
            // Read again before the model is changed, so it still gives the direction that was
            // tried.
            boolean wasEnabled = info.hasEnabledReceiver();
            // On success every receiver in the model is flipped, and the store marks the package
            // as optimized when it was switched off or unmarks it when it was switched back on.
            if (succeeded) {
                info.setAllEnabled(!wasEnabled);
                if (wasEnabled) {
                    optStore.markOptimized(info.packageName);
                } else {
                    optStore.unmarkOptimized(info.packageName);
                }
                row.bind(info);
            } else if (wasEnabled) {
                Toaster.showShortResource(OptAct.this,
                        R.string.toast_optimize_failed);
            } else {
                Toaster.showShortResource(OptAct.this,
                        R.string.toast_optimize_resume_failed);
            }
            // Cleared on every path so that the row accepts clicks again.
            row.setActivated(false);
        }

        public ToggleStateTask(BootOptItemView itemView) {
            super();
            row = itemView;
            info = itemView.getPackageInfo();
        }

        /**
         * Builds a newline-separated pm script. An enabled system app gives just "pm disable pkg";
         * a disabled system app gives "pm enable pkg" followed by one "pm enable pkg/name" line
         * for each name from getReceivers(false); a user app gets only the per-receiver lines.
         */
        private Boolean toggleState() {
            boolean changed = false;
            boolean wasEnabled = info.hasEnabledReceiver();
            String command = null;

            if (wasEnabled)
                command = "pm disable ";
            else
                command = "pm enable ";

            StringBuilder script = new StringBuilder();
            // system apps are switched as a whole package
            if(info.isSystemApp()) {
                script.append(command).append(info.packageName).append('\n');
            }
            // Enabled system apps get no receiver lines, because the package line already turns
            // the whole package off.
            if(!wasEnabled || !info.isSystemApp()) {
                List receivers = info.getReceivers(wasEnabled);

                for (String receiver : (List<String>) receivers) {
                    script.append(command).append(info.packageName)
                            .append('/').append(receiver).append('\n');
                }
            }

            try {
                APPGlobal.instance.getCalvatixService()
                        .runShellCommand(script.toString());
                Intent intent = new Intent("android.intent.action.BOOT_COMPLETED");
                intent.setPackage(info.packageName);
                // Flags 0 finds only receivers that are currently enabled, so the list comes back
                // empty once the boot receivers are off.
                List found = getPackageManager().queryBroadcastReceivers(intent, 0);
                boolean nowEnabled = false;

                if (found != null && found.size() > 0) {
                    nowEnabled = true;
                } else {
                    nowEnabled = false;
                }

                // succeeded only if the receiver state actually flipped
                changed = wasEnabled ^ nowEnabled;
            } catch (Exception ignored) {

            }

            // Stays false if the service call or the query threw.
            return changed;
        }
    }

    /**
     * After the user returns from the settings page, checks again whether the package has an
     * enabled boot receiver and updates the row to match.
     */
    final class ReceiverCheckTask extends AsyncTask {
        private BootPackage info;
        private BootOptItemView row;

        @Override
        protected final Object doInBackground(Object[] params) {
            return checkReceiver();
        }

        @Override
        protected final void onPostExecute(Object result) {
            Boolean enabled = (Boolean) result;
            // null means the query threw, and the row is then left unchanged.
            if(enabled != null) {
                // The query only shows whether any receiver is found, so every receiver in the
                // model gets that same state.
                info.setAllEnabled(enabled);
                row.bind(info);
            }
        }

        public ReceiverCheckTask(BootOptItemView itemView) {
            super();
            row = itemView;
            info = itemView.getPackageInfo();
        }

        private Boolean checkReceiver() {
            Boolean enabled = null;

            try {
                Intent intent = new Intent("android.intent.action.BOOT_COMPLETED");
                intent.setPackage(info.packageName);
                List found = getPackageManager().queryBroadcastReceivers(intent, 0);
                if(found != null && found.size() > 0) {
                    enabled = true;
                } else
                    enabled = false;

            } catch (Exception ignored) {

            }

            return enabled;
        }
    }

    /**
     * Finds out what the device allows, disables the stored packages again when root is present,
     * and loads the boot-receiver package list for the adapter.
     */
    final class LoadAppsTask extends AsyncTask {
        @Override
        protected final Object doInBackground(Object[] params) {
            return loadApps();
        }

        @Override
        protected final void onProgressUpdate(Object[] values) {
            // values holds the one Boolean array passed to publishProgress, with root first and
            // settings second.
            Boolean[] flags = (Boolean[]) values;
            if (flags != null && flags.length > 1) {
                rootAvailable = flags[0];
                settingsAvailable = flags[1];
            }

            // The overlay is needed only for the settings route, which is the one used without
            // root.
            if(!rootAvailable && settingsAvailable) {
                overlay = new OverlayHint(getApplicationContext());
            }
        }

        @Override
        protected final void onPostExecute(Object result) {
            List packages = (List) result;
            boolean hasItems = false;
            loadingView.setVisibility(View.GONE);

            int count = 0;
            if (packages != null) {
                // the null entry heading the system apps is not an app
                count = packages.size() - 1;
            } else
                count = 0;

            // Example: two user apps, the null header and one system app make a list of size 4 and
            // a count of 3; a null list, or one holding only the header, gives 0 and shows the
            // empty view.
            if (count > 0) {
                hasItems = true;
            } else
                hasItems = false;

            container.setVisibility(hasItems ? View.VISIBLE : View.GONE);
            emptyView.setVisibility(count <= 0 ? View.VISIBLE : View.GONE);
            countHint.setText(getString(R.string.optimize_count_hint,
                    String.valueOf(count)));
            // setItems is called even with null; the adapter then reports 0 rows and the observer
            // empties the container.
            adapter.setItems(packages);

        }

        private List loadApps() {
        boolean hasRoot = false;
        boolean hasSettings = false;

        try {
            // Root counts only if hasUpdate is true and isRootGranted then returns true; any
            // exception counts as no root.
            if (APPGlobal.instance.getCalvatixService().hasUpdate())
                hasRoot = APPGlobal.instance.getCalvatixService().isRootGranted();
            else
                hasRoot = false;
        } catch (Exception e) {
            hasRoot = false;
        }

        try {
            // The settings page is probed with the system package android; if an activity
            // resolves, the settings route is offered.
            Intent intent = new Intent(
                    "android.settings.APPLICATION_DETAILS_SETTINGS",
                    Uri.parse("package:android"));

            hasSettings = getPackageManager().resolveActivity(intent, 0) != null;
        } catch (Exception ignored) {

        }

        // The flags reach the main thread through onProgressUpdate before the slower package work
        // starts.
        publishProgress(new Boolean[]{hasRoot, hasSettings});
        if(hasRoot) {
            // disable again the boot receivers of packages optimized earlier
            Intent bootIntent = new Intent("android.intent.action.BOOT_COMPLETED");
            // Lists the boot-broadcast receivers of all packages, and each one whose package the
            // store marks as optimized is disabled again.
            List receivers = getPackageManager().queryBroadcastReceivers(bootIntent, 512);

            for (ResolveInfo receiver : (List<ResolveInfo>) receivers) {
                // An exception stops only the current receiver, and the loop goes on with the
                // next.
                try {
                    String packageName = receiver.activityInfo.packageName;
                    if(optStore.isOptimized(packageName)) {
                        String target = packageName;
                        // Bit 1 is ApplicationInfo.FLAG_SYSTEM, so system packages are disabled
                        // whole and others per receiver, as in toggleState; a package with several
                        // receivers gets one command for each.
                        if((receiver.activityInfo.applicationInfo.flags & 1) == 0) {
                            target = packageName + "/" + receiver.activityInfo.name;
                        }

                        APPGlobal.instance.getCalvatixService()
                                .runShellCommand("pm disable " + target);
                    }
                } catch (Exception ignored) {

                }
            }
        }

            List packages = null;

            try {
                // A failed scan leaves packages null, which onPostExecute shows as the empty
                // state.
                packages = BootReceiverScanner.queryBootPackages(getPackageManager());
            } catch (Exception ignored) {

            }

            return packages;
        }
    }
}
