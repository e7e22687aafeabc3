/*
 * Runnable posted two seconds after a failed download. It queues a fresh high-priority download of
 * the same entry to the same name_copy target with a new DownloadListener, so the verify-or-retry
 * cycle starts over.
 */
package com.calvatix.patch;

import android.net.Uri;
import android.util.Log;

import com.download.manager.DownloadRequest;

/**
 * @description 失败后重新下载
 * */
final class RedownloadAfterFailure implements Runnable {
    /** 重新下载的拥有者*/
    final DownloadListener owner;
    /** 下载应用信息*/
    private final AppInfo app;

    /**
     * 生成一个重新下载
     * @param downloadListener
     *        所属下载监听
     * @param appInfo
     *        app信息
     * */
    RedownloadAfterFailure( DownloadListener downloadListener, AppInfo appInfo ) {
        owner = downloadListener;
        app = appInfo;
    }

    @Override
    public final void run() {
        Log.d("Patcher", "check faile redownload ");

        Uri uri = Uri.parse( app.url );
        // Rebuilds the target from the entry's name instead of reusing the owner's stored uri;
        // both come from the cache dir plus name_copy.
        Uri dest = Uri.parse( owner.manager.context.getCacheDir() + "/" + app.name + "_copy" );

        DownloadRequest pr = new DownloadRequest( uri ).setDestinationUri( dest ).setPriority( DownloadRequest.Priority.HIGH )
                .setListener(new DownloadListener( owner.manager, dest, app ));

        owner.manager.downloader.add( pr );
    }
}
