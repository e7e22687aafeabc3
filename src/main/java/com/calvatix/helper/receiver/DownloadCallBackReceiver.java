/*
 * Routes download change, completion and failure broadcasts to per-download caches, looked up by
 * the uri extra in a map owned by this receiver instance. A change calls iterateAll or
 * iterateEntries depending on whether the byte counts are equal. Completion calls iterateForId,
 * and failure may show a toast before calling iterateSnapshot. A download with no cache entry is
 * ignored apart from the failure toast.
 */
package com.calvatix.helper.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calvatix.helper.R;
import com.calvatix.helper.util.cache2.DownloadCache;
import com.calvatix.helper.util.cache2.DownloadCacheMap;
import com.calvatix.helper.util.toast.Toaster;

public class DownloadCallBackReceiver extends BroadcastReceiver{

    /**
     * Each receiver instance starts with its own empty map, so separately created receivers do not
     * share caches.
     */
    private DownloadCacheMap caches = new DownloadCacheMap();

    @Override
    public void onReceive(Context context, Intent intent)
    {
        try {
            if("com.calvatix.helper.download.change".equals(intent.getAction()))
            {
                String id = intent.getStringExtra("com.calvatix.helper.extra.uri");
                int nowBytes = intent.getIntExtra("com.calvatix.helper.extra.nowbytes", 0);
                int totalBytes = intent.getIntExtra("com.calvatix.helper.extra.totalbytes", 0);
                DownloadCache downloadCache = caches.getCache(id);
                // Equal counts take the full path: 2048 of 2048 calls iterateAll, while 512 of
                // 2048 calls iterateEntries; when both extras are absent they default to 0 and
                // also count as equal.
                boolean all = (nowBytes == totalBytes);
                if(all)
                {
                    if(downloadCache != null)
                        downloadCache.iterateAll();
                }
                else
                {
                    if(downloadCache != null)
                        downloadCache.iterateEntries();
                }
            }
            else if("com.calvatix.helper.download.over".equals(intent.getAction()))
            {
                try {
                    String id = intent.getStringExtra("com.calvatix.helper.extra.uri");
                    DownloadCache downloadCache = caches.getCache(id);
                    if (downloadCache != null) {
                        downloadCache.iterateForId(id);
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else if("com.calvatix.helper.download.failed".equals(intent.getAction()))
            {
                try {
                    String id = intent.getStringExtra("com.calvatix.helper.extra.uri");
                    String name = intent.getStringExtra("com.calvatix.helper.extra.name");
                    DownloadCache downloadCache = caches.getCache(id);
                    int type = intent.getIntExtra("com.calvatix.helper.extra.failed.type", 0);
                    // Type 1 suppresses the toast; any other type, including a missing extra read
                    // as 0, shows the name followed by the failure string, with a null name
                    // printed as the text null.
                    boolean isOut = (1 == type);
                    if (!isOut) {
                        Toaster.showShort(context, name + context.getString(R.string.toast_download_fail_url_can_not_use));
                    }

                    // The cache is notified whether or not a toast was shown.
                    if (downloadCache != null) {
                        downloadCache.iterateSnapshot();
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
