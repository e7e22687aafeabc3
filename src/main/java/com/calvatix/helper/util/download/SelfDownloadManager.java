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
	/**
	 * context is read by DownloadHandler, DownloadBroadcaster and the retry classes through their
	 * owner field. The tasks map below is keyed by download uri. Entries leave it on completion,
	 * on error or on cancel.
	 */
	Context context;
	// 用于保存正在下载的任务
	Map tasks;
	/**
	 * This handler is bound to the main looper, so its toasts run on the UI thread whichever
	 * thread calls startTask. Its codes are 1 for not enough space, 2 for a task that already
	 * exists and 4 for a failure.
	 */
	@SuppressLint("HandlerLeak")
	Handler uiHandler = new DownloadHandler(this, Looper.getMainLooper());
	private DownloadTask.DownloadListener taskListener = new DownloadBroadcaster(this);
	private AppUpdateIgnoreDao appUpdateIgnoreDao;

	private PackageManager packageManager;
	private DownloadDbHelper downloadDatabase;
	private DownloadDao downloadDao;
	private Handler workerHandler = null;

	/**
	 * The task scheduler fills these in for each key. getDownloadStatus checks installed first,
	 * then updatable, then running.
	 */
	public static final class DownloadFlags
	{
		public boolean running;
		public boolean installed;
		public boolean updatable;
	}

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
		catch (Exception localException)
		{
		}

		// new Handler() binds to the calling thread's looper, so the constructor must run on a
		// thread that has one.
		workerHandler = new Handler();
	}
	
	/**
	 * This only marks stored records as interrupted. The tasks map and the running DownloadTask
	 * objects are left as they are.
	 */
	public final void stopAll()
	{
		this.downloadDao.markInterrupted();
	}

	/**
	 * 检查apps底下是否有版本 从而决定apps的download状态
	 */
	public final int getDownloadStatus(String paramString1, String paramString2, String paramString3, int paramInt, String paramString4)
	{
		// Note the argument order: paramString3 is looked up as the installed package and
		// paramString1 is the offered one. Task flags are only read when the install status is
		// neither 1 nor 2.
		int i = getInstallStatus(paramString3, paramString1, paramInt, paramString4);
		SelfDownloadManager.DownloadFlags localDownloadFlags = null;
		if ((i != 1) && (i != 2)){

			localDownloadFlags = com.calvatix.helper.application.APPGlobal.instance.getLocalAppManager().getDownloadStatus(paramString2);
		}
		boolean bool1 = false;
		boolean bool2 = false;
		boolean bool3 = false;
		if (localDownloadFlags != null)
		{
			bool1 = localDownloadFlags.installed;
			bool2 = localDownloadFlags.updatable;
			bool3 = localDownloadFlags.running;
		}
		int j;
		// Status 3 and above means a newer or differing build is on offer. Example: installed
		// versionCode 5, offered 6, no flags gives install status 3 and result 7.
		if (i >= 3)
		{
			if (bool1)
				j = 10;
			else if (bool2)
				j = 8;
			else if (bool3)
				j = 9;
			else
				j = 7;
		}
		else
		{
			if (i == 2)
			{
				j = 12;
			}
			else
			{
				if (i == 1)
				{
					j = 6;
				}
				else
				{
					// Not installed. The installed flag wins, then updatable, then running; 1
					// means no flag is set.
					if (bool1)
					{
						j = 4;
					}
					else
					{
						if (bool2)
							j = 2;
						else
							j = (bool3) ? 3 : 1;
					}
				}
			}
		}
		return j;
	}

	/**
	 * 检查本地是否安装 并作相应返回
	 * 
	 * @return 0，未安装；1，已安装；3，版本号大于已安装版本；4，版本号相同但版本名不同；5，另一包名已安装且版本号更低
	 */
	private int getInstallStatus(String paramString1, String paramString2, int paramInt, String paramString3)
	{
		int i = 1;
		try
		{
			// This returns 0 when paramString1 is not installed, even if paramString2 is. Any
			// exception also ends in 0.
			PackageInfo localPackageInfo1 = getPackageInfoSafe(paramString1);
			if (localPackageInfo1 != null)
			{
				// For the same package the version codes decide. Installed 5 and offered 6 gives
				// 3. Offered 5 with versionName "1.1" against an installed "1.0" gives 4. Offered
				// 4 gives 1.
				if ((paramString1 != null) && (paramString1.equals(paramString2)))
				{
					if (paramInt > localPackageInfo1.versionCode)
						return 3;
					if ((paramInt == localPackageInfo1.versionCode) && (!TextUtils.isEmpty(paramString3)) && (!paramString3.equals(localPackageInfo1.versionName)))
						i = 4;
					return i;
				}
				// For a different package the result is 5 only when paramString2 is installed with
				// a lower code. Otherwise it is 1, including when paramString2 is not installed.
				PackageInfo localPackageInfo2 = getPackageInfoSafe(paramString2);
				if ((localPackageInfo2 != null) && (paramInt > localPackageInfo2.versionCode))
					i = 5;
				return i;
			}
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
		return 0;
	}

	/**
	 * This returns null when the package is not found or when any other error occurs.
	 */
	private PackageInfo getPackageInfoSafe(String paramString)
	{
		PackageInfo localPackageInfo = null;
		try
		{
			localPackageInfo = this.packageManager.getPackageInfo(paramString, 0);
		}
		catch (Exception localException)
		{
		}
		return localPackageInfo;
	}

	/**
	 * 得到下载列表
	 */
	public final List getDownloadList()
	{
		// Result order is APKs on disk first (default dir, its _0 to _20 siblings, then the store
		// dir), then unfinished downloads. Any exception returns whatever was collected up to that
		// point.
		ArrayList<ApkInfo> localArrayList = new ArrayList<ApkInfo>();
		try
		{
			List localList1 = new ArrayList();
			String apkPath = DownloadPaths.getDownloadDir();
			
			List localList2 = APPGlobal.instance.getLocalAppManager().listApkFiles(DownloadPaths.getDownloadDir());
			if (localList2.size() > 0)
				localList1.addAll(localList2);
			String path = DownloadPaths.getDownloadDir();
			// 依次扫描备用下载目录
			for (int i = 0; ; i++){
				Log.d("CalvatixSelfDownloadManager", "apk path"+path);
				// The loop breaks only after i = 20, so 21 sibling directories are scanned, the
				// same ones buildApkPath falls back to.
				if (i > 20)
					break;

				// A trailing slash is dropped before the suffix, so "/x/dl/" becomes "/x/dl_3/"
				// for i = 3.
				if (apkPath.charAt(apkPath.length()-1) == '/') {
					path = apkPath.substring(0, apkPath.length()-1) + "_" + i + "/";
				}else{
					path = apkPath + "_" + i + "/";
				}
				List l = APPGlobal.instance.getLocalAppManager().listApkFiles(path);
				if (l.size() > 0)
					localList1.addAll(l);				
				File f = new File(path);
			}
			
			List localList3 = APPGlobal.instance.getLocalAppManager().listApkFiles(DownloadPaths.getDownloadDir());
			for (Object o3 : localList3)
			{
				ApkInfo a3 = (ApkInfo) o3;
				boolean listed = false;
				for (Object o1 : localList1)
				{
					if ((a3.path != null) && a3.path.equals(((ApkInfo) o1).path))
					{
						listed = true;
						break;
					}
				}
				if (!listed)
					localList1.add(a3);
			}
			// Completed records (nowbytes == totalbytes) attach to the file with the same package
			// name and path. The first match wins.
			List localList4 = queryDownloads(2);
			for (Iterator localIterator1 = localList1.iterator(); localIterator1.hasNext();)
			{
				ApkInfo localApkInfo = (ApkInfo) localIterator1.next();
				for (int k = 0;; k++)
				{
					try
					{
						if (k >= localList4.size())
							break;
						if ((!localApkInfo.packageName.equals(((DownloadInfo) localList4.get(k)).packageName)) || (!localApkInfo.path.equals(((DownloadInfo) localList4.get(k)).filePath)))
							continue;
						localApkInfo.downloadInfo = ((DownloadInfo) localList4.get(k));
						break;
					}
					catch (Exception localException)
					{
						// An error stops the search for this APK only. The APK is still listed,
						// just without downloadInfo.
						localException.printStackTrace();
						break;
					}
				}
			}
			if (localList1.size() > 0)
				localArrayList.addAll(localList1);
			// Unfinished records are added after the files.
			List localList5 = queryDownloads(1);
			ArrayList localArrayList2 = toDisplayBeans(localList5);
			if ((localArrayList2 != null) && (localArrayList2.size() > 0))
				localArrayList.addAll(localArrayList2);
		}
		catch (Exception localException2)
		{
			localException2.printStackTrace();
		}
		return localArrayList;
	}

	/**
	 * This returns null, not an empty list, for null or empty input. Records with status 1004 are
	 * skipped, and an item that throws is dropped on its own.
	 */
	private static ArrayList toDisplayBeans(List downloads)
	{
		ArrayList<ApkInfo> localArrayList = null;
		if ((downloads != null) && (downloads.size() > 0))
		{
			localArrayList = new ArrayList<ApkInfo>();
			for (Iterator localIterator = downloads.iterator(); localIterator.hasNext();)
			{
				DownloadInfo localDownloadInfo = (DownloadInfo) localIterator.next();
				try
				{
					if (localDownloadInfo.status != 1004)
					{
						ApkInfo localApkInfo = new ApkInfo();
						localApkInfo.downloadUrl = localDownloadInfo.uri;
						localApkInfo.path = localDownloadInfo.filePath;
						localApkInfo.label = localDownloadInfo.appName;
						localApkInfo.packageName = localDownloadInfo.packageName;
						localApkInfo.versionCode = localDownloadInfo.versionCode;
						localApkInfo.versionName = localDownloadInfo.versionName;
						localApkInfo.downloadInfo = localDownloadInfo;
						localArrayList.add(localApkInfo);
					}
				}
				catch (Exception localException)
				{
					localException.printStackTrace();
				}
			}
		}
		return localArrayList;
	}

	/**
	 * 开始下载
	 * 
	 * @param paramDownloadInfo
	 *            info
	 * @param paramLong
	 *            用于生成文件名
	 */
	public final DownloadTask startDownload(DownloadInfo paramDownloadInfo, long paramLong)
	{
		// paramLong becomes the size part of the file name when the uri does not end in .apk. The
		// caller's filePath is overwritten before the start.
		String str = buildApkPath(paramDownloadInfo.uri, paramDownloadInfo.packageName, paramDownloadInfo.versionCode, paramLong);
		paramDownloadInfo.filePath = str;
		Logger.debug("size", "info ::: " + paramDownloadInfo.toString());
		return startTask(paramDownloadInfo);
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
		// A tracked task is returned instead of started only while its stored record has status
		// 1001. Otherwise the new task replaces it in the map.
		if ((!this.tasks.containsKey(uri)) ||(downloadDao.findByUri(info.uri) == null)|| (downloadDao.findByUri(info.uri).status != 1001)){
            if (hasEnoughSpace(info)){
                try{
                	tasks.put(uri, downloadTask);
                	// The application object must be APPGlobal. A failure here is caught, and
                	// startTask then returns null.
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
                    // Removing any pending message 1 first keeps repeated attempts down to one
                    // queued toast.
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

	private static boolean hasEnoughSpace(DownloadInfo paramDownloadInfo)
	{
		try
		{
			// This checks external storage when available, otherwise the data partition, not the
			// target directory itself.
			String str = MiscUtils.isExternalStorageAvailable() ? Environment.getExternalStorageDirectory().getPath()
					: Environment.getDataDirectory().getPath();
			StatFs localStatFs = new StatFs(str);
			long l1 = localStatFs.getAvailableBlocks();
			long l2 = localStatFs.getBlockSize();
			// The product is in bytes. For example, 1000 blocks × 4096 = 4,096,000, which refuses
			// a 5,000,000-byte download. Zero free space or any error counts as enough.
			long l3 = l2 * l1;
			Logger.debug("selfup", "剩余容量是：" + l3 + "KB and 文件大小为： " + paramDownloadInfo.getTotalBytes() + "KB");
			boolean mbool = true;
			if ((l3 != 0L) && (l3 < paramDownloadInfo.getTotalBytes()))
				mbool = false;
			return mbool;

		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
		return true;
	}

	/**
	 * 通过下载地址，得到下载任务
	 */
	public final DownloadTask getTask(String downloadUri)
	{
		DownloadTask localDownloadTask = null;
		// Only in-memory tasks are searched. A blank uri gives null.
		if (MiscUtils.isBlank(downloadUri))
		{
			localDownloadTask = null;
			Logger.debug("CalvatixSelfDownloadManager", "get file downloadUri null");
		}
		else
		{
			localDownloadTask = (DownloadTask) this.tasks.get(downloadUri);
		}
		return localDownloadTask;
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
		// An empty uri throws IllegalArgumentException.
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
			// The default dir is tried first, then <dir>_0/ up to <dir>_20/, stopping at the first
			// that exists and is readable and writable. If none qualifies, the _20 path is used
			// anyway, because the check at i = 21 breaks before changing it.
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
		StringBuilder localStringBuilder = new StringBuilder();
		localStringBuilder.append(apkPath);
		apkPath = null;
		
		if (TextUtils.isEmpty(uri)){
            throw new IllegalArgumentException();
        }
		StringBuffer localStringBuffer = new StringBuffer();
		// Example: package "com.foo", versionCode 12 and size 345678 give "com.foo_12_345678.apk".
		if (!uri.toLowerCase().endsWith(".apk")){				
			localStringBuffer.append(packageName);
			localStringBuffer.append("_");
			localStringBuffer.append(versionCode);
			localStringBuffer.append("_");
			localStringBuffer.append(fileSize);
			localStringBuffer.append(".apk");
		}else{
			// An .apk uri keeps its last path segment as the file name.
			apkPath = uri.substring(uri.lastIndexOf(File.separator) +1);
			localStringBuffer.append(apkPath);
		}
		localStringBuilder.append(localStringBuffer.toString());
		return localStringBuilder.toString();
	}
	
	/**
	 * This reuses the tracked task for uri, or registers a new one holding only the uri and the
	 * update flag, then resumes it. It returns null on any exception.
	 */
	public final DownloadTask startDownloadByUri(String uri, boolean fromUpdate)
	{
		DownloadTask localTask = null;
		DownloadInfo localDownloadInfo;
		try
		{
			localDownloadInfo = new DownloadInfo();
			if (fromUpdate){
                localDownloadInfo.setFlag(true);
            }
			localDownloadInfo.uri = uri;
			localTask = this.getTask(uri);
			if (localTask == null)
			{
				localTask = new DownloadTask(this.context, localDownloadInfo, this.downloadDao);
				this.tasks.put(localDownloadInfo.uri, localTask);
			}
			localTask = localTask.resume(taskListener);
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
			localTask = null;
		}
		return localTask;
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
		boolean b = false;
		DownloadTask task = null;
		try
		{
			task = this.getTask(uri);
			if (task == null)
			{
				// With no tracked task, a task holding only the uri is built so that delete(true)
				// still runs. The method returns delete's result, or false if anything throws.
				DownloadInfo localDownloadInfo = new DownloadInfo();
				localDownloadInfo.uri = uri;
				task = new DownloadTask(this.context, localDownloadInfo, this.downloadDao);
			}
			b = task.delete(true);
			if (this.tasks.containsKey(uri)){
                this.tasks.remove(uri);
            }
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return b;
	}
	
	/**
     * 从下载数据库读取下载任务信息
     * @param type 0，全部；1，未完成；2，已完成
     */
    private List queryDownloads(int type){
    	Cursor localCursor = null;
        ArrayList arrayList = new ArrayList();
        DownloadDao downloadDao = this.downloadDao;
        SQLiteDatabase database = downloadDao.dbHelper.getWritableDatabase();
        // Any other type yields an empty list. Completion is judged by the byte counts, not by the
        // status column.
        switch(type){
            case 0:
                localCursor = database.query(DownloadDbHelper.getTableName(), new String[]{"*"}, (String)null, (String[])null, (String)null, (String)null, (String)null);
                break;
            case 1:
                localCursor = database.query(DownloadDbHelper.getTableName(), new String[]{"*"}, "nowbytes < totalbytes", (String[])null, (String)null, (String)null, (String)null);
                break;
            case 2:
                localCursor = database.query(DownloadDbHelper.getTableName(), new String[]{"*"}, "nowbytes == totalbytes", (String[])null, (String)null, (String)null, (String)null);
                break;
            default:
                break;
        }

        if (localCursor != null){
            while(localCursor.moveToNext()){
                DownloadInfo info = new DownloadInfo();
                info.uri = localCursor.getString(localCursor.getColumnIndex("uri"));
                info.appId = localCursor.getString(localCursor.getColumnIndex("appid"));
                info.iconUri = localCursor.getString(localCursor.getColumnIndex("iconuri"));
                info.appName = localCursor.getString(localCursor.getColumnIndex("name"));
                info.packageName = localCursor.getString(localCursor.getColumnIndex("package"));
                info.startTime = localCursor.getString(localCursor.getColumnIndex("begindate"));
                info.setCurrentBytes(localCursor.getInt(localCursor.getColumnIndex("nowbytes")));
                info.setTotalBytes(localCursor.getInt(localCursor.getColumnIndex("totalbytes")));
                info.filePath = localCursor.getString(localCursor.getColumnIndex("savePath"));
                info.status = localCursor.getInt(localCursor.getColumnIndex("status"));
                info.versionName = localCursor.getString(localCursor.getColumnIndex("versionname"));
                info.versionCode = localCursor.getInt(localCursor.getColumnIndex("versioncode"));
                info.costTime = localCursor.getLong(localCursor.getColumnIndex("costtime"));
                arrayList.add(info);
            }
            localCursor.close();
        }

        return arrayList;
    }

    /** 
     * 得到某个下载任务的info
     * @param uri the url of downloaded app
     */
	public final DownloadInfo getDownloadInfo(String uri){
        // This reads the stored record, not the in-memory task.
        return this.downloadDao.findByUri(uri);
    }
	
}
