/*
 * Handles the end of one patch download written to a name_copy file in the cache dir. On
 * completion it hashes the file. When the hash equals the expected MD5, it renames the file to the
 * plain cache name that getCachedFile serves. On a mismatch or a failure, it posts a new download
 * of the same entry to the manager's main-thread handler two seconds later.
 */
package com.calvatix.patch;

import android.net.Uri;
import android.text.TextUtils;

import com.download.manager.DownloadStatusListener;

import java.io.File;

/**
 * @description 下载监听
 * */
final class DownloadListener implements DownloadStatusListener {
    /** 补丁管理器*/
    final PatchManager manager;
    /** 下载目的路径*/
    private final Uri uri;
    /** app 的信息*/
    private final AppInfo app;

    /**
     * 生成一个下载监听
     * @param patchManager
     *        补丁管理器
     * @param dest
     *        目的路径
     * @param appInfo
     *        要更新的app信息
     * */
    DownloadListener( PatchManager patchManager, Uri dest, AppInfo appInfo ) {
        manager = patchManager;
        uri = dest;
        app = appInfo;
    }

    @Override
    public final void onDownloadComplete() {
        // 下载成功，需要对其结果做出处理
        String fileMd5 = null;
        try {
            // A missing or unreadable file makes computeMd5 throw; fileMd5 then stays null, cannot
            // equal a non-empty expected MD5, and is handled as a mismatch.
            fileMd5 = PatchManager.computeMd5( uri.getPath().toString());
        } catch ( Exception e ) {
            e.printStackTrace();
        }

        // With no expected MD5, the downloaded copy is neither renamed nor retried and stays under
        // its _copy name.
        if( !TextUtils.isEmpty( app.md5 )) {
            if( app.md5.equals( fileMd5 )) {
                File newFile = new File( manager.context.getCacheDir() + "/" + app.name );
                File oldFile = new File( uri.getPath().toString());
                // After the rename, PatchManager.getCachedFile finds the verified file under the
                // plain entry name.
                oldFile.renameTo( newFile );
            } else {
                File oldFile = new File( uri.getPath().toString());
                if( oldFile.exists()) {
                    oldFile.delete();
                }

                /** 延时重新下载*/
                manager.handler.postDelayed( new RedownloadAfterMismatch( this, app ), 2000 );
            }
        }
    }

    @Override
    public final void onDownloadFailed() {
        // 下载失败，重新下载
        manager.handler.postDelayed( new RedownloadAfterFailure( this, app ), 2000 );
    }
}
