/*
 * Listener contract driven by StorageWalker.walk: reset before the walk, onFile for each file
 * passed on, and finish after a walk that completed.
 */
package com.calvatix.helper.util.cache;

import java.io.File;

public abstract interface FileCallback {
	public abstract void onFile(File file);

	public abstract void finish();

	public abstract void reset();
}
