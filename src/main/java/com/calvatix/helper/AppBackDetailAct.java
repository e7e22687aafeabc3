/*
 * Shows a grid of apps for the mode in backType and loads it through BackAppManager. onCreate
 * reads the mode, binds the service, builds the grid and buttons, registers three receivers and
 * starts the load with backupListener as the callback. In mode 1 it also asks the service to
 * recover. The working flag drives refreshButtons, which recolours and relabels the buttons.
 * checkEmptyList shows a per-mode hint when appList is empty. The receivers stay registered until
 * onDestroy, which also starts an AppListRefresher on a new thread.
 */
package com.calvatix.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.calvatix.helper.screen.ScreenScaler;
import com.calvatix.helper.adapter.BackAppAdapter;
import com.calvatix.helper.application.APPGlobal;
import com.calvatix.helper.back.BackAppBean;
import com.calvatix.helper.back.BackAppManager;
import com.calvatix.helper.receiver.AppInfoActReceiver;
import com.calvatix.helper.receiver.PackageInstallReceiver;
import com.calvatix.helper.ui.button.BlueBackButton;
import com.calvatix.helper.ui.common.SFButton;
import com.calvatix.helper.util.ChannelInfo;
import com.calvatix.helper.util.toast.Toaster;
import com.calvatix.helper.view.RotateView;
import com.calvatix.helper.widget.HeaderGridView;

import java.util.HashMap;
import java.util.List;

/**
 * Lists apps in one of three modes chosen by the com.calvatix.back.type extra: 0 backup, 1 recovery,
 * 2 manage.
 */
public class AppBackDetailAct extends BaseAct {

    // 0 = backup, 1 = recovery, 2 = manage
    int backType = 2;

    BackAppAdapter adapter;
    BackAppManager backupManager;

    HashMap<String, BackAppBean> appMap;
    HeaderGridView gridView;
    List<BackAppBean> appList;

    RotateView loadingView;

    private BlueBackButton backButton;
    private TextView emptyHint;

    private SFButton leftButton;
    private SFButton rightButton;

    /**
     * refreshButtons reads this flag to grey the buttons and show the in-progress labels; it is
     * reset to false on each onCreate.
     */
    boolean working = false;
    private IntentFilter filter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        working = false;

        if (getIntent() != null) {
            // A missing extra gives 0, backup, so the field's initial 2 holds only when there is
            // no intent.
            backType = getIntent().getIntExtra("com.calvatix.back.type", 0);
        }

        ((APPGlobal)getApplicationContext()).bindCalvatixService();
        backupManager = BackAppManager.getInstance(getApplicationContext());
        // This must come before the scaleWidthPx and scaleHeightPx calls that size the grid.
        ScreenScaler.getInstance().setDesignSize(1920, 1080);
        Window window = getWindow();
        Context applicationContext = getApplicationContext();
        // A defaultBackgroundRes of 0 means ChannelInfo has not been initialised, and it must be before
        // the id is used below.
        if (ChannelInfo.defaultBackgroundRes == 0) {
            ChannelInfo.init(applicationContext);
        }
        window.setBackgroundDrawableResource(ChannelInfo.defaultBackgroundRes);
        View root = getLayoutInflater().inflate(R.layout.layout_app_back_detail, null);
        setContentView(root);

        appMap = new HashMap<String, BackAppBean>();

        backButton = (BlueBackButton)findViewById(R.id.back_detail_back_btn);
        backButton.setOnClickListener(new AppBackDetailCloseListener(this));

        emptyHint = (TextView)findViewById(R.id.calvatix_back_empty_hint);

        gridView = (HeaderGridView)findViewById(R.id.calvatix_back_detail_grid);
        adapter = new BackAppAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setItemSize(ScreenScaler.getInstance().scaleWidthPx(240), ScreenScaler.getInstance().scaleHeightPx(222));
        gridView.switchToSixColumns();
        gridView.setSpacing(ScreenScaler.getInstance().scaleWidthPx(36), ScreenScaler.getInstance().scaleHeightPx(36));
        gridView.setHeaderOffset(ScreenScaler.getInstance().scaleWidthPx(150));
        gridView.setOnItemClickListener(gridListener);

        leftButton = (SFButton)findViewById(R.id.calvatix_back_detail_left_btn);
        leftButton.setOnClickListener(leftClickListener);

        rightButton = (SFButton)findViewById(R.id.calvatix_back_detail_right_btn);
        rightButton.setOnClickListener(rightClickListener);

        loadingView = (RotateView)findViewById(R.id.calvatix_back_detail_loading);

        ScreenScaler.applyScale(root, null, ScreenScaler.ScaleMode.MIXED);

        filter = new IntentFilter();
        filter.addAction("com.calvatix.helper.recover.over");
        // Each receiver registered here is unregistered in onDestroy, so adding a receiver means
        // adding its unregister there too.
        registerReceiver(recoverReceiver, filter);

        registerReceiver(appInfoReceiver, AppInfoActReceiver.createIntentFilter());

        registerReceiver(installReceiver, PackageInstallReceiver.createIntentFilter());

        // The spinner is shown before the load. Mode 0 calls loadAvailableApps, and modes 1 and 2
        // both call loadBackupList, all with backupListener. Any other value starts no load and
        // leaves the spinner showing.
        loadingView.setVisibility(View.VISIBLE);
        if (backType == 0) {
            backupManager.loadAvailableApps(backupListener);
        }
        else if (backType == 1) {
            backupManager.loadBackupList(backupListener);
        }
        else if (backType == 2) {
            backupManager.loadBackupList(backupListener);
        }

        // Only recovery mode sends recoverApps, with a null list; any exception from the call is
        // printed and onCreate carries on.
        if (backType == 1) {
            if (APPGlobal.instance.getCalvatixService() != null) {
                try {
                    APPGlobal.instance.getCalvatixService().recoverApps((List) null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(appInfoReceiver);
        unregisterReceiver(recoverReceiver);
        unregisterReceiver(installReceiver);
        Toaster.cancelShort();

        // The refresh runs on a new thread, off the main thread, after the receivers are
        // unregistered.
        new Thread(new AppListRefresher(this)).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (gridView != null)
            gridView.resetReadyDelay();

        // Each time the screen returns, this re-enables the progress receiver and then redraws the
        // buttons for the current working state.
        if (appInfoReceiver != null) {
            appInfoReceiver.enable();
        }
        refreshButtons();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The right button always gets the same "all" label, grey while working and blue otherwise.
     * The left button and back title depend on the mode. While working, every mode gets grey with
     * its in-progress text; when idle, backup and recovery are green and manage is red. A mode
     * outside 0 to 2 leaves the left button and back title unchanged.
     */
    final void refreshButtons() {
        rightButton.setText(R.string.calvatix_back_right_btn_all);
        if (working) {
            rightButton.setBackgroundResource(R.drawable.app_update_item_btn_gray);
        }
        else {
            rightButton.setBackgroundResource(R.drawable.app_update_item_btn_blue);
        }
        if (backType == 0) {
            if (working) {
                leftButton.setBackgroundResource(R.drawable.app_update_item_btn_gray);
                leftButton.setText(R.string.calvatix_back_left_btn_backup_ing);
            }
            else {
                leftButton.setBackgroundResource(R.drawable.app_update_item_btn_green);
                leftButton.setText(R.string.calvatix_back_left_btn_backup);
            }
            backButton.setBackText(R.string.calvatix_back_title_backup);
        }
        else if (backType == 2) {
            if (working) {
                leftButton.setBackgroundResource(R.drawable.app_update_item_btn_gray);
                leftButton.setText(R.string.calvatix_back_left_btn_manage_ing);
            }
            else {
                leftButton.setBackgroundResource(R.drawable.app_update_item_btn_red);
                leftButton.setText(R.string.calvatix_back_left_btn_manage);
            }
            backButton.setBackText(R.string.calvatix_back_title_manage);
        }
        else if (backType == 1) {
            if (working) {
                leftButton.setBackgroundResource(R.drawable.app_update_item_btn_gray);
                leftButton.setText(R.string.calvatix_back_left_btn_recovery_ing);
            }
            else {
                leftButton.setBackgroundResource(R.drawable.app_update_item_btn_green);
                leftButton.setText(R.string.calvatix_back_left_btn_recovery);
            }
            backButton.setBackText(R.string.calvatix_back_title_recovery);
        }
    }

    /**
     * When appList is null or empty, this sets the mode's hint text, makes the grid unfocusable
     * and returns true. Otherwise it returns false and changes nothing, so it never makes the grid
     * focusable again. Modes 1 and 2 share one hint; mode 0 has its own.
     */
    public final boolean checkEmptyList() {
        if (appList == null || appList.size() == 0) {
            if (backType == 0) {
                emptyHint.setText(R.string.calvatix_back_no_app_to_back);
            }
            else if (backType == 2
                || backType == 1) {
                emptyHint.setText(R.string.calvatix_back_no_app_back);
            }
            gridView.setFocusable(false);
            return true;
        }
        return false;
    }

    private View.OnClickListener rightClickListener = new BackSelectAllClickListener(this);

    private PackageInstallReceiver installReceiver = new PackageInstalledReceiver(this);

    private BroadcastReceiver recoverReceiver = new RecoverOverReceiver(this);

    private View.OnClickListener leftClickListener = new BackStartClickListener(this);


    /**
     * Receives the results of the load started in onCreate.
     */
    private BackAppManager.BackAppCallback backupListener = new BackLoadCallback(this);

    BackAppManager.BackAppCallback backupCallback = new BackResultCallback(this);

    private HeaderGridView.OnItemClickListener gridListener = new AppSelectItemListener(this);

    private AppInfoActReceiver appInfoReceiver = new ProgressReceiver(this);

}
