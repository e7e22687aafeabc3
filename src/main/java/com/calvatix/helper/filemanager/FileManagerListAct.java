/*
 * Lists the files of one category, or browses a storage mount point, as a grid, and lets the user
 * open, delete or install them. onCreate reads the category and mount point from the launching
 * intent, shows a spinner and starts a FileScanner pass. The scanner reports back through
 * onScanFinished, which swaps in a new FileListAdapter and updates the count and back-button text.
 * Back and Escape walk currentPath up toward mountPoint and rescan, while pathStack keeps the
 * selection and scroll of each directory entered. A bound service receives APKs to install, and
 * DeleteTask reports the outcome of a deletion to handler with message 2 or 3.
 */
package com.calvatix.helper.filemanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.calvatix.helper.BaseAct;
import com.calvatix.helper.ICalvatixService;
import com.calvatix.helper.R;
import com.calvatix.helper.CalvatixService;
import com.calvatix.helper.application.APPGlobal;
import com.calvatix.helper.bean.ApkFileInfo;
import com.calvatix.helper.filemanager.adapter.FileListAdapter;
import com.calvatix.helper.filemanager.fileinfo.FileItem;
import com.calvatix.helper.filemanager.imagescan.ImageWatcherAct;
import com.calvatix.helper.filemanager.imagescan.file.MyFile;
import com.calvatix.helper.filemanager.mount.StorageUtils;
import com.calvatix.helper.filemanager.receiver.SDReceiver;
import com.calvatix.helper.filemanager.scan.ApkIconLoader;
import com.calvatix.helper.filemanager.scan.FileScanner;
import com.calvatix.helper.filemanager.scan.loader.CompositeFileLoader;
import com.calvatix.helper.filemanager.storage.Dimension;
import com.calvatix.helper.filemanager.ui.DeleteChooseDialog;
import com.calvatix.helper.filemanager.ui.DeleteFileDialog;
import com.calvatix.helper.filemanager.ui.DeleteImportantFolderDialog;
import com.calvatix.helper.filemanager.ui.NoPermissionDialog;
import com.calvatix.helper.ui.common.BackButton;
import com.calvatix.helper.ui.common.SFNGridView;
import com.calvatix.helper.ui.common.SFScrollbar;
import com.calvatix.helper.ui.util.ScreenScaler;
import com.calvatix.helper.util.ChannelInfo;
import com.calvatix.helper.util.Logger;
import com.calvatix.helper.util.service.ServiceConstants;
import com.calvatix.helper.view.RotateView;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Stack;

public class FileManagerListAct extends BaseAct implements FileScanner.ScanCallback, SDReceiver.MountCallback{

    SFNGridView gridView;
    BackButton backButton;
    TextView countView;
    TextView emptyView;
    private SFScrollbar scrollbar;
    private RotateView loadingView;
    /**
     * Holds the FileItem results of the latest scan. It is null until the first onScanFinished
     * call, and onKeyDown and DeleteTask index it by grid position.
     */
    ArrayList files = null;
    CompositeFileLoader fileCollections;
    FileListAdapter adapter;
    FileScanner loader;
    NoPermissionDialog noPermissionDialog;
    DeleteChooseDialog deleteChooseDialog;
    private TextView titleView;
    private IntentFilter receiverFilter;
    private BroadcastReceiver storageReceiver;
    FileScanner.FileCategory category;

    String initialPath;
    /**
     * Directory currently shown. While it is null, Back finishes the activity instead of going up.
     */
    String currentPath;
    /**
     * Root of the browsed storage, taken from the "mount_point" extra. Back never climbs above it.
     */
    String mountPoint = null;
    /**
     * Holds one Dimension per directory entered, with width reused as the selected grid position
     * and height as the vertical scroll offset.
     */
    Stack pathStack;
    private SDReceiver sdReceiver;
    /**
     * Unit text appended to the item count. It is set only for the Apk, Image, Video and Music
     * categories, so the All listing never updates countView.
     */
    String countSuffix = null;
    private String backText;
    private String language = null;
    private ViewTreeObserver treeObserver;
    private ApkIconLoader iconProvider;

    private Intent serviceIntent;
    /**
     * Stays null until the service connection supplies it, and sendFileInfo skips the install
     * while it is null.
     */
    ICalvatixService service;

    /**
     * Both objects are built when the activity is constructed, so they exist before onCreate binds
     * the service.
     */
    private ServiceConnection serviceConnection = new ListServiceConnection(this);
    Handler handler = new ListHandler(this);

    static void splitFileName(String path) {
        try {
            if (!TextUtils.isEmpty(path)) {
                path.split("\\.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void playVideo(FileManagerListAct act, String path) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.parse("file://" + path), "video/*");
            act.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens ImageWatcherAct on the given file and passes along mountPoint. The "scan_file_way"
     * extra tells the viewer whether it browses the scanned list (1) or works from the file alone
     * (0).
     */
    static void openImage(FileManagerListAct act, String path) {
        try {
            Intent intent = new Intent(act, ImageWatcherAct.class);
            intent.putExtra("my_file", new MyFile(path));
            intent.putExtra("mount_path", act.mountPoint);
            switch (act.category) {
                case Image:
                    {
                        // browse all scanned images instead of the containing folder
                        intent.putExtra("scan_file_way", 1);
                        // The Image category hands the viewer every scanned file, in grid order,
                        // through the shared APPGlobal list, which onDestroy clears again.
                        ArrayList list = new ArrayList<>();
                        for (int i = 0; i < act.files.size(); i++) {
                            list.add(new MyFile(((FileItem) act.files.get(i)).getPath()));
                        }
                        APPGlobal.instance.list = list;
                        break;
                    }
                default:
                    {
                        intent.putExtra("scan_file_way", 0);
                        break;
                    }
            }
            act.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void playAudio(FileManagerListAct act, String path) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.parse("file://" + path), "audio/*");
            act.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    static void openFile(FileManagerListAct act, String path) {
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.intent.action.VIEW");
            intent.setDataAndType(Uri.parse("file://" + path), "*/*");
            act.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(ChannelInfo.defaultBackgroundRes);
        setContentView(R.layout.page_file_manager_list);

        // Registers sdReceiver with this activity as its listener, and onStorageChanged implements
        // that callback.
        sdReceiver = SDReceiver.register((Context) this);
        sdReceiver.setListener(this);

        pathStack = new Stack();
        iconProvider = new ApkIconLoader(this);

        Intent intent = getIntent();
        // The category, mount point, back-button text and language all come from the launching
        // intent. A missing category means no scan starts below.
        category = (FileScanner.FileCategory) intent.getSerializableExtra("file_category");
        mountPoint = intent.getStringExtra("mount_point");
        backText = intent.getStringExtra("com.calvatix.helper.extra.back_text");
        language = intent.getStringExtra("language");

        // Applies the locale named by the "language" extra: "zhcn", "zhtw" or "en". Any other
        // value keeps the current locale. An exception thrown here, for example when the extra is
        // absent, is printed and skips updateConfiguration.
        Configuration config = null;
        try {
            config = getResources().getConfiguration();
            if ("zhcn".equals(language.toString())) {
                config.locale = new Locale("zh", "CN");
            } else if ("zhtw".equals(language.toString())) {
                config.locale = new Locale("zh", "TW");
            } else if ("en".equals(language.toString())) {
                config.locale = new Locale("en");
            }
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } catch (Exception e) {
            e.printStackTrace();
        }

        backButton = (BackButton)findViewById(R.id.file_list_title_back_btn);
        gridView = (SFNGridView)findViewById(R.id.file_list_grid);
        titleView = (TextView)findViewById(R.id.file_list_title_title);
        countView = (TextView)findViewById(R.id.file_list_title_count);
        emptyView = (TextView)findViewById(R.id.file_list_grid_text);
        scrollbar = (SFScrollbar)findViewById(R.id.file_list_grid_scrollbar);
        loadingView = (RotateView)findViewById(R.id.file_list_loading);

        emptyView.setText(getString(R.string.app_file_manager_empty_directory));
        scrollbar.setVerticalOrientation();

        ScreenScaler.scaleView(findViewById(R.id.file_list_title_lay));
        com.calvatix.helper.screen.ScreenScaler.applyScale(findViewById(R.id.file_list_title_back_btn), null, com.calvatix.helper.screen.ScreenScaler.ScaleMode.MIXED);
        com.calvatix.helper.screen.ScreenScaler.applyScale(findViewById(R.id.file_list_title_title), null, com.calvatix.helper.screen.ScreenScaler.ScaleMode.MIXED);
        ScreenScaler.scaleView(findViewById(R.id.file_list_title_count));

        ScreenScaler.scaleView(findViewById(R.id.file_list_list_lay));
        ScreenScaler.scaleView(findViewById(R.id.file_list_grid));
        ScreenScaler.scaleView(findViewById(R.id.file_list_grid_scrollbar));
        ScreenScaler.scaleView(findViewById(R.id.file_list_grid_text));

        // Track and thumb share one rounded shape: eight equal radii give all four corners a
        // radius of 2 scaled width units. The track uses the 10 percent white color and the thumb
        // the 60 percent one.
        float radius = ScreenScaler.scaleWidth(2);
        float[] outerR = new float[] { radius, radius, radius, radius, radius,
                radius, radius, radius };
        ShapeDrawable trackShape = new ShapeDrawable(new RoundRectShape(outerR, null, null));
        trackShape.getPaint().setColor(getResources().getColor(R.color.white_opacity_10pct));
        ShapeDrawable thumbShape = new ShapeDrawable(new RoundRectShape(outerR, null, null));
        thumbShape.getPaint().setColor(getResources().getColor(R.color.white_opacity_60pct));
        scrollbar.setTrackDrawable(trackShape);
        scrollbar.setThumbDrawable(thumbShape);

        gridView.setScrollbar(scrollbar);
        gridView.enableFocusZoom();
        gridView.setHorizontalSpacing(ScreenScaler.scaleWidth(20));
        gridView.setRowSpacing(ScreenScaler.scaleWidth(20));
        gridView.setVerticalInsets(ScreenScaler.scaleHeight(34), ScreenScaler.scaleHeight(34));
        gridView.setItemWidth(ScreenScaler.scaleWidth(214));
        gridView.setItemHeight(ScreenScaler.scaleHeight(180));
        gridView.applyItemSize();
        gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // The spinner stays visible until onScanFinished hides it.
        loadingView.setVisibility(View.VISIBLE);

        fileCollections = new CompositeFileLoader(this);
        loader = new FileScanner(this);

        backButton.setOnClickListener(new UpOnClickListener(this));

        // Each media category sets its title and scans the whole mount point recursively with its
        // matching loader. All lists only the mount point's own directory through scanDirectory
        // and hides any empty message first.
        if(category != null){
            switch(category){
                case Apk:
                    titleView.setText(getResources().getString(R.string.file_enter_act_category_apk));
                    FileScanner.scanRecursively(mountPoint, fileCollections.apkLoader, this);
                    break;

                case Music:
                    titleView.setText(getString(R.string.file_enter_act_category_music));
                    FileScanner.scanRecursively(mountPoint, fileCollections.musicLoader, this);
                    break;

                case Image:
                    titleView.setText(getString(R.string.file_enter_act_category_image));
                    FileScanner.scanRecursively(mountPoint, fileCollections.imageLoader, this);
                    break;

                case Video:
                    titleView.setText(getString(R.string.file_enter_act_category_video));
                    FileScanner.scanRecursively(mountPoint, fileCollections.videoLoader, this);
                    break;

                case All:
                    titleView.setText(getString(R.string.file_enter_act_category_file));
                    if(emptyView.getVisibility() == View.VISIBLE)
                        emptyView.setVisibility(View.GONE);
                    FileScanner.scanDirectory(mountPoint, fileCollections, true, false, this);
                    break;
            }
        }

        gridView.setOnFocusChangeListener(new FocusChangeListener(this));

        // The service binding and the install-success receiver are set up last. onDestroy releases
        // them together with sdReceiver.
        serviceIntent = new Intent(this, CalvatixService.class);
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);

        receiverFilter = new IntentFilter();
        receiverFilter.addAction(ServiceConstants.installSuccessAction);

        storageReceiver = new ApkInstallReceiver(this);

        registerReceiver(storageReceiver, receiverFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears every selection flag left on the items, for example after returning from a
        // viewer. The adapter is redrawn only if at least one flag actually changed.
        boolean modified = false;
        if(files != null && files.size() > 0) {
            for(FileItem item : (ArrayList<FileItem>)files) {
                if(item.selected) {
                    item.selected = false;
                    modified = true;
                }
            }
        }
        if(modified && adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            switch(keyCode){
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_ESCAPE:
                    // go up one directory until the mount point is reached
                    if(mountPoint != null && !mountPoint.equals(currentPath) && currentPath != null){
                        // Example: with mountPoint /mnt/usb and currentPath /mnt/usb/a/b, the
                        // first press shows /mnt/usb/a, the second shows /mnt/usb, and the third
                        // finishes the activity.
                        currentPath = new File(currentPath).getParent();
                        if(emptyView.getVisibility() == View.VISIBLE)
                            emptyView.setVisibility(View.GONE);

                        FileScanner.scanDirectory(currentPath, fileCollections, false, true, this);
                    }else{
                        finish();
                    }
                    // Back and Escape are consumed here whether the activity went up a level or
                    // finished.
                    return true;

                case KeyEvent.KEYCODE_MENU:
                    // Menu opens the delete options for the focused item, and does nothing when no
                    // item is selected.
                    int selection = gridView.getSelectedItemPosition();
                    if (selection != AdapterView.INVALID_POSITION) {
                        final FileItem item = (FileItem) files.get(selection);
                        showFileOptions(item);
                    }
                    return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Keys other than Back, Escape and Menu, and any exception while handling them, return
        // false without calling super.
        return false;
    }

    /**
     * Called by FileScanner with each result list. It replaces files, shows the empty message for
     * zero items, and rebuilds the adapter and click listeners.
     */
    @Override
    public final void onScanFinished(ArrayList files, boolean focus, boolean isGoback, boolean directory) {
        loadingView.setVisibility(View.GONE);

        // The empty message is only shown here, never hidden. Callers hide it before starting a
        // rescan.
        if(files.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }

        this.files = files;

        if(category == FileScanner.FileCategory.Apk) {
            countSuffix = getResources().getString(R.string.apk_count);
        } else if(category == FileScanner.FileCategory.Image) {
            countSuffix = getResources().getString(R.string.image_count);
        } else if(category == FileScanner.FileCategory.Video) {
            countSuffix = getResources().getString(R.string.video_count);
        } else if(category == FileScanner.FileCategory.Music) {
            countSuffix = getResources().getString(R.string.music_count);
        }

        // Example: 12 results and a suffix string S show as "12" followed directly by S.
        if(countSuffix != null) {
            StringBuilder builder = new StringBuilder();
            builder.append(files.size())
                    .append(countSuffix);
            String count = builder.toString();
            countView.setText(count);
        }

        // The previous adapter is told to cancel loading before the new adapter starts loading the
        // new list.
        ListAdapter oldAdapter = gridView.getListAdapter();
        if(oldAdapter != null && oldAdapter instanceof FileListAdapter){
            ((FileListAdapter)oldAdapter).cancelLoading();
        }
        adapter = new FileListAdapter(this, this.files, category);

        adapter.startLoading();

        // remember selection and scroll position when entering a directory
        if(directory && !isGoback) {
            // Position and scroll are read before setListAdapter replaces the grid contents, so
            // they describe the directory being left.
            Dimension curPath = new Dimension();
            curPath.width = gridView.getSelectedItemPosition();
            curPath.height = gridView.getScrollY();
            pathStack.push(curPath);
        }

        gridView.setListAdapter(adapter);

        // On a return, a pre-draw listener is attached after the new adapter is set. Below the
        // mount point the back button shows the current folder's name; at the mount point it shows
        // the caller-supplied back text.
        if(directory && isGoback) {
            treeObserver = gridView.getViewTreeObserver();
            treeObserver.addOnPreDrawListener(new PreDrawListener(this));

            if(mountPoint != null && !mountPoint.equals(currentPath)) {
                backButton.setText(new File(currentPath).getName());
            } else
                backButton.setText(getResources().getString(R.string.calvatix_back_btn_title, backText));
        } else {
            // Otherwise the grid takes focus only when the scanner asked for it and the list has
            // items.
            if(focus && adapter.getCount() > 0)
                gridView.requestFocus();
        }

        gridView.setOnItemClickListener(itemClickListener);
        gridView.setOnItemLongClickListener(itemLongClickListener);
    }

    /**
     * Hands the APK description to the bound service to install. It does nothing while service is
     * null, and a RemoteException is printed.
     */
    public final void sendFileInfo(ApkFileInfo fileInfo) {
        try {
            if(service != null) {
                Logger.debug("size", "****** file info = " + fileInfo.filePath);
                service.installApk(fileInfo);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

    /**
     * Shows the delete dialog for the given file.
     * @param fileInfo
     */
    public final void showFileOptions(final FileItem fileInfo) {
        // The quoted name with a trailing question mark becomes the DeleteChooseDialog text, which
        // both delete dialogs receive.
        String contentStr = "\"" + fileInfo.getName() + "\"?";

        deleteChooseDialog = new DeleteChooseDialog(this, contentStr);
        DeleteFileDialog dialog = new DeleteFileDialog(this, deleteChooseDialog);
        dialog.getWindow().setBackgroundDrawableResource(R.color.white_opacity_pct);
        dialog.setConfirmListener(new ListRefreshClickListener(this));
        Drawable icon;
        File file = new File(fileInfo.getPath());
        dialog.setFileName(file.getName());
        dialog.setFilePath(file.getPath());

        // Codes 0 to 4 show the file size, with an icon, except images, which get a preview
        // instead. Folders show no size. Any other code opens no dialog.
        switch(fileInfo.getFileType()) {
            case 0: // unknown
                dialog.setFileSize(StorageUtils.formatSize(file.length()));
                icon = getResources().getDrawable(R.drawable.unknown_file_type);
                dialog.setIcon(icon);
                dialog.show();
                break;

            case 1: // image
                dialog.setFileSize(StorageUtils.formatSize(file.length()));
                dialog.showPreview(fileInfo.getPath());
                dialog.show();
                break;

            case 2: // video
                dialog.setFileSize(StorageUtils.formatSize(file.length()));
                icon = getResources().getDrawable(R.drawable.video_defalut_icon);
                dialog.setIcon(icon);
                dialog.show();
                break;

            case 3: // apk
                dialog.setFileSize(StorageUtils.formatSize(file.length()));
                icon = iconProvider.loadApkIcon(fileInfo.getPath());
                dialog.setIcon(icon);
                dialog.show();
                break;

            case 4: // music
                dialog.setFileSize(StorageUtils.formatSize(file.length()));
                icon = getResources().getDrawable(R.drawable.music_default_icon);
                dialog.setIcon(icon);
                dialog.show();
                break;

            case 5: // folder
                // A folder named exactly "calvatix" gets the separate important-folder dialog with
                // its own confirm listener.
                if(fileInfo.getName().equals("calvatix")) {
                    DeleteImportantFolderDialog folderDialog = new DeleteImportantFolderDialog(this, deleteChooseDialog);
                    folderDialog.setConfirmListener(new RefreshOnClickListener(this));
                    folderDialog.show();
                } else {
                    icon = getResources().getDrawable(R.drawable.filemanager_folder);
                    dialog.setIcon(icon);
                    dialog.show();
                }
                break;
        }
    }

    private AdapterView.OnItemLongClickListener itemLongClickListener = new ItemLongClickListener(this);

    @Override
    public final void onStorageChanged() {
        try {
            if(mountPoint != null && !mountPoint.contains(StorageUtils.externalStoragePath)) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the image list that openImage may have published for the viewer.
        if(APPGlobal.instance != null)
            APPGlobal.instance.list = null;
        // The service binding and both receivers registered in onCreate are released here.
        unbindService(serviceConnection);
        unregisterReceiver(sdReceiver);
        unregisterReceiver(storageReceiver);
        super.onDestroy();
    }

    /**
     * Deletes a file, or a directory after emptying it depth first. The result reflects only the
     * deletion of item itself, so a directory whose children could not all be removed returns
     * false. A null or missing item returns false, and an exception is printed and returns the
     * value reached so far.
     */
    public final boolean deleteRecursive(File item) {
        boolean delete = false;
        try {
            if (item != null && item.exists()) {
                if (item.isFile()) {
                    delete = item.delete();
                } else {
                    File[] subItems = item.listFiles();
                    // listFiles gives null when the directory cannot be listed, and that case is
                    // treated as an empty directory.
                    int count = subItems == null ? 0 : subItems.length;
                    for (int i = 0; i < count; i++) {
                        if(subItems[i].isFile()) {
                            subItems[i].delete();
                        } else {
                            deleteRecursive(subItems[i]);
                        }
                    }
                    delete = item.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return delete;
    }

    /**
     * Deletes the item at the grid's selection as read when run() executes, so the selection must
     * still point at the chosen item. Posts message 2 to handler on success or 3 on failure.
     */
    final class DeleteTask implements Runnable {
        @Override
        public final void run() {
            int selection = gridView.getSelectedItemPosition();
            FileItem item = (FileItem) files.get(selection);
            File file = new File(item.getPath());
            if(deleteRecursive(file))
                handler.sendEmptyMessage(2);
            else
                handler.sendEmptyMessage(3);
        }
    }
}
