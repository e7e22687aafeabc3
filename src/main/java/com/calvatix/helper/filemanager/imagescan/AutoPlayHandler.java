/*
 * Drives the image viewer's slideshow from message codes. What 1 starts auto-play and shows a
 * toast. What 2 is a repeating tick that posts an AutoPlayTask to the activity's main handler.
 */
package com.calvatix.helper.filemanager.imagescan;

import android.os.Handler;
import android.os.Message;

import com.calvatix.helper.R;
import com.calvatix.helper.util.toast.Toaster;

final class AutoPlayHandler extends Handler {
    final ImageWatcherAct activity;

    AutoPlayHandler(ImageWatcherAct act) {
        this.activity = act;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1://开启自动播放并提示
                ImageWatcherAct.startAutoPlay(activity);
                Toaster.showShortResource(activity.context, R.string.calvatix_image_browser_autoplay);
                break;
            // Each tick posts at most one AutoPlayTask and then always queues the next tick 6.5 s
            // later. The loop keeps running while auto-play is off or the list is null or empty,
            // and it resumes advancing once auto-play is turned back on.
            case 2:
                //当前处于自动播放模式且有图片时才执行播放
                if ((activity.autoPlaying) && (activity.imagePaths != null) && (activity.imagePaths.size() > 0)) {
                    //执行播放
                    activity.mainHandler.post(new AutoPlayTask(this));
                }

                //经过固定的时间间隔后继续尝试执行自动播放操作
                sendEmptyMessageDelayed(2, 6500L);
                break;
        }
    }
}
