/*
 * Drives the patch update cycle. requestPatches fetches a JSON list for this package, channel and
 * version through a Volley queue. The list listener stores the list in apps and starts
 * PatchCheckThread, which queues a download for each entry whose cached file is missing or has a
 * different MD5. Download listeners verify and rename finished files, and getCachedFile hands them
 * out. Network errors post a message to the main-looper handler, which calls requestPatches again
 * with the stored channel and version.
 */
package com.calvatix.patch;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.download.manager.DownloadManager;
import com.download.manager.DownloadRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public final class PatchManager {
    /** 重试message */
    private final int RETRY_MESSAGE = 1;
    /** 数据请求队列*/
    private RequestQueue requestQueue;
    /** 下载器*/
    DownloadManager downloader;
    /** 上下文*/
    Context context;
    /** 重试handler*/
    Handler handler;
    /** 请求url*/
    private String url;
    /** 请求对象*/
    private JsonArrayRequest request;
    /** app list*/
    ArrayList apps;
    /** 补丁渠道*/
    String channel = null;
    /** 版本*/
    int version = 0;
    /** 响应监听*/
    private Response.Listener responseListener = new AppListListener( this );
    /** 出错响应*/
    private Response.ErrorListener errorListener = new RetryOnErrorListener(this);

    /**
     * 构造函数，初始化变量
     * @param  context 上下文
     * @param  url 补丁服务器URL地址
     */
    public PatchManager( Context context, String url ) {
        this.context = context;
        downloader = new DownloadManager( (byte) 0 );
        this.url = url;

        Volley volleyHelper = new Volley();
        requestQueue = volleyHelper.newRequestQueue( context );
        requestQueue.start();
        // Bound to the main looper, so retries and redownload runnables run on the main thread
        // whichever thread posted them.
        handler = new RetryHandler( this, Looper.getMainLooper());
    }

    /**
     * 请求服务器上的补丁，渠道和版本拼在url参数中
     * @param  channel 渠道id
     * @param  version 版本号
     * */
    public final void requestPatches(String channel, int version) {
        // With no base URL nothing is sent and channel and version keep their old values.
        if( TextUtils.isEmpty( url )) {
            return;
        }
        // Stored so that RetryHandler can repeat the request with these same values after an
        // error.
        this.channel = channel;
        this.version = version;
        // Example: base x, package a.b, channel c1 and version 3 give
        // x?source=a.b&channel=c1&version=3; the values are appended without URL encoding.
        String requestUrl = this.url + "?" + "source=" + context.getPackageName() + 
                "&" + "channel=" + channel + 
                "&" + "version=" + version;
        request = new JsonArrayRequest( requestUrl, responseListener, errorListener );
        requestQueue.add(request);
    }

    /**
     * @description  获取补丁文件
     * @param path 文件路径
     * @return 返回缓存目录中的文件或者null
     */
    public final Object getCachedFile(String path) {
        // path is joined to the cache directory exactly as given, so it may hold subdirectories or
        // .. segments; the canonical check below decides.
        String filePath = this.context.getCacheDir() + "/" + path;
        File patchFile = new File( filePath );
        // The File is returned typed as Object, so callers must cast it. A name such as ../x
        // resolves outside the cache dir and yields null even when that file exists.
        return patchFile.exists() && isInCacheDir( patchFile ) ? patchFile : null;
    }

    /**
     * @description 判断文件是否位于缓存目录内
     * @param file 需要判断的文件
     * @return 文件在缓存目录内返回true
     */
    private boolean isInCacheDir(File file) {
        try {
            // The appended separator stops a sibling directory such as cache2 from matching a
            // cache prefix. The cache dir itself also fails, because its canonical path lacks the
            // trailing separator.
            String base = context.getCacheDir().getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            // A path that cannot be made canonical is treated as outside the cache dir.
            return false;
        }
    }

    /**
     * @description 计算文件的md5码
     * @param filename 需要计算md5的文件
     * @return  md5 code of String type.
     * */
    public static String computeMd5(String filename){
        // Reads the file in 1 KB chunks, so memory use does not grow with file size.
        byte buffer[] = new byte[1024];
        MessageDigest digester;
        try {
            digester = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e1) {
            throw new RuntimeException("Error creating the MD5 : " + e1.getMessage());
        }
        FileInputStream fis;
        try {
            fis = new FileInputStream (filename);
        } catch (FileNotFoundException e1) {
            // Every failure, including a missing file, is rethrown as an unchecked exception, so
            // callers wrap this call in try/catch.
            throw new RuntimeException("Error creating the MD5 : " + e1.getMessage());
        }
        int bytes;
        try {
            while ( ( bytes = fis.read(buffer)  ) != -1) {
                digester.update(buffer, 0, bytes);
            }
        } catch (IOException e) {
            throw new RuntimeException("Error creating the MD5 : " + e.getMessage());
        }
        byte[] mdbytes = digester.digest();
        // convert the byte to hex format
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < mdbytes.length; i++) {
            // Adding 0x100 forces three hex digits and substring(1) drops the leading 1, which
            // zero-pads each byte: 0x0a gives 10a and then 0a. The result is 32 lowercase hex
            // characters.
            sb.append( Integer.toString((mdbytes[i] & 0xff) + 0x100, 16).substring(1));
        }

        try {
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * @description   check patch md5 with loaded files, download the ones that differ.
     * */
    public final class PatchCheckThread extends Thread {
        public List items;

        public PatchCheckThread(List items) {
            // Taking a snapshot keeps the iteration independent of later clears of the shared apps
            // list.
            this.items = items == null ? null : new ArrayList(items);
        }

        @Override
        public final void run() {
            super.run();
            if (items == null || items.size() <= 0) {
                return;
            }
            for (int i = 0; i < items.size(); i++) {
                AppInfo patch = (AppInfo) items.get(i);

                File patchFile = new File(
                        context.getCacheDir() + "/" + patch.name);
                // Both the final file and its _copy download target must resolve inside the cache
                // dir; otherwise the entry is skipped without a download.
                if (!isInCacheDir(patchFile)
                        || !isInCacheDir(new File(context.getCacheDir() + "/" + patch.name + "_copy"))) {
                    Log.d("Patcher", "invalid patch name");
                    continue;
                }
                if (patchFile.exists()) {
                    String fileMd5 = null;
                    try {
                        fileMd5 = PatchManager.computeMd5(patchFile
                                .getAbsolutePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // An existing file with the expected MD5 is kept. A hashing failure leaves
                    // fileMd5 null and forces a download, and so does an entry with no MD5.
                    if (!TextUtils.isEmpty(patch.md5)
                            && patch.md5.equals(fileMd5)) {
                        Log.d("Patcher", "md5 same");
                        continue;
                    }
                } else {
                    Log.d("Patcher", "md5 not same");
                }

                // Downloads go to name_copy, so an unfinished download does not overwrite the
                // current patch file; DownloadListener renames the copy after verification.
                Uri uri = Uri.parse(patch.url);
                Uri dest = Uri.parse(context.getCacheDir() + "/" + patch.name
                        + "_copy");

                DownloadRequest pr = new DownloadRequest(
                        uri).setDestinationUri(dest).setPriority(DownloadRequest.Priority.HIGH)
                        .setListener(new DownloadListener( PatchManager.this, dest, patch ));

                // The download manager runs the request, and its listener handles verification and
                // retries.
                downloader.add(pr);
            }
        }
    }
}
