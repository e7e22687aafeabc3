package com.calvatix.helper.filemanager;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.calvatix.helper.ICalvatixFileManagerService;

final class FileManagerServiceConnection implements ServiceConnection {
	final FileMangerEnterAct activity;

	FileManagerServiceConnection(final FileMangerEnterAct activity) {
		this.activity = activity;
	}

	/**
	 * Disconnection changes nothing, so fileManagerService keeps the interface from the last connection.
	 */
	@Override
	public final void onServiceDisconnected(final ComponentName componentName) {
	}

	@Override
	public final void onServiceConnected(final ComponentName componentName, final IBinder binder) {
		// fileManagerService stays null until the bind completes, so callers must handle null.
		this.activity.fileManagerService = ICalvatixFileManagerService.Stub.asInterface(binder);
	}
}
