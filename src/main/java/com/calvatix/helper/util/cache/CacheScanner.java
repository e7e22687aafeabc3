/*
 * Measures app-related files on shared storage, using records from the FileCacheDao database.
 * calculateLeftover sums files tied to packages that are no longer installed, and
 * calculateInstalled sums files of packages that are still installed. Both decrypt each
 * comma-separated stored path, place it under APPGlobal.sdcardPath and walk the existing files and
 * folders recursively. Results go into the public size fields and path lists; a method returns
 * true only when it read through all records.
 */
package com.calvatix.helper.util.cache;

import android.content.Context;
import android.text.TextUtils;

import com.calvatix.helper.application.APPGlobal;
import com.calvatix.helper.db.FileCacheDao;
import com.calvatix.helper.db.ReviewDbHelper;
import com.calvatix.helper.db.bean.FileCacheInfo;
import com.calvatix.helper.util.MiscUtils;
import com.calvatix.helper.util.crypto.DesCipher;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public final class CacheScanner {
	public ArrayList<String> installedPaths;
	public ArrayList<String> leftoverPaths;
	public long leftoverSize = 0L;
	public long installedSize = 0L;
	public Context context;
	public FileCacheDao database;

	public CacheScanner(Context c) {
		this.context = c;
		this.leftoverPaths = new ArrayList<String>();
		this.installedPaths = new ArrayList<String>();

		try {
			// If the database can't be opened, database stays null, and both calculate methods
			// then end in their catch block and return false.
			this.database = new FileCacheDao(ReviewDbHelper.getInstance(this.context).getWritableDatabase());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public final boolean calculateLeftover() {
		// Only the size is reset here. leftoverPaths keeps the entries added by earlier calls.
		this.leftoverSize = 0L;
		boolean result = false;

		try {
			Iterator iterator = this.database.queryAll().iterator();

			while (true) {
				FileCacheInfo info;
				do {
					do {
						do {
							do {
								do {
									do {
										// The nested loops act as a filter. A record is skipped
										// unless its packageName is non-empty, that package isn't
										// installed, isAllUninstalled holds, leftoverPaths is
										// non-empty, storageType is "sdcard" and external storage
										// is available.
										if (!iterator.hasNext()) {
											result = true;
											return result;
										}

										info = (FileCacheInfo) iterator.next();
									} while (TextUtils.isEmpty(info.packageName));
								} while (APPGlobal.instance.getLocalAppManager().isInstalled(info.packageName));
							} while (!isAllUninstalled(info));
						} while (TextUtils.isEmpty(info.leftoverPaths));
					} while (!"sdcard".equals(info.storageType));
				} while (!MiscUtils.isExternalStorageAvailable());

				// A stored value such as "p1,p2" gives two encrypted entries, and each is
				// decrypted on its own. Entries that decrypt to empty or point at missing files
				// are skipped.
				String[] paths = info.leftoverPaths.split(",");
				if (paths != null) {
					int count = paths.length;

					for (int i = 0; i < count; ++i) {
						String path = paths[i];
						path = DesCipher.decryptFromBase64("YOUR_DES_KEY", path);
						if (!TextUtils.isEmpty(path)) {
							File f = new File(APPGlobal.sdcardPath + path);
							if (f.exists()) {
								this.addLeftoverSize(f);
								this.leftoverPaths.add(f.getAbsolutePath());
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Returns true when relatedPackages is empty or none of its comma-separated packages is
	 * installed. Returns false as soon as one of them is installed, or when an exception occurs.
	 */
	private static boolean isAllUninstalled(FileCacheInfo info) {
		boolean bool = false;

		try {
			if (TextUtils.isEmpty(info.relatedPackages)) {
				bool = true;
			} else {
				String[] packages = info.relatedPackages.split(",");
				if (packages != null) {
					int count = packages.length;

					for (int i = 0; i < count; ++i) {
						String packageName = packages[i];
						if (APPGlobal.instance.getLocalAppManager().isInstalled(packageName)) {
							return bool;
						}
					}

					// 没有关联包时不算已全部卸载
					bool = count > 0;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bool;
	}

	public final boolean calculateInstalled() {
		this.installedSize = 0L;
		boolean result = false;

		try {
			Iterator iterator = this.database.queryAll().iterator();

			while (true) {
				FileCacheInfo info;
				do {
					do {
						do {
							do {
								do {
									if (!iterator.hasNext()) {
										result = true;
										return result;
									}

									// This is the same filter as calculateLeftover, but the
									// install state is reversed and there is no related-package
									// check: the package must be installed and installedPaths must
									// be non-empty.
									info = (FileCacheInfo) iterator.next();
								} while (TextUtils.isEmpty(info.packageName));
							} while (!APPGlobal.instance.getLocalAppManager().isInstalled(info.packageName));
						} while (TextUtils.isEmpty(info.installedPaths));
					} while (!"sdcard".equals(info.storageType));
				} while (!MiscUtils.isExternalStorageAvailable());

				String[] paths = info.installedPaths.split(",");
				if (paths != null) {
					int count = paths.length;

					for (int i = 0; i < count; ++i) {
						String path = paths[i];
						path = DesCipher.decryptFromBase64("YOUR_DES_KEY", path);
						if (!TextUtils.isEmpty(path)) {
							File f = new File(APPGlobal.sdcardPath + path);
							if (f.exists()) {
								this.addInstalledSize(f);
								this.installedPaths.add(f.getAbsolutePath());
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Recurses through folders and adds up file lengths. A folder that can't be listed adds
	 * nothing, and an exception stops only the branch where it happens, because each call catches
	 * its own.
	 */
	private void addInstalledSize(File f) {
		try {
			if (f.isFile()) {
				this.installedSize += f.length();
			} else if (f.isDirectory()) {
				File[] files = f.listFiles();
				if (files != null && files.length != 0) {
					for (int i = 0; i < files.length; ++i) {
						this.addInstalledSize(files[i]);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void addLeftoverSize(File f) {
		try {
			if (f.isFile()) {
				this.leftoverSize += f.length();
			} else if (f.isDirectory()) {
				File[] files = f.listFiles();
				if (files != null && files.length != 0) {
					for (int i = 0; i < files.length; ++i) {
						this.addLeftoverSize(files[i]);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
