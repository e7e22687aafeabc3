/*
 * Runs as a started and bound service that turns mount and unmount commands, sent as start
 * intents, into calls on a mount monitor. onCreate builds the monitor and registers the mount
 * receiver; onDestroy unregisters that receiver. Each start command names a directory. The primary
 * external storage directory is ignored. A per-directory map lets updateMountState decide whether
 * a mount or removal should be reported, so a directory already marked unmounted is not reported
 * removed again.
 */
package com.calvatix.helper.filemanager.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import com.calvatix.helper.ICalvatixFileManagerService;
import com.calvatix.helper.filemanager.mount.MountMonitor;
import com.calvatix.helper.filemanager.receiver.MountReceiver;
import com.calvatix.helper.util.Logger;

import java.util.HashMap;

public class FileManagerService extends Service{

	/**
	 * Read once when the class loads; start commands naming exactly this path return before any
	 * bookkeeping.
	 */
	public static final String externalStoragePath = Environment.getExternalStorageDirectory().toString();

	/**
	 * Returned from onBind, so every bound client gets this same stub.
	 */
	public ICalvatixFileManagerService.Stub binder = new FileManagerBinder(this);
	private MountMonitor mountNotifier;
	private MountReceiver mountReceiver;
	/**
	 * Raw map from directory string to a Boolean mounted flag; only updateMountState reads or
	 * writes it.
	 */
	private HashMap mountStates=new HashMap();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int ret = super.onStartCommand(intent, flags, startId);
		if(intent != null) {
			try {
				// Missing extras come back as null, which matches neither command and is not equal
				// to the storage path, so the call just returns.
				String commond = intent.getStringExtra("start_commond");
				String mount_dir = intent.getStringExtra("mount_dir");
				if(externalStoragePath.equals(mount_dir)) {
					return ret;
				}
				if("commond_new_mount".equals(commond)) {
					if(mountNotifier != null) {
						Logger.d("size",commond+" + "+mount_dir);
						// Mounts are reported on every command, since updateMountState returns
						// true for any non-empty directory when mounting.
						if(updateMountState(mount_dir,true))
							mountNotifier.onDeviceMounted(mount_dir);
					}
				}else if("commond_remove_mount".equals(commond)) {
					if(mountNotifier != null) {
						Logger.d("size",commond+" + "+mount_dir);
						// A removal is reported only if the directory was not already marked
						// unmounted, so a repeated remove command for the same path is swallowed.
						if(updateMountState(mount_dir,false))
							mountNotifier.onMountPointChanged(mount_dir);	
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		return ret;
	}

	/**
	 * Records the new state and returns whether it should be reported. Trace for one path: mount
	 * stores true and returns true; remove sees true, stores false and returns true; a second
	 * remove sees false and returns false; a remove for a path never seen stores false and returns
	 * true. A null or empty path returns false, and any exception returns true so the caller still
	 * reports.
	 */
	private boolean updateMountState(String mountDir, boolean mounted) {
		boolean res=true;
		try {
			if(!TextUtils.isEmpty(mountDir)){
				if(mountStates==null){
					mountStates = new HashMap();
				}
				if(mounted){
					mountStates.put(mountDir,true);
				}else{
					Boolean state = (Boolean)mountStates.get(mountDir);
					if(state!=null){
						if(state){
							mountStates.put(mountDir, false);
						}else{
							res=false;
						}
					}else{
						mountStates.put(mountDir, false);
					}
				}
			} else{
				res=false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			res=true;
		}
		return res;
	}

	@Override
    public void onCreate() {
        super.onCreate();
        // onStartCommand skips both commands while this is null, so the monitor must exist before
        // commands can be reported.
        mountNotifier = new MountMonitor(this);
        mountReceiver = MountReceiver.register(this);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return binder.asBinder();
    }

    @Override
    public void onDestroy() {
    	// Unregisters only when registration in onCreate gave back a receiver.
    	if(mountReceiver != null) {
    		unregisterReceiver(mountReceiver);
    	}
    	super.onDestroy();
    }
}
