/*
 * Walks shared storage once and feeds the files it finds to the registered FileCallback listeners.
 * walk resets every callback and picks the storage roots: folders under /mnt/ whose name contains
 * sdcard, or else the external storage directory. It visits those roots depth-first, hands each
 * file whose parent folder is writable to every callback, and then calls finish on each callback.
 * Callbacks must be added through addCallback before walk runs.
 */
package com.calvatix.helper.util.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import com.calvatix.helper.util.Logger;
import com.calvatix.helper.util.MiscUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public final class StorageWalker {
	private Context context;
	private ArrayList callbacks = new ArrayList();
	private ArrayList sdcardDirs;

	public StorageWalker(Context c) {
		this.context = c;
	}

	public final void clearCallbacks() {
		if (this.callbacks != null) {
			this.callbacks.clear();
		} else {
			this.callbacks = new ArrayList();
		}

	}

	public final void addCallback(FileCallback callback) {
		if (this.callbacks == null) {
			this.callbacks = new ArrayList();
		}

		this.callbacks.add(callback);
	}

	public final boolean walk() {
		try {
			Iterator iterator = this.callbacks.iterator();

			while (iterator.hasNext()) {
				FileCallback callback = (FileCallback) iterator.next();
				callback.reset();
			}

			File mntDir = new File("/mnt/");
			File dir;
			if (mntDir.isDirectory()) {
				this.sdcardDirs = new ArrayList();
				this.findSdcardDirs(mntDir);

				for (int i = 0; i < this.sdcardDirs.size(); ++i) {
					dir = (File) this.sdcardDirs.get(i);
					this.visitFiles(dir);
				}
			} else {
				// Without /mnt/, the external storage directory is visited as it is, with no
				// canonical resolution and no sdcard name check.
				this.visitFiles(Environment.getExternalStorageDirectory());
			}

			// finish runs only if the whole walk completed. Any Exception or Error above, such as
			// a stack overflow from deep recursion, jumps to the catch, and then no callback gets
			// finish.
			Iterator finishIterator = this.callbacks.iterator();

			while (finishIterator.hasNext()) {
				FileCallback callback = (FileCallback) finishIterator.next();
				callback.finish();
			}
		} catch (Exception | Error e) {
			;
		}

		// Returns false in every case, so the result says nothing about success.
		return false;
	}

	// 收集/mnt/下名称含sdcard的目录（解析后去重），没有则使用外部存储目录
	private void findSdcardDirs(File root) {
		try {
			File[] files = root.listFiles();
			if (files != null && files.length > 0) {
				int i = 0;

				while (true) {
					if (i >= files.length) {
						break;
					}

					// Resolves the canonical path of every entry, folder or not, just for this log
					// line.
					Logger.info("filepath",
							" n = " + files[i].getPath() + " r = " + MiscUtils.resolveCanonicalFile(files[i]).getPath());
					if (files[i].isDirectory() && files[i].getName().toLowerCase().contains("sdcard")) {
						File orginFile = MiscUtils.resolveCanonicalFile(files[i]);
						if (orginFile.isDirectory()) {
							boolean inArray = false;

							for (int index1 = 0; index1 < this.sdcardDirs.size(); ++index1) {
								// Comparing canonical Files keeps a symlinked alias and its target
								// from both being walked, which would hand their files to the
								// callbacks twice.
								if (orginFile.equals(this.sdcardDirs.get(index1))) {
									inArray = true;
								}
							}

							if (!inArray) {
								this.sdcardDirs.add(orginFile);
							}
						}
					}

					++i;
				}
			}

			if (this.sdcardDirs.size() == 0) {
				File f = MiscUtils.resolveCanonicalFile(Environment.getExternalStorageDirectory());
				if (f.isDirectory()) {
					this.sdcardDirs.add(f);
				}
			}

			Iterator iterator = this.sdcardDirs.iterator();

			while (iterator.hasNext()) {
				File dirs = (File) iterator.next();
				Logger.info("filepath", "fffff r = " + dirs.getPath());
			}
		} catch (Exception e) {
			;
		}

	}

	@SuppressLint({ "DefaultLocale" })
	private void visitFiles(File parent) {
		File[] files = parent.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; ++i) {
				if (files[i].isDirectory()) {
					this.visitFiles(files[i]);
				} else if (isWritable(files[i])) {
					try {
						Iterator iterator = this.callbacks.iterator();

						while (iterator.hasNext()) {
							FileCallback cb = (FileCallback) iterator.next();
							cb.onFile(files[i]);
						}
					} catch (Exception e) {
						;
					}
				}
			}
		}

	}

	private static boolean isWritable(File file) {
		boolean writable = false;

		try {
			writable = file.getParentFile().canWrite();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return writable;
	}
}
