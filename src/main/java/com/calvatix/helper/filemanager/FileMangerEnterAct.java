/*
 * Entry screen of the file manager: a row of storage tabs above a three-tile category grid and a
 * bar showing the chosen storage's free and total bytes. onCreate shows a single local-storage tab
 * at once and posts message 1, whose LoadTabsThread reads saved mount paths off the main thread,
 * builds USB tabs plus the local tab and posts message 2 to install them. Tab clicks and
 * selections go through selectTab, which sets currentPath and the title and refreshes the bar.
 * Storage changes repeat the load, and each delayed message is removed before it is re-posted so
 * bursts collapse into one.
 */
package com.calvatix.helper.filemanager;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvatix.helper.BaseAct;
import com.calvatix.helper.ICalvatixFileManagerService;
import com.calvatix.helper.R;
import com.calvatix.helper.application.AppConfig;
import com.calvatix.helper.filemanager.adapter.TabAdapter;
import com.calvatix.helper.filemanager.mount.StorageUtils;
import com.calvatix.helper.filemanager.receiver.SDReceiver;
import com.calvatix.helper.filemanager.scan.FileScanner;
import com.calvatix.helper.filemanager.service.FileManagerService;
import com.calvatix.helper.filemanager.storage.StorageVolume;
import com.calvatix.helper.filemanager.storage.ViewHolder;
import com.calvatix.helper.filemanager.ui.CategoryBar;
import com.calvatix.helper.filemanager.view.FileHorizontalScrollView;
import com.calvatix.helper.ui.common.SFNNGridView;
import com.calvatix.helper.ui.util.ScreenScaler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class FileMangerEnterAct extends BaseAct implements Handler.Callback,SDReceiver.MountCallback {
    private View backButton;
    private TextView titleView;
    SFNNGridView gridView;
    CategoryBar categoryBar;
    private FileHorizontalScrollView tabScroll;
    private TabAdapter tabAdapter;
    TextView emptyView;
    /**
     * Messages handled by handleMessage: 1 reloads the tabs, 2 applies them, 3 focuses the back
     * button, 10 focuses the grid's first tile.
     */
    Handler handler;
    private SDReceiver sdReceiver;
    protected ICalvatixFileManagerService fileManagerService = null;
    /**
     * Root path of the storage being shown; selectTab, LoadTabsThread and message 2 all overwrite
     * it, and the category bar measures it.
     */
    String currentPath = StorageUtils.externalStoragePath;
    String currentTitle = "本地存储";
    /**
     * Written by LoadTabsThread from its worker thread and read on the main thread only when
     * message 2 arrives, after that write.
     */
    private ArrayList tabs = null;
    /**
     * Counts tab selections up to 2; the first two selections skip the fade-in, every later one
     * plays it.
     */
    int openCount = 0;
    private BaseAdapter gridAdapter = new CategoryAdapter(this);

    private AdapterView.OnItemClickListener itemClickListener = new CategoryClickListener(this);
    private final ServiceConnection serviceConnection = new FileManagerServiceConnection(this);

    // Opens the file list of the given category on the given mount point
    static void openFileList(FileMangerEnterAct act, Intent intent, String backText,
            FileScanner.FileCategory category, String mountPoint) {
        // The caller's intent is reused, so any extras it already holds travel along with the back
        // text, category and mount point added here.
        intent.setClass(act, FileManagerListAct.class);
        intent.putExtra("com.calvatix.helper.extra.back_text", backText);
        intent.putExtra("file_category", category);
        intent.putExtra("mount_point", mountPoint);
        // The list screen gets the app language as "zhcn", "zhtw" or "en".
        intent.putExtra("language", AppConfig.getLanguage().toString());
        act.startActivity(intent);
    }

    // Shows the storage of the selected tab, or the empty text when local storage is not usable
    static void selectTab(FileMangerEnterAct act, ViewHolder holder) {
        try {
            // The local tab is recognised by its label matching the local-tab string, and only
            // that tab is checked for a readable and writable root; any other tab takes the else
            // branch.
            if (act.getString(R.string.file_enter_act_tab_local).equals(holder.volume.path)
                    && !StorageUtils.isReadWritablePath(holder.volume.rootPath)) {
                act.gridView.setVisibility(View.GONE);
                act.emptyView.setVisibility(View.VISIBLE);
                updateCategoryBar(null, act.categoryBar);

            } else {
                act.emptyView.setVisibility(View.GONE);
                act.gridView.setVisibility(View.VISIBLE);
                // Trace: the first call turns 0 into 1 and the second turns 1 into 2, both without
                // animation; from the third call on, the grid fades in over 300 ms.
                if (act.openCount <= 1) {
                    act.openCount++;
                } else {
                    act.gridView.clearAnimation();
                    AlphaAnimation fadeIn = new AlphaAnimation(0.0F, 1.0F);
                    fadeIn.setDuration(300);
                    fadeIn.setRepeatCount(0);
                    act.gridView.startAnimation(fadeIn);
                }
                // The tab's root path becomes currentPath for the category bar and for message 2;
                // its label becomes currentTitle.
                act.currentPath = holder.volume.rootPath;
                act.currentTitle = holder.volume.path;
                updateCategoryBar(act.currentPath, act.categoryBar);
            }
            act.updateTitle(holder.volume.path);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.drawable.home_background);
        setContentView(R.layout.page_file_manager_enter);
        Intent fsIntent = new Intent(this,FileManagerService.class);
        bindService(fsIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        // This activity is the SDReceiver.MountCallback, so mount changes arrive in
        // onStorageChanged and schedule a reload.
        sdReceiver = SDReceiver.register(this);
        sdReceiver.setListener(this);
        handler = new Handler(this);
        backButton = findViewById(R.id.file_enter_title_back_btn);
        titleView = (TextView) findViewById(R.id.file_enter_title_title);
        gridView = (SFNNGridView) findViewById(R.id.file_enter_list_grid);
        categoryBar = (CategoryBar) findViewById(R.id.file_enter_list_categoryBar);
        tabScroll = (FileHorizontalScrollView) findViewById(R.id.file_enter_tab_scroll);
        emptyView = (TextView) findViewById(R.id.file_enter_list_grid_text);
        ScreenScaler.scaleView(findViewById(R.id.file_enter_tab_lay));
        ScreenScaler.scaleView(findViewById(R.id.file_enter_tab_scroll));
        ScreenScaler.scaleView(findViewById(R.id.file_enter_list_categoryBar));
        ScreenScaler.scaleView(findViewById(R.id.file_enter_list_lay), true);

        com.calvatix.helper.screen.ScreenScaler.applyScale(findViewById(R.id.back_container), null, com.calvatix.helper.screen.ScreenScaler.ScaleMode.MIXED);
        tabScroll.setItemMargin(ScreenScaler.scaleWidth(35));
        tabAdapter = new TabAdapter(this,new TabSelectListener(this));
        tabScroll.setAdapter(tabAdapter);
        StorageVolume tab = new StorageVolume();
        tabs = new ArrayList();
        tab.path = getString(R.string.file_enter_act_tab_local);
        // freeSpace and totalSpace are given drawable ids here, not byte counts; every tab built
        // in LoadTabsThread follows the same pattern.
        tab.freeSpace = R.drawable.file_manager_enter_sdcard_normal;
        tab.totalSpace = R.drawable.file_manager_enter_sdcard_select;
        tabs.add(tab);
        tabAdapter.setTabs(tabs);
        // This placeholder tab is given no rootPath here; message 2 later replaces the list and
        // selects position 0 again.
        tabScroll.selectItem(0);
        updateTitle(tab.path);
        // Any pending reload is dropped first so only one LoadTabsThread start is queued, 500 ms
        // from now.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1,500);
        tabScroll.setItemClickListener(new TabClickListener(this));
        gridView.setGravityLeft();
        gridView.setHorizontalSpacing(ScreenScaler.scaleWidth(140));
        gridView.setVerticalInsets(ScreenScaler.scaleHeight(0), ScreenScaler.scaleHeight(0));
        gridView.setItemWidth(ScreenScaler.scaleWidth(240));
        gridView.setItemHeight(ScreenScaler.scaleHeight(240));
        gridView.setColumnCount(3);
        gridView.disableFocusZoom();
        gridView.setOverScrollMode(3);
        gridView.setListAdapter(gridAdapter);
        gridView.setFocusDrawable(getResources().getDrawable(R.drawable.focus_new));
        gridView.setOnItemClickListener(itemClickListener);
        gridView.setFocusPadding(new Rect(0, 0, 0, 0));
        backButton.setOnClickListener(new BackClickListener(this));
        backButton.setFocusable(false);
        gridView.setNextFocusDownId(R.id.file_enter_tab_scroll);
    }
    /**
     * Shows the base title alone for a null or empty label, otherwise the base title, a dash and
     * the label.
     */
    private void updateTitle(String title){
    	if(titleView!=null){
    		if(!TextUtils.isEmpty(title)){
    			titleView.setText(getString(R.string.file_enter_act_title_title)+" - "+title);
    		}else{
    			titleView.setText(getString(R.string.file_enter_act_title_title));
    		}
    	}
    }

    @Override
    protected void onDestroy() {
        // Undoes the service binding and receiver registration made in onCreate before the
        // activity goes away.
        unbindService(serviceConnection);
        unregisterReceiver(sdReceiver);
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        try{
            if (handler != null) {
                // After a state restore, message 3 makes the back button focusable and focuses it
                // 300 ms later; onCreate left it unfocusable.
                handler.sendEmptyMessageDelayed(3, 300);
            }

        }catch(Exception e){
        	e.printStackTrace();
        }
    }

    // Reads the saved mount points and rebuilds the storage tabs
    final class LoadTabsThread extends Thread{

        /**
         * Runs on a worker thread: reads one path per line from the app-private file named
         * file_manager, keeps existing non-empty directories, and builds the tab list with USB
         * tabs first and the local tab last.
         */
        @Override
        public final void run() {
            try {
                ArrayList upanPaths = new ArrayList();
                try {
                    // If the file does not exist, the exception is printed and the list ends up
                    // with only the local tab.
                    FileInputStream inputStream = openFileInput("file_manager");
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        if (line != null && new File(line).exists()) {
                            ArrayList paths = upanPaths;
                            String path = line;
                            if (new File(path).exists()) {
                                File dir = new File(path);
                                File[] sub = dir.listFiles();
                                // listFiles gives null for a path that is not a listable
                                // directory, and an empty directory fails the length check, so
                                // neither yields a tab.
                                if (sub != null) {
                                    try {
                                        if (sub.length > 0) {
                                            // StatFs can reject a path with
                                            // IllegalArgumentException; it is caught per line so
                                            // the remaining paths are still read.
                                            StatFs statFs = new StatFs(path);
                                            long blockCount = statFs.getBlockCount();
                                            // an empty mount point stands for its first child
                                            if (blockCount == 0) {
                                                paths.add(sub[0].getPath());
                                            } else {
                                                paths.add(path);
                                            }
                                        }
                                    } catch (IllegalArgumentException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                    inputStream.close();
                    reader.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                ArrayList tabs = new ArrayList();
                if (upanPaths != null && upanPaths.size() > 0) {
                    // One USB path gets the label with an empty number; several get numbers from
                    // 1, so two paths produce labels with 1 and 2.
                    if (upanPaths.size() == 1) {
                        StorageVolume tab = new StorageVolume();
                        tab.path = getString(R.string.file_enter_act_tab_upan, "");
                        tab.freeSpace = R.drawable.file_manager_enter_upan_normal;
                        tab.totalSpace = R.drawable.file_manager_enter_upan_select;
                        tab.rootPath = (String) upanPaths.get(0);
                        tabs.add(tab);
                        // currentPath points at the first USB path whichever branch runs; message
                        // 2 resets it when only the local tab exists.
                        currentPath = (String) upanPaths.get(0);
                    } else {
                        for (int i = 0; i < upanPaths.size(); i++) {
                            StorageVolume tab = new StorageVolume();
                            tab.path = getString(R.string.file_enter_act_tab_upan, (i + 1) + "");
                            tab.freeSpace = R.drawable.file_manager_enter_upan_normal;
                            tab.totalSpace = R.drawable.file_manager_enter_upan_select;
                            tab.rootPath = (String) upanPaths.get(i);
                            tabs.add(i, tab);
                            currentPath = (String) upanPaths.get(0);
                        }
                    }
                }

                // The local tab is appended last, so when USB storage exists the tab selected by
                // message 2 at position 0 is the first USB drive.
                StorageVolume tab = new StorageVolume();
                tab.path = getString(R.string.file_enter_act_tab_local);
                tab.freeSpace = R.drawable.file_manager_enter_sdcard_normal;
                tab.totalSpace = R.drawable.file_manager_enter_sdcard_select;
                tabs.add(tab);
                // The new list is handed over through the field and applied by message 2 on the
                // main thread 50 ms later.
                FileMangerEnterAct.this.tabs = tabs;
                if (handler != null) {
                    handler.removeMessages(2);
                    handler.sendEmptyMessageDelayed(2, 50);
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    @Override
    public final void onStorageChanged() {
        try{
            if (handler != null) {
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 500);
            }
        }catch(Exception e){
        	e.printStackTrace();
        }
    }
    /**
     * Pushes the free and total bytes of path into the bar; a null path, a path that does not
     * exist, or no storage info all show 0 of 0.
     */
    static void updateCategoryBar(String path,CategoryBar categoryBar){
        if (path == null || !new File(path).exists()) {
            categoryBar.updateSize(0, 0);
            return;
        }

        StorageUtils.StorageInfo info = StorageUtils.getStorageInfo(path);
        if (info != null) {
            categoryBar.updateSize(info.availableBytes, info.totalBytes);
        } else {
            categoryBar.updateSize(0, 0);
        }
    }
   	@Override
    	protected void onStart() {
    		super.onStart();
    	}
    	@Override
    	protected void onStop() {
    		super.onStop();
    		// A reload still pending when the screen stops is dropped.
    		handler.removeMessages(1);
    	}
    	@Override
    	public boolean handleMessage(Message msg) {
            try{
    		switch (msg.what)
        	{
            	case 1:

                    // Tab loading does file and StatFs work, so it runs on its own thread rather
                    // than in this callback.
                    new LoadTabsThread().start();

            	break;
                case 2:
                    tabAdapter.setTabs(tabs);
                    // A list of one means no USB path was found, so the bar goes back to the
                    // external storage path.
                    if (tabs.size()==1){
                        currentPath = StorageUtils.externalStoragePath;
                    }
                    tabScroll.selectItem(0);
                    updateCategoryBar(currentPath,categoryBar);
                    categoryBar.invalidate();

                    break;
            	case 3:
            		// onCreate set the back button unfocusable, and in this class only this line
            		// makes it focusable again.
            		backButton.setFocusable(true);
            		backButton.requestFocus();
            		break;
                case 10:
                    // Posted by TabClickListener 300 ms after a key-driven tab click while the
                    // grid is visible.
                    gridView.requestFocus();
                    gridView.setSelection(0);
                    break;

    		}
            }catch(Exception e){
            	e.printStackTrace();
            }
    		// Returning false tells the Handler this callback did not consume the message, so its
    		// own handleMessage is still called.
    		return false;
    	}
}
