/*
 * System-alert dialog offered when a new storage device is mounted, with buttons to browse its
 * apps, images or all files, and a close button. setMountPoint picks the directory to browse.
 * onClick starts the file list activity with that path, a file category, a back label and the
 * current language, then dismisses. If setMountPoint never finds a usable directory, an empty
 * mount point is sent.
 */
package com.calvatix.helper.filemanager.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.StatFs;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.calvatix.helper.BaseDialog;
import com.calvatix.helper.R;
import com.calvatix.helper.application.AppConfig;
import com.calvatix.helper.filemanager.FileManagerListAct;
import com.calvatix.helper.filemanager.scan.FileScanner;
import com.calvatix.helper.ui.util.ScreenScaler;

import java.io.File;

public final class MountNewDeviceDialog extends BaseDialog implements View.OnClickListener {
    private Button apkButton;
    private Button imgButton;
    private Button folderButton;
    private Button closeButton;
    /**
     * Stays empty, or keeps an earlier value, whenever setMountPoint finds no usable directory.
     */
    private String mountPoint = "";

    public MountNewDeviceDialog(Context context) {
        super(context, R.style.dialog);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // A system alert window can appear from a non-activity context such as a service; this
        // window type needs the system alert window permission.
        params.type=WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        
        getWindow().setAttributes(params);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mount_new_device);
        apkButton = (Button) findViewById(R.id.u_disk_apk);
        imgButton = (Button) findViewById(R.id.u_disk_img);
        folderButton = (Button) findViewById(R.id.u_disk_folder);
        closeButton = (Button) findViewById(R.id.close_btn);
        apkButton.setOnClickListener(this);
        imgButton.setOnClickListener(this);
        folderButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        ScreenScaler.scaleView(findViewById(R.id.root_layout), true);
    }

    @Override
    public final void onClick(View v) {
        // The intent is built for every click; only the three browse buttons add a category and
        // start it.
        Intent i = new Intent();
        i.setClass(getContext(), FileManagerListAct.class);
        i.putExtra("com.calvatix.helper.extra.back_text", getContext().getString(R.string.mount_u_disk));
        i.putExtra("mount_point", mountPoint);
        i.putExtra("language", AppConfig.getLanguage().toString());
        // Needed because the dialog's context may not be an activity, and starting an activity
        // from such a context requires a new task.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Any other view id falls through, and the dialog stays open.
        switch (v.getId()) {
            case R.id.u_disk_apk:
                i.putExtra("file_category", FileScanner.FileCategory.Apk);
                getContext().startActivity(i);
                dismiss();
                break;
            case R.id.u_disk_folder:
                i.putExtra("file_category", FileScanner.FileCategory.All);
                getContext().startActivity(i);
                dismiss();
                break;
            case R.id.u_disk_img:
                i.putExtra("file_category", FileScanner.FileCategory.Image);
                getContext().startActivity(i);
                dismiss();
                break;
            case R.id.close_btn:
                dismiss();
                break;
        }
    }
    
    /**
     * Updates mountPoint only when the path exists and lists at least one entry. A path that
     * reports zero blocks uses its first listed entry, e.g. a mount with one child named disk1
     * becomes that child's path; otherwise the path itself is used.
     */
    public final void setMountPoint(String Path) {
        File f = new File(Path);
        if (f.exists()) {
            File[] roots = new File(Path).listFiles();
            if (roots != null && roots.length > 0) {
                try {
                    // a root without blocks is a container; use its first entry
                    if (new StatFs(Path).getBlockCount() == 0) {
                        // listFiles returns entries in no defined order, so the first entry is
                        // whatever order the file system gives.
                        mountPoint = roots[0].getPath();
                    } else {
                        // If StatFs throws, the exception is swallowed and mountPoint keeps its
                        // previous value.
                        mountPoint = Path;
                    }
                } catch (Exception e) {
                }
            }
        }
    }
}
