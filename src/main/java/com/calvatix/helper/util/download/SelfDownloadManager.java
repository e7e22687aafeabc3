/*
 * Tracks downloads by uri. startDownload names the target file, and startTask checks for a
 * duplicate and free space before starting a DownloadTask; cancel, resume and lookup use the same
 * uri-keyed tasks map. One DownloadBroadcaster listens to every task started or resumed here and
 * removes finished or failed tasks from that map, while a DownloadHandler on the main looper shows
 * toasts. Records go through a DownloadDao, and getDownloadStatus folds installed-package checks
 * and per-url flags into one display status code.
 */
package com.calvatix.helper.util.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.calvatix.helper.application.APPGlobal;
import com.calvatix.helper.bean.ApkInfo;
import com.calvatix.helper.db.AppUpdateIgnoreDao;
import com.calvatix.helper.db.ReviewDbHelper;
import com.calvatix.helper.util.Logger;
import com.calvatix.helper.util.MiscUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 下载的管理器
 */
public final class SelfDownloadManager
{
	Context context;
	// 用于保存正在下载的任务
	Map tasks;
	/**
	 * Bound to the main looper, so the toasts and the retry dialog run on the main thread whatever
	 * thread calls into the manager.
	 */
	@SuppressLint("HandlerLeak")
	Handler uiHandler = new DownloadHandler(this, Looper.getMainLooper());
	/**
	 * One shared listener for every task started or resumed here; it reads this manager's context,
	 * tasks map and uiHandler.
	 */
	private DownloadTask.DownloadListener taskListener = new DownloadBroadcaster(this);
	private AppUpdateIgnoreDao appUpdateIgnoreDao;

	private PackageManager packageManager;
	private DownloadDbHelper downloadDatabase;
	private DownloadDao downloadDao;
	private Handler workerHandler = null;

	/**
	 * Per-url task state read by getDownloadStatus; a null instance counts as all three false.
	 */
	public static final class DownloadFlags
	{
		public boolean running;
		public boolean installed;
		public boolean updatable;
	}

	/**
	 * The constructor calls new Handler() with no looper, so it has to run on a thread that has a
	 * Looper, such as the main thread, or the Handler constructor throws.
	 */
	public SelfDownloadManager(Context context)
	{
		this.context = context;
		this.downloadDatabase = DownloadDbHelper.getInstance(context);
		this.downloadDao = new DownloadDao(this.downloadDatabase);

		this.tasks = new HashMap();
		this.packageManager = context.getPackageManager();
		// If the ignore-list database cannot be opened, the error is swallowed and appUpdateIgnoreDao stays
		// null.
		try
		{
			this.appUpdateIgnoreDao = new AppUpdateIgnoreDao(ReviewDbHelper.getInstance(this.context).getWritableDatabase());
		}
		catch (Exception e)
		{
		}

		workerHandler = new Handler();
	}
	
	public final void stopAll()
	{
		// Only marks records interrupted through the DAO; tasks in the map are left as they are.
		this.downloadDao.markInterrupted();
	}

	/**
	 * 检查apps底下是否有版本 从而决定apps的download状态
	 */
	public final int getDownloadStatus(String offeredPackage, String downloadUrl, String installedPackage, int versionCode, String versionName)
	{
		// Note the argument order: installedPackage is looked up as the installed package and
		// offeredPackage is the offered one. Task flags are only read when the install status is
		// neither 1 nor 2.
		int installStatus = getInstallStatus(installedPackage, offeredPackage, versionCode, versionName);
		SelfDownloadManager.DownloadFlags flags = null;
		if ((installStatus != 1) && (installStatus != 2)){

			flags = com.calvatix.helper.application.APPGlobal.instance.getLocalAppManager().getDownloadStatus(downloadUrl);
		}
		boolean installed = false;
		boolean updatable = false;
		boolean running = false;
		if (flags != null)
		{
			installed = flags.installed;
			updatable = flags.updatable;
			running = flags.running;
		}
		int status;
		// Install statuses 3, 4 and 5 map to 10, 8, 9 or 7 and status 0 maps to 4, 2, 3 or 1,
		// checking installed, then updatable, then running; 2 gives 12 and 1 gives 6. Example: the
		// same package installed with code 5 and offered with code 6 gives 3, and a task flagged
		// updatable then gives 8.
		if (installStatus >= 3)
		{
			if (installed)
				status = 10;
			else if (updatable)
				status = 8;
			else if (running)
				status = 9;
			else
				status = 7;
		}
		else
		{
			if (installStatus == 2)
			{
				status = 12;
			}
			else
			{
				if (installStatus == 1)
				{
					status = 6;
				}
				else
				{
					if (installed)
					{
						status = 4;
					}
					else
					{
						if (updatable)
							status = 2;
						else
							status = (running) ? 3 : 1;
					}
				}
			}
		}
		return status;
	}

	/**
	 * 检查本地是否安装 并作相应返回
	 * 
	 * @return 0，未安装；1，已安装；3，版本号大于已安装版本；4，版本号相同但版本名不同；5，另一包名已安装且版本号更低
	 */
	private int getInstallStatus(String packageName, String offeredPackage, int versionCode, String versionName)
	{
		int result = 1;
		try
		{
			// This returns 0 when packageName is not installed, even if offeredPackage is. Any
			// exception also ends in 0.
			PackageInfo installedInfo = getPackageInfoSafe(packageName);
			if (installedInfo != null)
			{
				if ((packageName != null) && (packageName.equals(offeredPackage)))
				{
					// Example with the same package installed at code 5: offered code 5 named 1.1
					// against installed 1.0 gives 4, the same with an empty name gives 1, and
					// offered code 4 also gives 1.
					if (versionCode > installedInfo.versionCode)
						return 3;
					if ((versionCode == installedInfo.versionCode) && (!TextUtils.isEmpty(versionName)) && (!versionName.equals(installedInfo.versionName)))
						result = 4;
					return result;
				}
				// For a different package the result is 5 only when offeredPackage is installed with
				// a lower code. Otherwise it is 1, including when offeredPackage is not installed.
				PackageInfo offeredInfo = getPackageInfoSafe(offeredPackage);
				if ((offeredInfo != null) && (versionCode > offeredInfo.versionCode))
					result = 5;
				return result;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return 0;
	}

	private PackageInfo getPackageInfoSafe(String packageName)
	{
		PackageInfo info = null;
		try
		{
			// Any failure, including a package that is not installed, is swallowed and returns
			// null, which callers treat as not installed.
			info = this.packageManager.getPackageInfo(packageName, 0);
		}
		catch (Exception e)
		{
		}
		return info;
	}

	/**
	 * 得到下载列表
	 */
	public final List getDownloadList()
	{
		// Result order is APKs on disk first (default dir, then its _0 to _20 siblings), then
		// unfinished downloads. Any exception returns whatever was collected up to that
		// point.
		ArrayList<ApkInfo> result = new ArrayList<ApkInfo>();
		try
		{
			List apks = new ArrayList();
			String apkPath = DownloadPaths.getDownloadDir();
			
			List defaultApks = APPGlobal.instance.getLocalAppManager().listApkFiles(DownloadPaths.getDownloadDir());
			if (defaultApks.size() > 0)
				apks.addAll(defaultApks);
			String path = DownloadPaths.getDownloadDir();
			// 依次扫描备用下载目录
			for (int i = 0; ; i++){
				Log.d("CalvatixSelfDownloadManager", "apk path"+path);
				// Indices 0 to 20 are scanned, 21 sibling directories; the log line above runs
				// once more before the break, and on its first pass prints the default directory.
				if (i > 20)
					break;

				// A trailing slash is moved after the suffix, so a base of dl/ gives dl_0/, and a
				// base of dl also gives dl_0/.
				if (apkPath.charAt(apkPath.length()-1) == '/') {
					path = apkPath.substring(0, apkPath.length()-1) + "_" + i + "/";
				}else{
					path = apkPath + "_" + i + "/";
				}
				List dirApks = APPGlobal.instance.getLocalAppManager().listApkFiles(path);
				if (dirApks.size() > 0)
					apks.addAll(dirApks);				
			}
			
			List completed = queryDownloads(2);
			for (Iterator it = apks.iterator(); it.hasNext();)
			{
				ApkInfo apk = (ApkInfo) it.next();
				for (int k = 0;; k++)
				{
					try
					{
						if (k >= completed.size())
							break;
						// Each APK gets the first completed record whose package name and saved
						// path both equal its own; an exception ends the search for that APK only.
						if ((!apk.packageName.equals(((DownloadInfo) completed.get(k)).packageName)) || (!apk.path.equals(((DownloadInfo) completed.get(k)).filePath)))
							continue;
						apk.downloadInfo = ((DownloadInfo) completed.get(k));
						break;
					}
					catch (Exception e)
					{
						e.printStackTrace();
						break;
					}
				}
			}
			if (apks.size() > 0)
				result.addAll(apks);
			// Unfinished records follow the disk APKs, without those of status 1004, which
			// toDisplayBeans leaves out.
			List unfinished = queryDownloads(1);
			ArrayList unfinishedBeans = toDisplayBeans(unfinished);
			if ((unfinishedBeans != null) && (unfinishedBeans.size() > 0))
				result.addAll(unfinishedBeans);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Copies each record whose status is not 1004 into an ApkInfo; null or empty input gives null,
	 * not an empty list, so callers check for null.
	 */
	private static ArrayList toDisplayBeans(List downloads)
	{
		ArrayList<ApkInfo> beans = null;
		if ((downloads != null) && (downloads.size() > 0))
		{
			beans = new ArrayList<ApkInfo>();
			for (Iterator it = downloads.iterator(); it.hasNext();)
			{
				DownloadInfo info = (DownloadInfo) it.next();
				try
				{
					if (info.status != 1004)
					{
						ApkInfo apk = new ApkInfo();
						apk.downloadUrl = info.uri;
						apk.path = info.filePath;
						apk.label = info.appName;
						apk.packageName = info.packageName;
						apk.versionCode = info.versionCode;
						apk.versionName = info.versionName;
						apk.downloadInfo = info;
						beans.add(apk);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		return beans;
	}

	/**
	 * 开始下载
	 * 
	 * @param info
	 *            info
	 * @param fileSize
	 *            用于生成文件名
	 */
	public final DownloadTask startDownload(DownloadInfo info, long fileSize)
	{
		// fileSize becomes the size part of the file name when the uri does not end in .apk. The
		// caller's filePath is overwritten before the start.
		String filePath = buildApkPath(info.uri, info.packageName, info.versionCode, fileSize);
		info.filePath = filePath;
		Logger.debug("size", "info ::: " + info.toString());
		return startTask(info);
	}
	
	/**
	 * 开始下载，返回DownloadTask
	 * 
	 * @param info
	 *            info
	 */
	public final DownloadTask startTask(DownloadInfo info)
	{
		DownloadTask downloadTask = new DownloadTask(context, info, this.downloadDao);
		String uri = info.uri;
		DownloadTask task = null;
		// A new task starts when the uri is untracked, has no database record, or its record's
		// status is not 1001; only a tracked uri whose record has status 1001 counts as a
		// duplicate and gets toast 2 plus the tracked task.
		if ((!this.tasks.containsKey(uri)) ||(downloadDao.findByUri(info.uri) == null)|| (downloadDao.findByUri(info.uri).status != 1001)){
            if (hasEnoughSpace(info)){
                try{
                	// The task enters the map before start, and recordDownload runs only when
                	// appId is not blank; if anything here throws, the method returns null.
                	tasks.put(uri, downloadTask);
                	if(!MiscUtils.isBlank(info.appId))
                	{
                		((APPGlobal)context.getApplicationContext()).getAccount().recordDownload(info.appId);
                	}
                	task = downloadTask.start(this.taskListener);
                }catch (Exception e2){
                	e2.printStackTrace();
                	task = null;
                }
                return task;
            }else{
                try{
                    // Removing pending message 1 first leaves at most one queued low-space toast
                    // when several starts fail together.
                    this.uiHandler.removeMessages(1);
                    this.uiHandler.sendEmptyMessage(1);
                    return null;
                }catch (Exception e){
                    e.printStackTrace();
                    return null;
                }
            }
        }else{
            if (uiHandler != null)
                this.uiHandler.sendEmptyMessage(2);
            return (DownloadTask)this.tasks.get(uri);
        }
	}

	private static boolean hasEnoughSpace(DownloadInfo info)
	{
		try
		{
			// Free space is measured on external storage when available, otherwise on the data
			// partition, as available blocks times block size.
			String rootPath = MiscUtils.isExternalStorageAvailable() ? Environment.getExternalStorageDirectory().getPath()
					: Environment.getDataDirectory().getPath();
			StatFs statFs = new StatFs(rootPath);
			long availableBlocks = statFs.getAvailableBlocks();
			long blockSize = statFs.getBlockSize();
			long freeBytes = blockSize * availableBlocks;
			Logger.debug("selfup", "剩余容量是：" + freeBytes + "KB and 文件大小为： " + info.getTotalBytes() + "KB");
			boolean enough = true;
			// A free count of 0 does not block and any exception returns true, so only a known
			// nonzero free count below the total bytes refuses; for example 1000 free against 5000
			// total gives false.
			if ((freeBytes != 0L) && (freeBytes < info.getTotalBytes()))
				enough = false;
			return enough;

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * 通过下载地址，得到下载任务
	 */
	public final DownloadTask getTask(String downloadUri)
	{
		DownloadTask task = null;
		// A blank uri logs and returns null without a map lookup; otherwise null means the uri is
		// untracked.
		if (MiscUtils.isBlank(downloadUri))
		{
			task = null;
			Logger.debug("CalvatixSelfDownloadManager", "get file downloadUri null");
		}
		else
		{
			task = (DownloadTask) this.tasks.get(downloadUri);
		}
		return task;
	}

	/**
	 * 通过下载地址、包名、版本号构建文件路径
	 * 
	 * @param uri
	 *            下载地址
	 * @return 文件路径
	 */
	public static String buildApkPath(String uri, String packageName, int versionCode, long fileSize)
	{
		// An empty uri throws IllegalArgumentException before any directory is created.
		if (TextUtils.isEmpty(uri))
		{
			throw new IllegalArgumentException();
		}
		String apkPath = DownloadPaths.getDownloadDir();
		File downPath = new File(apkPath);
		try{
		    downPath.mkdirs();
		}catch (Exception e){
		    e.printStackTrace();
		}
		// 目录不可用时依次尝试备用目录
		for (int i = 0; ; i++){
			Log.d("CalvatixSelfDownloadManager", "apk path"+apkPath);
			// The first pass checks the default directory, and each later pass checks the sibling
			// made on the pass before, so pass 1 checks dir_0. After pass 21 the loop stops and
			// dir_20 is used even if it is still unusable.
			if ((downPath.exists() && downPath.canRead() && downPath.canWrite()) || i > 20)
				break;
			String path = DownloadPaths.getDownloadDir();
            if (path.charAt(path.length() - 1) == '/'){
            	apkPath = path.substring(0, path.length()-1) + "_" + i + "/";
            	
            }else{
            	apkPath = path + "_" + i + "/";
            }
			downPath = new File(apkPath);
			try{
			    downPath.mkdirs();
			}catch (Exception e){
			    e.printStackTrace();
			}
        }
		StringBuilder pathBuilder = new StringBuilder();
		pathBuilder.append(apkPath);
		apkPath = null;
		
		if (TextUtils.isEmpty(uri)){
            throw new IllegalArgumentException();
        }
		StringBuffer nameBuffer = new StringBuffer();
		// The check ignores case. A uri ending in game.APK keeps its last path segment, game.APK;
		// any other uri gets packageName_versionCode_fileSize.apk, for example
		// com.demo_12_3456.apk.
		if (!uri.toLowerCase().endsWith(".apk")){				
			nameBuffer.append(packageName);
			nameBuffer.append("_");
			nameBuffer.append(versionCode);
			nameBuffer.append("_");
			nameBuffer.append(fileSize);
			nameBuffer.append(".apk");
		}else{
			apkPath = uri.substring(uri.lastIndexOf(File.separator) +1);
			nameBuffer.append(apkPath);
		}
		// The file name is appended straight onto the directory string, with no separator added.
		pathBuilder.append(nameBuffer.toString());
		return pathBuilder.toString();
	}
	
	public final DownloadTask startDownloadByUri(String uri, boolean fromUpdate)
	{
		DownloadTask task = null;
		DownloadInfo info;
		try
		{
			info = new DownloadInfo();
			// The new info holds only the uri and, for update downloads, the flag.
			if (fromUpdate){
                info.setFlag(true);
            }
			info.uri = uri;
			task = this.getTask(uri);
			if (task == null)
			{
				// A task created here is registered before resume; resume's result is returned, or
				// null if anything throws.
				task = new DownloadTask(this.context, info, this.downloadDao);
				this.tasks.put(info.uri, task);
			}
			task = task.resume(taskListener);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			task = null;
		}
		return task;
	}

	/**
	 * 通过下载地址，取消下载
	 * 
	 * @param uri
	 *            下载地址
	 * @return 是否取消成功
	 */
	public final boolean cancelDownload(String uri)
	{
		boolean deleted = false;
		DownloadTask task = null;
		try
		{
			task = this.getTask(uri);
			if (task == null)
			{
				// With no tracked task, a task holding only the uri is built so that delete(true)
				// still runs. The method returns delete's result, or false if anything throws.
				DownloadInfo info = new DownloadInfo();
				info.uri = uri;
				task = new DownloadTask(this.context, info, this.downloadDao);
			}
			deleted = task.delete(true);
			// The uri leaves the map once delete returns, whatever its result.
			if (this.tasks.containsKey(uri)){
                this.tasks.remove(uri);
            }
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return deleted;
	}
	
	/**
     * 从下载数据库读取下载任务信息
     * @param type 0，全部；1，未完成；2，已完成
     */
    private List queryDownloads(int type){
    	Cursor cursor = null;
        ArrayList arrayList = new ArrayList();
        DownloadDao downloadDao = this.downloadDao;
        SQLiteDatabase database = downloadDao.dbHelper.getWritableDatabase();
        // Any type other than 0, 1 or 2 leaves the cursor null, so an empty list comes back.
        switch(type){
            case 0:
                cursor = database.query(DownloadDbHelper.getTableName(), new String[]{"*"}, (String)null, (String[])null, (String)null, (String)null, (String)null);
                break;
            case 1:
                cursor = database.query(DownloadDbHelper.getTableName(), new String[]{"*"}, "nowbytes < totalbytes", (String[])null, (String)null, (String)null, (String)null);
                break;
            case 2:
                cursor = database.query(DownloadDbHelper.getTableName(), new String[]{"*"}, "nowbytes == totalbytes", (String[])null, (String)null, (String)null, (String)null);
                break;
            default:
                break;
        }

        if (cursor != null){
            while(cursor.moveToNext()){
                DownloadInfo info = new DownloadInfo();
                // Each row is copied column by column into a new DownloadInfo, with byte counts
                // read as ints; the cursor is closed after the last row.
                info.uri = cursor.getString(cursor.getColumnIndex("uri"));
                info.appId = cursor.getString(cursor.getColumnIndex("appid"));
                info.iconUri = cursor.getString(cursor.getColumnIndex("iconuri"));
                info.appName = cursor.getString(cursor.getColumnIndex("name"));
                info.packageName = cursor.getString(cursor.getColumnIndex("package"));
                info.startTime = cursor.getString(cursor.getColumnIndex("begindate"));
                info.setCurrentBytes(cursor.getInt(cursor.getColumnIndex("nowbytes")));
                info.setTotalBytes(cursor.getInt(cursor.getColumnIndex("totalbytes")));
                info.filePath = cursor.getString(cursor.getColumnIndex("savePath"));
                info.status = cursor.getInt(cursor.getColumnIndex("status"));
                info.versionName = cursor.getString(cursor.getColumnIndex("versionname"));
                info.versionCode = cursor.getInt(cursor.getColumnIndex("versioncode"));
                info.costTime = cursor.getLong(cursor.getColumnIndex("costtime"));
                arrayList.add(info);
            }
            cursor.close();
        }

        return arrayList;
    }

    /** 
     * 得到某个下载任务的info
     * @param uri the url of downloaded app
     */
	public final DownloadInfo getDownloadInfo(String uri){
        // Reads the stored record straight from the DAO, whether or not a task for the uri is in
        // the map.
        return this.downloadDao.findByUri(uri);
    }
	
}
