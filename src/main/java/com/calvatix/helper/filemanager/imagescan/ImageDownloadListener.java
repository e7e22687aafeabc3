/*
 * Receives download callbacks for ImageDownloader and records the local path of each finished
 * image. Completion is judged by rebuilding the save path from the URL and checking that the file
 * exists. Progress and error callbacks do nothing.
 */
package com.calvatix.helper.filemanager.imagescan;

import com.calvatix.helper.util.MiscUtils;
import com.calvatix.helper.util.download.DownloadInfo;
import com.calvatix.helper.util.download.DownloadTask;

import java.io.File;

final class ImageDownloadListener implements DownloadTask.DownloadListener {
    final ImageDownloader downloader;

    ImageDownloadListener(ImageDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public final void onProgress(DownloadInfo info, int bytesWritten, int totalSize) {
    }

    @Override
    public final void onComplete(String url) {
        // The file name is the MD5 hex of the URL with a fixed second argument; if the saved file
        // has any other name, exists() is false and the image is never recorded.
        String md5 = MiscUtils.md5Hex(url, "calvatix");
        String filePath = ImageDownloader.getSaveDir() + "/" + md5;
        File f = new File(filePath);

        //检测文件是否下载成功
        if (f.exists()) {
            //下载成功后，加入已下载的列表
            if (!downloader.downloadedPaths.contains(f.getAbsolutePath())) {
                // The contains check keeps a second completion for the same URL from adding a
                // duplicate path.
                downloader.downloadedPaths.add(f.getAbsolutePath());
            }

            //如果是网络播放时，检测是否只有一张图片，如果是，则说明是播放第一张，此时开启自动播放
            if ((downloader.waitingForFirst) && (downloader.downloadedPaths.size() == 1)) {
                // Size 1 means this is the first recorded image while waitingForFirst is set;
                // later completions see a larger size and send nothing.
                downloader.autoPlayHandler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    public final void onError(DownloadInfo info, int errorCode) {

    }
}
