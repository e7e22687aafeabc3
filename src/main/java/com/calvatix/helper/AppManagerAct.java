/*
 * Lists the launcher apps reported by the app loader in a three-column scrolling grid, shows the
 * app count and free space on the data partition, and opens an operation dialog for the selected
 * app on the menu key. onCreate builds the adapters and listeners and sets refreshPending, so the
 * first onStart does a full reset; later starts reset fully only when more apps appear and
 * otherwise update in place. The install receiver is registered in onStart and unregistered in
 * onStop, and app sizes are requested again after every list update.
 */
package com.calvatix.helper;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.calvatix.helper.adapter.AppInfoAdapter;
import com.calvatix.helper.adapter.GridAdapter;
import com.calvatix.helper.bean.HelperAppInfo;
import com.calvatix.helper.receiver.AppInstallStatusChangeReceiver;
import com.calvatix.helper.screen.ScreenScaler;
import com.calvatix.helper.ui.common.BackButton;
import com.calvatix.helper.util.LocalAppManager;
import com.calvatix.helper.util.MiscUtils;
import com.calvatix.helper.view.FocusView;
import com.calvatix.helper.view.dialog.AppOperationDialog;
import com.calvatix.helper.widget.ScrollBarView;
import com.calvatix.helper.widget.ScrollListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AppManagerAct extends BaseAct {
    ScrollListView appListView;
    // 焦点框
    FocusView focusView;
    // 返回按钮
    BackButton backButton;
    // 剩余空间label
    private TextView leftSpaceLabel;
    // 软件数量label
    private TextView appCountLabel;
    // 下次onStart时是否强制重新设置列表
    private boolean refreshPending = false;
    // 软件信息列表
    List appList = new ArrayList();
    // app列表使用的adapter
    AppInfoAdapter listAdapter;
    /**
     * Wraps listAdapter to lay its items out as a grid; its selectedIndex is the grid position
     * that the menu key reads and updateList resets.
     */
    private GridAdapter appAdapter;
    // 默认的滚动条
    ScrollBarView scrollBar;
    Runnable refreshRunnable = new AppListLoader(this);
    // 菜单对话框
    AppOperationDialog infoDialog = null;
    // dialog被取消的监听
    private DialogInterface.OnDismissListener dismissListener = new DismissClearListener(this);
    // app icon被点击的监听
    private View.OnClickListener clickListener = new AppInfoClickListener(this);
    // 滚动列表被滚动时的监听
    private ScrollListView.ScrollListener scrollListener = new ScrollListener(this);
    // 列表中app icon的焦点改变监听
    private View.OnFocusChangeListener focusChangeListener = new FocusRectListener(this);
    // 应用安装状态改变的监听
    private AppInstallStatusChangeReceiver installReceiver = new InstallStatusReceiver(this);
    // 读取app列表的接口
    private LocalAppManager appLoader;
    // 临时存储区域
    private Rect tempRect = null;
    // 处理handle的message
    final AppManagerAct.ActivityHandler handler = new AppManagerAct.ActivityHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_act_app_manager);

        // 初始化view
        appListView = (ScrollListView) findViewById(R.id.id_app_manager_scroll_view);
        focusView = (FocusView) findViewById(R.id.id_app_manager_focus_view);
        focusView.setFocusDrawable(R.drawable.calvatix_general_focus);
        backButton = (BackButton) findViewById(R.id.id_app_manager_back_btn);
        leftSpaceLabel = (TextView) findViewById(R.id.id_app_manager_left_space_label);
        appCountLabel = (TextView) findViewById(R.id.id_app_manager_app_count_label);
        scrollBar = (ScrollBarView) findViewById(R.id.id_app_manager_scroll_bar);
        // 缩放view
        ScreenScaler.applyScale(findViewById(R.id.id_app_manager_root), null, ScreenScaler.ScaleMode.HORIZONTAL);
        // 列表相关控制
        listAdapter = new AppInfoAdapter(this);
        listAdapter.setOnItemClickListener(clickListener);
        listAdapter.setOnItemFocusChangeListener(focusChangeListener);
        // 列表使用选择的adapter
        appAdapter = new GridAdapter(this);
        appAdapter.setAdapter(listAdapter);
        appAdapter.setColumnsToThree();
        // Both cell width and height go through scaleWidthPx, so the 560 by 230 design cell keeps
        // its proportions under the horizontal scaling applied to the root.
        appAdapter.setColumnWidth(ScreenScaler.getInstance().scaleWidthPx(560));
        appAdapter.setItemHeight(ScreenScaler.getInstance().scaleWidthPx(230));
        appListView.setListAdapter(appAdapter);
        appListView.setOnScrollListener(scrollListener);
        // 返回键
        backButton.setOnFocusChangeListener(focusChangeListener);
        backButton.setOnClickListener(new BackButtonClickListener(this));
        // Makes the first updateList from onStart take the full-reset path, so the selection,
        // adapter data and scroll bar are set up even when the loader returns no apps.
        refreshPending = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 刷新列表
        updateList(refreshPending);
        // Cleared after the first start, so returning from another screen resets the grid only if
        // more apps are now installed.
        refreshPending = false;
        // 注册应用安装广播的监听
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        // The package data scheme is needed because package added and removed broadcasts carry a
        // package URI; without it the filter would match none of them. Stays paired with
        // unregisterReceiver in onStop.
        registerReceiver(installReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focus goes to the grid only when it holds at least one app.
        if(appListView != null && appList != null && appList.size() > 0) {
            appListView.requestFocus();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(installReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and escape are only logged here and are then still passed to the default handling
        // at the end.
        if(event.getAction() == KeyEvent.ACTION_DOWN) {
            switch(keyCode) {
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_ESCAPE:
                    Analytics.trackEvent(this,
                            Analytics.Category.appUninstall, "返回", "硬件返回");
                    break;
                case KeyEvent.KEYCODE_MENU:
                    if(appListView.hasFocus() && appAdapter != null) {
                        // The grid's selected index is checked against the current appList, which
                        // updateList may have replaced with a shorter list.
                        int index = appAdapter.selectedIndex;
                        if(appList != null && index >= 0 && index < appList.size()) {
                            HelperAppInfo item = (HelperAppInfo) appList.get(index);
                            if(item != null) {
                                showAppDialog(item);
                                Analytics.trackEvent(this, Analytics.Category.appUninstall, "点击菜单键", "应用名：" + item.versionName);
                                // The key is consumed only when a dialog was actually shown; every
                                // other case reaches super.onKeyDown.
                                return true;
                            }
                        }
                    }
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 更新应用列表
     *
     * @param hasAddItem 是否强制重新设置列表
     */
    void updateList(boolean hasAddItem) {
        // 获取当前安装软件列表
        final List list = getAppLoader().getLauncherApps();
        // 满足以下任一条件，重新刷新列表并计算应用大小：
        // 1 首次onStart（即刚进入activity）
        // 2 列表长度变长
        if(hasAddItem || (appList != null && list.size() > appList.size())) {
            // 重新设置appList
            appList = list;
            // 重置当前焦点
            appAdapter.selectedIndex = 0;
            // Reached on the first start or when the loader returns more apps; a list of the same
            // or smaller size, even with different apps, takes the silent path below and keeps the
            // current selection.
            listAdapter.setAppInfos(appList);
            // 重置滚动条总大小
            int total = 0;
            if(appList.size() > 0) {
                // Row count is the ceiling of size over three: 7 apps give 2 full rows plus 1
                // partial row, so 3; an empty list keeps 0.
                total = appList.size() / 3;
                if(appList.size() % 3 != 0) {
                    total = total + 1;
                }
            }
            scrollBar.updateThumb(0, 4, total);
        } else {
            // Silent path: the adapter gets the new list without the resets above, and
            // refreshChildren redraws the visible items.
            appList = list;
            listAdapter.updateAppInfosSilently(appList);
            appListView.refreshChildren();
        }
        // 重置底部label
        appCountLabel.setText(getString(R.string.app_manager_app_count_label_content,
                String.valueOf(appList.size())));
        StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        // blockSize is a long, so the product with the available block count is computed in 64
        // bits: 1,000,000 blocks of 4096 bytes give 4,096,000,000 bytes, which would overflow an
        // int.
        long blockSize = statFs.getBlockSize();
        leftSpaceLabel.setText(getString(
                R.string.app_manager_left_space_label_content,
                MiscUtils.formatFileSize(statFs.getAvailableBlocks() * blockSize)));
        // Runs on both paths, so every update issues a fresh size request for each app.
        loadAppSizes();
    }

    /**
     * 计算应用占用空间的大小
     */
    private void loadAppSizes() {
        // Each request has its own try, so one failing package does not stop the requests for the
        // rest; each listener is given the item it belongs to.
        for(HelperAppInfo item : (List<HelperAppInfo>) appList) {
            try {
                getAppLoader().requestPackageSize(item.label, new AppInfoSizeListener(this, item));
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates a LocalAppManager for this activity on first use and reuses it afterwards, instead
     * of BaseAct's application-wide manager.
     */
    @Override
    protected final LocalAppManager getAppLoader() {
        return (appLoader == null ? (appLoader = new LocalAppManager(this))
                : appLoader);
    }

    void showAppDialog(HelperAppInfo item) {
        // A new dialog is built on each call and stored in infoDialog; all of them share the same
        // dismiss listener.
        infoDialog = new AppOperationDialog(this);
        infoDialog.setAppInfo(item);
        infoDialog.setOnDismissListener(dismissListener);
        infoDialog.show();
    }

    /**
     * Holds the activity through a WeakReference so a queued message does not keep a finished
     * activity reachable; handleMessage only reads that reference.
     */
    public static final class ActivityHandler extends Handler {

        /**
         * 对应的activity
         */
        private WeakReference activityRef = null;

        public ActivityHandler(AppManagerAct activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            activityRef.get();
        }
    }
}
