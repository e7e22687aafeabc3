/*
 * Shows a screen listing DNS choices and marks the one that matches the device's current DNS.
 * onCreate binds the views, creates and initializes a DnsManager, then starts a DnsLoadTask. The
 * task's background step fills dnsList from the system DNS, the current DNS and the DnsProvider
 * list, with a default entry in front; its UI-thread step inflates the rows and the current-server
 * label. dhcpFallback, set while loading, decides which address updateCurrentDnsSite shows. The
 * DNS-changed receiver is registered only between onResume and onPause.
 */
package com.calvatix.helper.modules.dns;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvatix.helper.BaseAct;
import com.calvatix.helper.R;
import com.calvatix.helper.config.HelperConfig;
import com.calvatix.helper.modules.model.DnsItem;
import com.calvatix.helper.network.DnsManager;
import com.calvatix.helper.ui.button.BlueBackButton;
import com.calvatix.helper.view.RotateView;
import com.calvatix.helper.screen.ScreenScaler;

import java.util.ArrayList;
import java.util.List;

public class DnsChangeAct extends BaseAct {
    private BlueBackButton backButton;
    private TextView subTitle;
    private View contentContainer;
    private RotateView loadingView;
    LinearLayout dnsItemContainer;
    TextView currentDnsTitle;
    TextView currentDnsSite;
    View selectedStatusIcon;
    private DnsLoadTask loadTask;
    private IntentFilter intentFilter;
    DnsManager dnsManager;
    /**
     * Holds DnsItem objects; loadDnsList writes it on the background thread and onPostExecute
     * reads it on the UI thread, and it stays null until the first load starts.
     */
    private List dnsList = null;
    boolean resumed = false;
    boolean dhcpFallback = false;//标记是否dhcp fallback，如果是，选中dns设备默认
    /**
     * Set to true just before the load task starts; clearLoadPending is the way it is set back to
     * false.
     */
    boolean loadPending = false;

    private View.OnClickListener itemClickListener = new ItemClickListener(this);
    private BroadcastReceiver dnsChangeReceiver = new DnsChangeReceiver(this);

    // 两个DNS地址列表逐项相同才算相同
    static boolean isSameHosts(List first, List second) {
        // A null list, a size mismatch or a null entry at any index all give false, so two null
        // lists do not count as the same. The check is order sensitive: ["a","b"] vs ["b","a"] is
        // false, and ["a"] vs ["a","b"] fails on size.
        if (first != null && second != null && first.size() == second.size()) {
            int size = first.size();
            for (int i = 0; i < size; i++) {
                if (first.get(i) == null || second.get(i) == null) {
                    return false;
                }
                if (!((String) first.get(i)).equals(second.get(i))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Only the first address is shown. Non-static DNS shows the DHCP text. Static with fallback
     * shows the first system host, or the DHCP text if that list is empty. Otherwise it shows the
     * first current host, or the failure text when there is none.
     */
    void updateCurrentDnsSite() {
        List curPHosts = dnsManager.getCurrentDns();
        List sysPHostArr = dnsManager.getSystemDns();
        if (!dnsManager.isStaticDns()) {
            currentDnsSite.setText(getString(R.string.change_dns_dhcp));
        } else if (dhcpFallback) {
            if (sysPHostArr != null && sysPHostArr.size() != 0) {
                currentDnsSite.setText((CharSequence) sysPHostArr.get(0));
            } else {
                currentDnsSite.setText(getString(R.string.change_dns_dhcp));
            }
        } else if (curPHosts != null && curPHosts.size() > 0) {
            currentDnsSite.setText((CharSequence) curPHosts.get(0));
        } else {
            currentDnsSite.setText(getString(R.string.change_fail));
        }
    }

    /**
     * Static so that code holding the activity can clear the flag; the result is always false
     * whatever the state.
     */
    static boolean clearLoadPending(DnsChangeAct act) {
        act.loadPending = false;
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_change_dns);

        backButton = (BlueBackButton) findViewById(R.id.back_btn);
        subTitle = (TextView) findViewById(R.id.sub_title);
        contentContainer = findViewById(R.id.dns_content_container);
        loadingView = (RotateView) findViewById(R.id.loading_view);
        dnsItemContainer = (LinearLayout) findViewById(R.id.dns_item_container);
        currentDnsTitle = (TextView) findViewById(R.id.current_dns_title);
        currentDnsSite = (TextView) findViewById(R.id.current_dns_site);

        ScreenScaler.scaleActivity(DnsChangeAct.this);

        Intent intent = getIntent();
        // Both extras are optional; a missing or empty value keeps the text from the layout.
        String backStr = intent.getStringExtra("com.calvatix.market.extra.back_text");
        if (!TextUtils.isEmpty(backStr)) {
            backButton.setBackText(backStr);
        }
        String subtitleStr = intent.getStringExtra("com.calvatix.market.extra.subtitle");
        if (!TextUtils.isEmpty(subtitleStr)) {
            subTitle.setText(subtitleStr);
        }

        // 圆角半透明背景
        PaintDrawable pd = new PaintDrawable(Color.argb(13, 255, 255, 255));
        // The radius is the smaller of the width-scaled and height-scaled 60, so the rounding fits
        // the axis that scales less; the eight array entries are x/y radius pairs for the four
        // corners.
        float sp = ScreenScaler.getInstance().scaleWidth(60);
        float sp_r = Math.min(sp, ScreenScaler.getInstance().scaleHeight(60));
        pd.setCornerRadii(new float[] { sp_r, sp_r, sp_r, sp_r, sp_r, sp_r, sp_r, sp_r });
        currentDnsSite.setBackgroundDrawable(pd);

        loadingView.setVisibility(View.VISIBLE);

        backButton.setOnClickListener(itemClickListener);
        dnsManager = new DnsManager(DnsChangeAct.this);
        dnsManager.init();
        loadPending = true;
        // In onCreate no earlier task exists, so this cancels nothing and a new task is always
        // created and run.
        cancelLoadTask();
        if (loadTask == null) {
            loadTask = new DnsLoadTask();
            loadTask.execute();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration here pairs with unregisterReceiver in onPause; if the two fall out of
        // balance, unregisterReceiver throws IllegalArgumentException.
        intentFilter = new IntentFilter();
        intentFilter.addAction(HelperConfig.ACTION_DNS_CHANGED);
        registerReceiver(dnsChangeReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        unregisterReceiver(dnsChangeReceiver);
        super.onPause();
    }

    /**
     * An inner class so it can read and write the activity's fields directly; getActivity exposes
     * that outer instance.
     */
    public final class DnsLoadTask extends AsyncTask {
        DnsChangeAct getActivity() {
            return DnsChangeAct.this;
        }

        @Override
        protected final Object doInBackground(Object[] objects) {
            // Always returns null; the result reaches onPostExecute through the dnsList field
            // instead.
            return loadDnsList();
        }

        @Override
        protected final void onPostExecute(Object o) {
            // Skips all view work once the activity is finishing.
            if (!isFinishing()) {
                loadingView.setVisibility(View.INVISIBLE);
                contentContainer.setVisibility(View.VISIBLE);
                // Clears rows left by any earlier load before new ones are added.
                dnsItemContainer.removeAllViewsInLayout();
                LayoutInflater inflater = LayoutInflater.from(DnsChangeAct.this);

                // Caps the rows at four: the default entry at index 0 plus at most three provider
                // entries.
                int count = Math.min(dnsList.size(), 4);
                for (int i = 0; i < count; i++) {
                    DnsItem dnsItem = (DnsItem) dnsList.get(i);
                    View itemView = inflater.inflate(R.layout.dns_item, dnsItemContainer, false);

                    String name = dnsItem.name;
                    TextView nameView = (TextView) itemView.findViewById(R.id.dns_name);
                    View statusIcon = itemView.findViewById(R.id.status_icon);
                    // If more than one item is marked selected, the last one wins both
                    // selectedStatusIcon and the title text.
                    if (dnsItem.selected) {
                        statusIcon.setBackgroundResource(R.drawable.review_dialog_radio_select);
                        selectedStatusIcon = statusIcon;
                        currentDnsTitle.setText(getString(R.string.current_dns_title, dnsItem.name));
                    }
                    nameView.setText(name);

                    ScreenScaler.applyScale(itemView, null, ScreenScaler.ScaleMode.MIXED);

                    dnsItemContainer.addView(itemView);
                    // The tag carries the DnsItem so the shared click listener can tell which row
                    // was tapped.
                    itemView.setTag(dnsItem);
                    itemView.setOnClickListener(itemClickListener);
                }

                updateCurrentDnsSite();


                dnsItemContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                        new GlobalLayoutListener(this));
            }
        }

        /**
         * Example: if the current hosts equal both the system hosts and provider item X, X is
         * selected and the default entry is then deselected, since any provider match wins. If no
         * provider item matches, the default is forced selected and dhcpFallback is set, even when
         * current differs from system.
         */
        private Void loadDnsList() {
            DnsItem defaultItem = new DnsItem();
            defaultItem.name = "设备默认";
            defaultItem.isDefault = true;
            try {
                dnsList = new ArrayList();
                List sysPHostArr = dnsManager.getSystemDns();
                List curPHosts = dnsManager.getCurrentDns();
                // At this point the default counts as selected when current equals system or
                // current is empty; the loop below can override it.
                defaultItem.selected = isSameHosts(sysPHostArr, curPHosts)
                        || curPHosts == null || curPHosts.size() == 0;
                defaultItem.hosts = sysPHostArr;

                List dnsListTmp = DnsProvider.getInstance(getApplicationContext()).getDnsList();
                for (int i = 0; i < dnsListTmp.size(); i++) {
                    DnsItem dnsItem = (DnsItem) dnsListTmp.get(i);
                    dnsItem.selected = isSameHosts(curPHosts, dnsItem.hosts);
                    dnsList.add(dnsItem);
                }
                boolean defaultSelected = true;
                for (int i = 0; i < dnsListTmp.size(); i++) {
                    DnsItem dnsItem = (DnsItem) dnsListTmp.get(i);
                    if (dnsItem.selected) {
                        defaultSelected = false;
                        break;
                    }
                }
                if (defaultSelected) {// 一个dns也没选中，设备默认选中
                    defaultItem.selected = true;
                    dhcpFallback = true;
                } else {
                    defaultItem.selected = false;
                }
                // Inserted last but at index 0, so the default row always comes first.
                dnsList.add(0, defaultItem);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    private void cancelLoadTask() {
        // Only a running task is cancelled and dropped; a pending or finished task stays in
        // loadTask.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a running load so its background work does not go on after the screen is gone.
        cancelLoadTask();
        super.onDestroy();
    }
}
