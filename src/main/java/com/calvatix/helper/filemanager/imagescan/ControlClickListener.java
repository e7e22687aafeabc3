/*
 * Handles clicks on the image viewer's control bar: the auto-play button starts auto-play, the
 * music button calls playMusic, and each then hides the bar.
 */
package com.calvatix.helper.filemanager.imagescan;

import android.view.View;

import com.calvatix.helper.R;

final class ControlClickListener implements View.OnClickListener {
    final ImageWatcherAct activity;

    ControlClickListener(ImageWatcherAct act) {
        this.activity = act;
    }

    @Override
    public final void onClick(View v) {
        //处理功能按钮点击，执行对应操作后隐藏功能按钮栏
        try {
            // If an action throws, hide() is skipped and the exception is dropped, so the bar
            // stays visible; clicks from any other view id do nothing.
            switch (v.getId()) {
                case R.id.image_browser_auto_btn:
                    ImageWatcherAct.startAutoPlay(activity);
                    activity.controls.hide();
                    break;
                case R.id.image_browser_music_play:
                    ImageWatcherAct.playMusic(activity);
                    activity.controls.hide();
                    break;
            }
        } catch (Exception e) {
        }
    }
}
