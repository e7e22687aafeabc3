/*
 * Downloads one file described by a DownloadInfo and keeps its record in a DownloadDao. start()
 * runs a FullDownloader, which needs a 200 reply and writes the whole body from byte 0. resume()
 * reloads the record and runs a RangeDownloader, which asks for the bytes after currentBytes and
 * needs a 206 reply. Both write into a temp file named after the last URI segment, rename it to
 * info.filePath and check the archive's package name. Each worker's ProgressNotifier drives
 * listener progress on the main thread, and the worker waits on it for the last progress tick
 * before reporting the result. cancel() and delete() flag every queued worker and empty both
 * lists.
 */
package com.calvatix.helper.util.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.calvatix.helper.application.APPGlobal;
import com.calvatix.helper.stats.StatsDispatcher;
import com.calvatix.helper.http.HttpConfig;
import com.calvatix.helper.util.Logger;
import com.calvatix.helper.util.MiscUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public final class DownloadTask {
	
	/**
	 * Shared with ProgressHandler, which reads its byte counts on the main thread; resume()
	 * replaces it with the copy loaded from the database.
	 */
	DownloadInfo info;
	private DownloadDao database;
	/**
	 * Set by start() and resume(); ProgressHandler reads it directly to deliver onProgress and
	 * onComplete.
	 */
	DownloadListener listener;
	private final int progressInterval;
	
	/**
	 * Holds every worker started by start() and resume(), so that cancel() and delete() can flag
	 * them; a worker is removed only when one of those methods clears the list.
	 */
	private ArrayList fullTasks;
	private ArrayList rangeTasks;
	private Context context;
	
	public DownloadTask(Context c, DownloadInfo downloadInfo, DownloadDao downloadDao) {
		progressInterval = 800;
		info = downloadInfo;
		context = c;
		database = downloadDao;
		
		fullTasks = new ArrayList();
		rangeTasks = new ArrayList();
	}
	
	/**
	 * Status 1002 is the only status resume() accepts. The time since info.reserved, which a
	 * worker stamps when it starts, is added to costTime and persisted before the workers are
	 * flagged. A flagged worker stops at its next check inside the read loop, so a read already in
	 * progress still completes.
	 */
	public final void cancel() {
		try {
			info.status = 1002;
			info.costTime += SystemClock.uptimeMillis() - info.reserved;
			if (database != null) {
				database.updateProgress(info);
			}
			if (fullTasks != null) {
				for (int j = 0; j < fullTasks.size(); j++) {
					FullDownloader fullTask = (FullDownloader) fullTasks.get(j);
					fullTask.cancel();
				} 
				fullTasks.clear();
			}
			if (rangeTasks != null) {
				for (int j = 0; j < rangeTasks.size(); j++) {
					RangeDownloader rangeTask = (RangeDownloader) rangeTasks.get(j);
					rangeTask.cancel();
				}
				rangeTasks.clear();
			}
			System.gc();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * With deleteRecord true, the row whose uri matches is removed; with false, the row is kept
	 * and rewritten with status 1004. Returns false only if an exception escapes, and deleteFile
	 * swallows its own.
	 */
	public final boolean delete(boolean deleteRecord) {
		boolean ret = true;
		try {
			info.status = 1004;
			if (database != null) {
				if (deleteRecord) {
					database.dbHelper.getWritableDatabase()
							.delete(DownloadDbHelper.getTableName(), "uri = ?", new String[]{info.uri});
				} else {
					database.updateAppInfo(info);
				}
			}
			if (fullTasks != null) {
				for (int j = 0; j < fullTasks.size(); j++) {
					FullDownloader fullTask = (FullDownloader) fullTasks.get(j);
					fullTask.cancel();
				} 
				fullTasks.clear();
			}
			if (rangeTasks != null) {
				for (int j = 0; j < rangeTasks.size(); j++) {
					RangeDownloader rangeTask = (RangeDownloader) rangeTasks.get(j);
					rangeTask.cancel();
				}
				rangeTasks.clear();
			}
			// Same temp path formula the workers use, e.g. ".../files/app.apk" gives the temp dir
			// plus "app.apk".
			String tempFile = DownloadPaths.getTempDir() + getFileName(info.uri);
			deleteFile(tempFile);
			deleteFile(info.filePath);
		} catch (Exception ex) {
			ret = false;
			ex.printStackTrace();
		}
		return ret;
	}
	
	public final DownloadTask resume(DownloadListener downloadListener) {
		if (info != null && database != null) {
			// Bit 0 of flags is read from the in-memory object because the database copy replaces
			// it next, and setFlag carries the bit over.
			boolean auto = (info.flags & 1) > 0;
			DownloadInfo dbInfo = database.findByUri(info.uri);
			info = dbInfo;
			if (info != null) {
				info.setFlag(auto);
			}
		} 
		if (info == null) {
			return null;
		}
		// The listener is replaced before the status check, so even a resume() that returns null
		// keeps the new listener.
		listener = downloadListener;
		if (info.status != 1002) {
			return null;
		} else {
			if (info != null) {
				try {
					String fileName = getFileName(info.uri);
					String tempFile = DownloadPaths.getTempDir() + fileName;
					File temp = new File(tempFile);
					// With no temp file there is nothing to continue, so currentBytes drops to 0
					// and the Range header asks for the whole file; if creation fails, error 2 is
					// reported and null returned.
					if (!temp.exists()) {
						if (createFile(temp)) {
							info.setCurrentBytes(0L);
						} else {
							if (downloadListener != null) {
								downloadListener.onError(info, 2);
							} 
							return null;
						}// end of if/else
					}// end of if
					// The running status is persisted before the worker is queued, so the record
					// reflects the state even before the worker thread starts.
					info.status = 1001;
					if (database != null) {
						database.updateProgress(info);
					}// end of if
					RangeDownloader rangeTask = new RangeDownloader(info, downloadListener);
					rangeTasks.add(rangeTask);
					DownloadThreadPool.getPool().execute(rangeTask);
					return this;
				} catch (Exception ex) {
					ex.printStackTrace();
				}// end of try/catch
			}// end of if
		}// end of if/else
		return null;
	}
	
	/**
	 * Any file already at filePath is removed first, and the record is written with save() before
	 * a FullDownloader is queued on the shared pool. Always returns this; failures reach the
	 * caller only through the listener.
	 */
	public final DownloadTask start(DownloadListener downloadListener) {
		File file = new File(info.filePath);
		if (file.exists()) {
			Logger.e("test", "file exists");
			try {
				file.delete();
			} catch (Exception ex) {
				ex.printStackTrace();
			}// end of try/catch
		}// end of if
		listener = downloadListener;
		info.status = 1001;
		if (database != null) {
			database.save(info);
		}// end of if
		FullDownloader fullTask = new FullDownloader(info, downloadListener);
		fullTasks.add(fullTask);
		DownloadThreadPool.getPool().execute(fullTask);
		return this;
	}

	public final DownloadInfo getInfo() {
		return info;
	}

	/**
	 * Null or empty paths are ignored, and only regular files are deleted; errors are printed, not
	 * thrown.
	 */
	private static void deleteFile(String filePath) {
		try {
			if (!TextUtils.isEmpty(filePath)) {
				File file = new File(filePath);
				if (file.isFile() && file.exists()) {
					file.delete();
					Logger.log("update", "删除单个文件 " + filePath + " 成功！");
				}// end of if
			}// end of if
		} catch (Exception ex) {
			ex.printStackTrace();
		}// end of try/catch
	}
	
	public static String getFileName(String url) {
		return url.substring(url.lastIndexOf("/") + 1);
	}
	
	public final class RangeDownloader implements Runnable {
		
		/**
		 * Guarded by this object's monitor; checked once before connecting and once per buffer
		 * read.
		 */
		private boolean canceled;
		private DownloadInfo info;
		private DownloadListener listener;
		private ProgressNotifier notifier;

		public RangeDownloader(DownloadInfo downloadInfo, DownloadListener downloadListener) {
			canceled = false;
			info = downloadInfo;
			listener = downloadListener;
			notifier = new ProgressNotifier();
		}
		
		public final void cancel() {
			synchronized (this) {
				canceled = true;
			}// end of synchronized
		}// end of cancel

		@Override
		public final void run() {
			RandomAccessFile randomAccessFile = null;
			HttpURLConnection httpConnection = null;
			InputStream inputStream = null;
			synchronized (this) {
				if (canceled) {
					return;
				}// end of if
			}// end of synchronized
			if (info != null) {
				// Stamps the start of this run so that costTime later grows by the elapsed time.
				info.reserved = SystemClock.uptimeMillis();
			}// end of if
			
			try {
				URL url = new URL(info.uri);
				httpConnection = (HttpURLConnection) url.openConnection();
				httpConnection.setReadTimeout(30 * 1000);
			} catch (Exception ex) {
				ex.printStackTrace();
				if (listener != null) {
					listener.onError(info, 0);
				}// end of if
				httpConnection = null;
			}// end of try/catch
			if (httpConnection != null) {
				// Asks for everything after the stored byte count, e.g. 5000 bytes already saved
				// gives "bytes=5000-".
				httpConnection.addRequestProperty("Range", "bytes=" + info.getCurrentBytes() + "-");
				// The Referer and X- headers are added only for URIs that begin with this fixed
				// host prefix.
				if (info.uri.startsWith("http://apps.sfcdn.org")) {
					httpConnection.addRequestProperty("Referer", "http://app.calvatix.com");
					httpConnection.addRequestProperty("X-Device", HttpConfig.device);
					httpConnection.addRequestProperty("X-VersionName", HttpConfig.versionName);
					httpConnection.addRequestProperty("X-VersionCode", HttpConfig.versionCode);
					httpConnection.addRequestProperty("X-Channel", HttpConfig.channel);
				}
				// Stays 0 if getResponseCode throws, which sends the flow into the non-206 branch.
				int code = 0;
				try {
					code = httpConnection.getResponseCode();	
				} catch (IOException ex) {
					ex.printStackTrace();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// Only a partial-content reply is accepted; otherwise error 0 is reported and the
				// status and record are left as they were.
				if (code != 206) {
					httpConnection.disconnect();
					// 未按预期范围回复
					if (listener != null) {
						listener.onError(info, 0);
					}// end of if
				} else {
					File tmpFile = new File(DownloadPaths.getTempDir() + getFileName(info.uri));
					File reqFile = new File(info.filePath);
					try {
						if (reqFile.exists()) {
							reqFile.delete();
						}// end of if
					} catch (Exception ex2) {
						ex2.printStackTrace();
					}// end of try/catch
					
					int lenSize = (int) info.getCurrentBytes();
					try {
						randomAccessFile = new RandomAccessFile(tmpFile, "rw");
						// Seeking to the saved count makes the new bytes follow those already in
						// the temp file.
						randomAccessFile.seek(lenSize);
					} catch (FileNotFoundException ex4) {
						ex4.printStackTrace();
					} catch (IOException ex3) {
						ex3.printStackTrace();
					}
					try {
						// The reply length covers only the remainder, so the total is the saved
						// count plus it, e.g. 5000 + 15000 = 20000.
						int totalSize = lenSize + httpConnection.getContentLength();
						info.setTotalBytes(totalSize);
						inputStream = httpConnection.getInputStream();
					} catch (IOException ex2) {
						ex2.printStackTrace();
					}
					
					// Both the stream and the file must be open. Otherwise the else branch closes
					// whatever did open, sets 1002 so that a later resume() can retry, and reports
					// error 3.
					if (inputStream != null && randomAccessFile != null) {
						byte buffer[] = new byte[1024 * 100];
						int offset = 0;
						// Starts the main-thread progress loop, which reposts itself every 800 ms
						// until notifyDone runs or the bytes are complete.
						notifier.sendProgress();
						try {
							while((offset = inputStream.read(buffer)) != -1) {
								// Checked once per buffer of up to 100 KB. On cancel the streams
								// are closed and the progress loop is stopped; the record is not
								// updated here, because cancel() already persisted it.
								synchronized(this) {
									if (canceled) {// cancel the task
										if (inputStream != null) {
											inputStream.close();
										}// end of if
										if (randomAccessFile != null) {
											randomAccessFile.close();
										}// end of if
										notifier.notifyDone();
										return;
									}
								}//end synchronized(this)
								randomAccessFile.write(buffer, 0, offset);
								lenSize += offset;
								info.setCurrentBytes(lenSize);// 包括了以前已经读的
							}// end of while
							
							// moveFile creates the target's parent directories before renaming the
							// temp file into filePath.
							boolean moved = moveFile(tmpFile, reqFile);
							
							// 验证
							boolean packageMatches = true;
							// The check passes when info has no package name, when the archive
							// cannot be parsed, or when an exception is thrown; it fails only when
							// both names exist and differ.
							if (moved) {
								try {
									PackageInfo pinfo = APPGlobal.instance.getPackageManager().getPackageArchiveInfo(reqFile.getAbsolutePath(), 0);
									packageMatches = (TextUtils.isEmpty(info.packageName) || pinfo == null) ||
											pinfo.packageName.equals(info.packageName);
								} catch (Exception e) {
								}
							}
							
							// Waits up to 1600 ms, two progress intervals, for ProgressHandler to
							// call notifyDone once currentBytes equals totalBytes, so the final
							// progress reaches the listener before the result.
							synchronized(notifier) {//wait for the last progress notify
								try {
									notifier.wait(1600L);
								} catch (Exception e) {
								} // end try/catch
								
								// Status 1004 on failure; a package mismatch is reported as error
								// 1 ahead of a failed move, which is error 2.
								if (!moved || !packageMatches) {
									info.status = 1004;
									if (listener != null) {
										if (!packageMatches) {
											listener.onError(info, 1);
										} else if (!moved) {
											listener.onError(info, 2);
										} // end of if
									} 
								} else { 
									info.status = 1003;
									// Posts message 2 so that onComplete runs on the main thread
									// and is queued behind the progress messages.
									notifier.sendComplete();
									try {
										// When external storage is unavailable, makeAccessible is
										// applied to the file and then to each parent directory up
										// to the root.
										if (!MiscUtils.isExternalStorageAvailable()) {
											while (reqFile != null) {
												MiscUtils.makeAccessible(reqFile);
												reqFile = reqFile.getParentFile();
											}// end of while
										}// end of if
									} catch (Exception ex3) {
										ex3.printStackTrace();
									}// end of try/catch
								}// end of if/else
							}//end notifier
						} catch (IOException ex) {
							// Any IOException while reading or writing is reported as error 3.
							ex.printStackTrace();
							if (listener != null) {
								listener.onError(info, 3);
							}// end of if
						}// end of try/catch
						try {
							// Runs whatever the outcome of the loop, so the time spent and the
							// byte counts are always saved.
							info.costTime += SystemClock.uptimeMillis() - info.reserved;
							if (database != null) {
								database.updateProgress(info);
							}// end of if
						} catch (Exception ex) {
						}
						
						if (randomAccessFile != null) {
							try {
								randomAccessFile.close();
							} catch (IOException ex) {
								ex.printStackTrace();
							}// end of try/catch
						}// end of if
						
						if (inputStream != null) {
							try {
								inputStream.close();
							} catch (IOException ex) {
								ex.printStackTrace();
							}// end of try/catch
						}// end of if
						// Removes any pending progress message so that the main-thread loop stops.
						notifier.notifyDone();
					} else {
						if (randomAccessFile != null) {
							try {
								randomAccessFile.close();
							} catch (IOException ex) {
								ex.printStackTrace();
							}// end of try/catch
						}// end of if
						if (inputStream != null) {
							try {
								inputStream.close();
							} catch (IOException ex) {
								ex.printStackTrace();
							}// end of try/catch
						}// end of if
						httpConnection.disconnect();
						// Status 1002 lets a later resume() retry from the saved byte count.
						info.status = 1002;
						if (database != null) {
							database.updateProgress(info);
						}// end of if
						if (listener != null) {
							listener.onError(info, 3);
						}// end of if
					}// end of if/else
				}// end of if/else
			}// end of if
		}// end of run()
	}// end of class RangeDownloader

	/**
	 * Fresh download from byte 0; unlike RangeDownloader, it preallocates the temp file to the
	 * full length and always stops the progress loop in a finally block.
	 */
	final class FullDownloader implements Runnable {
		final ProgressNotifier notifier;
		private boolean canceled;
		private DownloadInfo info;
		private DownloadListener listener;

		public FullDownloader(DownloadInfo downloadInfo, DownloadListener downloadListener) {
			canceled = false;
			info = downloadInfo;
			listener = downloadListener;
			notifier = new ProgressNotifier();
		}

		public final void cancel() {
			synchronized (this) {
				canceled = true;
			}// end of synchronized
		}

		@Override
		public final void run() {
			RandomAccessFile randomAccessFile = null;
			HttpURLConnection httpConnection = null;
			InputStream inputStream = null;
			try {
				DownloadInfo info2 = info;
				DownloadListener listener2 = listener;
				synchronized (this) {
					if (canceled) {
						return;
					}// end of if
				}// end of synchronized
				// 统计下载 第一步
				try {
					// Before connecting, a stats event with code 1 and the context is dispatched
					// if packageName and appId are set and PackageManager cannot find the package;
					// any failure here is ignored.
					if (context != null && info2 != null && !TextUtils.isEmpty(info2.packageName) && !TextUtils.isEmpty(info2.appId)) {
							PackageInfo installedInfo = null;
							try {
								installedInfo = context.getPackageManager().getPackageInfo(info2.packageName, 0);
							} catch (Exception e) {
							}
							// not installed
							if (installedInfo == null) {
								StatsDispatcher.dispatch(true, context, 1, info2.appId);
							}
					}					
				} catch (Exception e) {
				}
				info = info2;
				listener = listener2;

				URL url = null;
				try {
					url = new URL(info.uri);
					httpConnection = (HttpURLConnection) url.openConnection();
					httpConnection.setReadTimeout(30 * 1000);
					if (info.uri.startsWith("http://apps.sfcdn.org")) {
						httpConnection.addRequestProperty("Referer", "http://app.calvatix.com");
						httpConnection.addRequestProperty("X-Device", HttpConfig.device);
						httpConnection.addRequestProperty("X-VersionName", HttpConfig.versionName);
						httpConnection.addRequestProperty("X-VersionCode", HttpConfig.versionCode);
						httpConnection.addRequestProperty("X-Channel", HttpConfig.channel);
					}
				}  catch (MalformedURLException ex0) {
					if (listener != null) {
						listener.onError(info, 0);
					}// end of if
					ex0.printStackTrace();
				} catch (IOException ex1) {
					ex1.printStackTrace();
					if (listener != null) {
						listener.onError(info, 0);
					}// end of if
				}// end of try/catch
				// url stays null only when the URI is malformed, and that case has already been
				// reported as error 0.
				if (url != null) {
					int code = 0;
					try {
						code = httpConnection.getResponseCode();
					} catch (IOException ex) {
						ex.printStackTrace();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					// Only a 200 reply is accepted; any other code, including the 0 left by a
					// failed getResponseCode, sets 1004 and reports error 0.
					if (code != HttpURLConnection.HTTP_OK) {
						httpConnection.disconnect();
						info.status = 1004;
						if (listener != null) {
							listener.onError(info, 0);
						}// end of if
					} else {
						int totalSize = httpConnection.getContentLength(); //return  -1 if the content-length is not known
						// getContentLength gives -1 when the length is unknown, and the download
						// is refused because the temp file is sized to this value.
						if (totalSize < 0) {
							info.status = 1004;
							if (listener != null) {
								listener.onError(info, 0);
							}// end of if
						} else {
							// The byte counters and the start time are reset, and the total is
							// persisted before any bytes are read.
							info.setTotalBytes(totalSize);
							info.setCurrentBytes(0L);
							info.reserved = SystemClock.uptimeMillis();
							if (database != null) {
								database.updateProgress(info);
							}// end of if
							
							File tmpFile = new File(DownloadPaths.getTempDir() + getFileName(info.uri));
							File reqFile = new File(info.filePath);
							try {
								if (reqFile.exists()) {
									reqFile.delete();
								}//end of if
							} catch (Exception ex2) {
								ex2.printStackTrace();
							}// end of try/catch
							notifier.sendProgress();
							
							if (info != null && info.isNeedCount()) {
								StatsDispatcher.dispatch(false, null, 0, info.appId);
							}
							// The file's parent directories are created here; RandomAccessFile in
							// "rw" mode creates the file itself if it is still missing.
							createFile(tmpFile);
							randomAccessFile = null;
							
							try {
								randomAccessFile = new RandomAccessFile(tmpFile, "rw");
								// Sizes the temp file to the full length, which also cuts off any
								// longer content left from an earlier run.
								randomAccessFile.setLength(totalSize);
							} catch (FileNotFoundException ex4) {
								ex4.printStackTrace();
							} catch (IOException ex3) {
								ex3.printStackTrace();
							}// end of try/catch
							
							try {
								inputStream = httpConnection.getInputStream();
							} catch (IOException ex2) {
								ex2.printStackTrace();
							}// end of try/catch
							// With no stream, the file is closed, the connection dropped, status
							// set to 1004, error 3 reported and the record saved before returning.
							if (inputStream == null) {
								if (randomAccessFile != null) {
									try {
										randomAccessFile.close();
									} catch (IOException ex) {
										ex.printStackTrace();
									}// end of try/catch
								}// end of if
								httpConnection.disconnect();
								info.status = 1004;
								if (listener != null) {
									listener.onError(info, 3);
								}// end of if
								if (database != null) {
									database.updateProgress(info);
								}// end of if
								notifier.notifyDone();
								return;
							}// end of if
							byte buffer[] = new byte[1024 * 100];
							int offset = 0;
							Logger.e("test", "real download...");
							try {
								int lenSize = 0;
								try {
									while (((offset = inputStream.read(buffer)) != -1)) {
										synchronized (this) {
											if (canceled) {
												// cancel the task
												if (inputStream != null) {
													inputStream.close();
												} // end of if
												if (randomAccessFile != null) {
													randomAccessFile.close();
												} // end of if
												notifier.notifyDone();
												return;
											}// end of if
										}// end of synchronized
										if (randomAccessFile != null) {
											// Each buffer is written at the running offset, e.g.
											// after two full 100 KB reads the next write starts at
											// byte 204800.
											randomAccessFile.seek(lenSize);
											randomAccessFile.write(buffer, 0, offset);
										}
										lenSize += offset;
										info.setCurrentBytes(lenSize);
									}// end of while
									boolean moved = moveFile(tmpFile, reqFile);
									boolean packageMatches = true;
									if (moved) {
										try {
											PackageInfo pinfo = APPGlobal.instance.getPackageManager().getPackageArchiveInfo(reqFile.getAbsolutePath(), 0);
											Log.d("fortest", " pg " + pinfo.packageName);
											Log.d("fortest", " minfo " + info.packageName);
											packageMatches = (TextUtils.isEmpty(info.packageName) || pinfo == null) || pinfo.packageName.equals(info.packageName);
										} catch (Exception e) {
										}
									}
									// The same bounded wait as in RangeDownloader, so that the
									// last progress tick reaches the listener before the result is
									// set.
									synchronized (notifier) {// wait for the last progress notify
										notifier.wait(1600L);
										
										if (moved && packageMatches) {
											info.status = 1003;
											notifier.sendComplete();
											try {
												// Grants read, write and execute to all users on the
												// file and on every parent directory, walking up to
												// the root.
												if (!MiscUtils.isExternalStorageAvailable()) {
													while (reqFile != null) {
														reqFile.setReadable(true, false);
														reqFile.setExecutable(true, false);
														reqFile.setWritable(true, false);
														reqFile = reqFile.getParentFile();
													} // end of while
												} // end of if
											} catch (Exception ex3) {
												ex3.printStackTrace();
											}// end of try/catch
										} else {
											info.status = 1004;
											if (listener != null) {
												if (!packageMatches) {
													listener.onError(info, 1);
												} 
												else if (!moved) {
													listener.onError(info,2);
												} // end of if
											} 
										}// end of if/else
									}

								} catch (Exception ex) {
									ex.printStackTrace();
									if (listener != null) {
										listener.onError(info, 3);
									}// end of if
								}
							} finally {
								// Runs on every path out of the loop, including the cancel return,
								// so the progress loop always stops.
								notifier.notifyDone();
							}

							if (randomAccessFile != null) {
								try {
									randomAccessFile.close();
								} catch (IOException ex) {
									ex.printStackTrace();
								}// end of try/catch
							}// end of if

							if (inputStream != null) {
								try {
									inputStream.close();
								} catch (IOException ex) {
									ex.printStackTrace();
								}// end of try/catch
							}// end of if
							// Assigned, not added, so it holds only this run's duration, measured
							// from the reserved stamp set before reading.
							info.costTime = SystemClock.uptimeMillis() - info.reserved;
						}// end of if/else
					}// end of if/else
					try {
						if (database != null) {
							database.updateProgress(info);
						}
					} catch (Exception e) {
					}
				}// end of if
			} catch (Exception e) {
				e.printStackTrace();
			}
		}// end of run
	}// end of class FullDownloader

	
	/**
	 * Parent directories and an empty target file are created first; the result is only what
	 * renameTo returns, so success relies on the rename replacing that existing file.
	 */
	private static boolean moveFile(File tmpFile, File reqFile) {
		try {
			if (reqFile != null && !reqFile.getParentFile().exists()) {
				reqFile.getParentFile().mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (reqFile != null) {
			try {
				reqFile.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return tmpFile.renameTo(reqFile);
	}
	
	/**
	 * Returns false when the file already exists or creation throws an IOException; the path must
	 * have a parent directory.
	 */
	private static boolean createFile(File file) {
		file.getParentFile().mkdirs();
		try {
			return file.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return false;
	}


	/**
	 * onProgress and onComplete arrive on the main thread through ProgressHandler, while onError
	 * is called directly on the worker thread or on the thread that called resume().
	 */
	public static abstract interface DownloadListener {
		public abstract void onComplete(String url);

		public abstract void onError(DownloadInfo downloadInfo, int errCode);

		/**
		 * The byte counts are narrowed to int before they are passed here.
		 */
		public abstract void onProgress(DownloadInfo downloadInfo, int currentBytes, int totalBytes);
	}
	
	/**
	 * Each worker has its own notifier. Its monitor guards the handler calls and is also the
	 * object the worker waits on for the final progress tick.
	 */
	final class ProgressNotifier 
	{
		final DownloadTask task;
		@SuppressLint("HandlerLeak")
		private Handler handler;
		public final int progressWhat;
		public final int completeWhat;

		ProgressNotifier() { 
			task = DownloadTask.this;
			progressWhat = 1;
			completeWhat = 2;
			// Bound to the main looper, so listener callbacks run on the UI thread whichever
			// thread posts them.
			handler = new ProgressHandler(this, Looper.getMainLooper());
		};

		public final void sendProgress() {
			synchronized (this) {
				// The pending message is removed first, so at most one progress message is queued
				// and each call restarts the 800 ms cycle.
				handler.removeMessages(progressWhat);//remove the previous progress
				handler.sendEmptyMessage(progressWhat);
			}// end of synchronized
		}// end of sendProgress

		public final void notifyDone() {
			synchronized (this) {
				handler.removeMessages(progressWhat);
				// Wakes a worker waiting inside synchronized(notifier); if no worker is waiting
				// yet, the signal is lost and that worker later waits the full 1600 ms.
				notify();
			}// end of synchronized
		}

		public final void sendComplete() {
			handler.sendEmptyMessage(completeWhat);
		}// end of sendComplete
	}// end of ProgressNotifier
}// end of DownloadTask
