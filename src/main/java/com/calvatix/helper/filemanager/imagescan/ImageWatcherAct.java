/*
 * Shows image files full screen one at a time. onCreate builds an ordered list of paths, and key
 * presses or a timed auto-play move through it. showImage is the one drawing path: it decodes into
 * whichever of two stacked ImageViews is hidden and fades it in, so currentIndex and shownView are
 * the state that the key handler and the static helpers share. The static helpers take the
 * activity as an argument and drive message 2 of autoPlayHandler and the MediaPlayer. onDestroy
 * clears pending messages and releases the player so nothing runs against a finished activity.
 */
package com.calvatix.helper.filemanager.imagescan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.calvatix.helper.BaseAct;
import com.calvatix.helper.R;
import com.calvatix.helper.application.APPGlobal;
import com.calvatix.helper.filemanager.imagescan.controls.ImageControls;
import com.calvatix.helper.filemanager.imagescan.file.MyFile;
import com.calvatix.helper.filemanager.scan.FileTypeUtils;
import com.calvatix.helper.util.toast.Toaster;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Image viewer of the file manager. Extras: "my_file" (MyFile) the image to show first,
 * "mount_path", and "scan_file_way": 0 browses the images of the file's folder, 1 the scanned
 * image list the list screen leaves in APPGlobal.instance.list. Left and right show the previous
 * and next image, MENU shows the control bar (auto-play, music), back closes the bar, then the
 * viewer.
 */
public class ImageWatcherAct extends BaseAct {

    Context context;
    boolean autoPlaying = false;
    /**
     * Paths as Strings, in display order; currentIndex points into this list, and showImage
     * rejects indexes outside it, so an empty list shows nothing.
     */
    List imagePaths = new ArrayList();
    Handler mainHandler = new Handler();
    ImageControls controls;

    private Handler autoPlayHandler;
    private int currentIndex = 0;
    private ImageView[] imageViews = new ImageView[2];
    /**
     * Index into imageViews of the view now on screen; the other view receives the next decode.
     */
    private int shownView = 0;
    private MediaPlayer musicPlayer;

    /**
     * Starts auto-play: from the next tick on, one image every 6.5 s until a key stops it.
     */
    static void startAutoPlay(ImageWatcherAct act) {
        act.autoPlaying = true;
        // Clearing any pending message 2 first keeps a single one queued, so calling this twice
        // does not schedule two ticks.
        act.autoPlayHandler.removeMessages(2);
        act.autoPlayHandler.sendEmptyMessageDelayed(2, 6500L);
    }

    static void stopAutoPlay(ImageWatcherAct act) {
        act.autoPlaying = false;
        // Removing the queued message 2 cancels the tick that startAutoPlay scheduled.
        act.autoPlayHandler.removeMessages(2);
    }

    /**
     * Shows the next image, wrapping from the last to the first.
     */
    static void autoPlayNext(ImageWatcherAct act) {
        if (act.imagePaths.isEmpty()) {
            return;
        }
        // The modulo wraps around: with 5 images, index 4 becomes (4 + 1) % 5 = 0, unlike the
        // right key, which stops at the last image.
        act.currentIndex = (act.currentIndex + 1) % act.imagePaths.size();
        act.showImage(act.currentIndex);
    }

    /**
     * Switches the background music on or off.
     */
    static void playMusic(ImageWatcherAct act) {
        try {
            // A live player means music is on, so the same call turns it off; release frees it and
            // null marks the off state.
            if (act.musicPlayer != null) {
                act.musicPlayer.release();
                act.musicPlayer = null;
                act.controls.getMusicButton().setBackgroundResource(R.drawable.calvatix_btn_music_off);
            } else {
                // create returns null when the sound cannot be prepared; the player then stays
                // null and the button keeps its off background.
                act.musicPlayer = MediaPlayer.create(act, R.raw.calvatix_sound_1);
                if (act.musicPlayer != null) {
                    act.musicPlayer.setLooping(true);
                    act.musicPlayer.start();
                    act.controls.getMusicButton().setBackgroundResource(R.drawable.calvatix_btn_music_on);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_image_browser);
        context = this;
        autoPlayHandler = new AutoPlayHandler(this);
        imageViews[0] = (ImageView) findViewById(R.id.image_browser_view_1);
        imageViews[1] = (ImageView) findViewById(R.id.image_browser_view_2);
        controls = new ImageControls(findViewById(R.id.image_browser_down_float_frame), this,
                new ControlClickListener(this));
        controls.getAutoButton().setText(R.string.calvatix_image_browser_start);

        MyFile first = (MyFile) getIntent().getParcelableExtra("my_file");
        int way = getIntent().getIntExtra("scan_file_way", 0);
        // The scanned-list mode needs the global list; when it is missing, the code falls through
        // to browsing the opened file's folder.
        if (way == 1 && APPGlobal.instance != null && APPGlobal.instance.list != null) {
            for (Object o : APPGlobal.instance.list) {
                imagePaths.add(((MyFile) o).getPath());
            }
        } else if (first != null && first.getParentPath() != null) {
            MyFile[] children = new MyFile(first.getParentPath()).listChildren();
            if (children != null) {
                // Case-insensitive path order sets the left/right order, e.g. a.jpg, B.png, c.jpg.
                Arrays.sort(children, new Comparator<MyFile>() {
                    @Override
                    public int compare(MyFile a, MyFile b) {
                        return a.getPath().compareToIgnoreCase(b.getPath());
                    }
                });
                for (MyFile child : children) {
                    // Subfolders and non-image files are dropped, so indexes count only images.
                    if (child.getFile().isFile() && FileTypeUtils.isImageFile(child.getPath())) {
                        imagePaths.add(child.getPath());
                    }
                }
            }
        }
        if (first != null) {
            // indexOf gives -1 when the opened file is not in the list or the list is empty; max
            // turns that into 0, the first image.
            currentIndex = Math.max(0, imagePaths.indexOf(first.getPath()));
            if (imagePaths.isEmpty()) {
                // An otherwise empty list still shows the opened file, on its own.
                imagePaths.add(first.getPath());
            }
        }
        // With no opened file and an empty list this does nothing, because showImage rejects index
        // 0.
        showImage(currentIndex);
    }

    final int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Decodes the image at the index into the hidden view, sampled down to about the screen size,
     * and fades it in over the shown one.
     */
    final void showImage(int index) {
        if (index < 0 || index >= imagePaths.size()) {
            return;
        }
        String path = (String) imagePaths.get(index);
        // next is the hidden view and previous the visible one; flipping shownView at the end
        // swaps their roles for the following call.
        ImageView next = imageViews[1 - shownView];
        ImageView previous = imageViews[shownView];
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass reads only the dimensions and allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int maxWidth = Math.max(1, getResources().getDisplayMetrics().widthPixels);
            int maxHeight = Math.max(1, getResources().getDisplayMetrics().heightPixels);
            int sample = 1;
            // Doubles the sample until both sides fit within twice the screen: a 4000x3000 photo
            // on a 1920x1080 screen is wider than 3840, so sample becomes 2 and it decodes at
            // 2000x1500. When the bounds pass fails, the outWidth and outHeight values are
            // negative and sample stays 1.
            while (options.outWidth / sample > maxWidth * 2 || options.outHeight / sample > maxHeight * 2) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            next.setImageBitmap(bitmap);
        } else {
            next.setImageResource(R.drawable.defalut);
        }
        // The tag records which path the view now holds.
        next.setTag(path);
        next.setVisibility(View.VISIBLE);
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(300);
        next.startAnimation(fadeIn);
        previous.setVisibility(View.INVISIBLE);
        shownView = 1 - shownView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the control bar is up, BACK and MENU only close it, and all other keys get default
        // handling instead of the image navigation below.
        if (controls.isShowing()) {
            if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
                controls.hide();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                stopAutoPlay(this);
                // Manual stepping does not wrap: at either end a toast is shown and currentIndex
                // stays unchanged.
                if (currentIndex <= 0) {
                    Toaster.showShortResource(this, R.string.calvatix_image_browser_first);
                } else {
                    showImage(--currentIndex);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                stopAutoPlay(this);
                if (currentIndex >= imagePaths.size() - 1) {
                    Toaster.showShortResource(this, R.string.calvatix_image_browser_last);
                } else {
                    showImage(++currentIndex);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // The key is consumed even when nothing is playing.
                if (autoPlaying) {
                    stopAutoPlay(this);
                    Toaster.showShortResource(this, R.string.calvatix_image_browser_stop);
                }
                return true;
            case KeyEvent.KEYCODE_MENU:
                controls.show();
                return true;
        }
        // Unhandled keys, BACK included, reach the base class.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        stopAutoPlay(this);
        // Message 1 is cleared too, so no delayed message is delivered to the handler after the
        // activity is gone.
        autoPlayHandler.removeMessages(1);
        if (musicPlayer != null) {
            // Releasing here stops the looping music and frees the player when the viewer closes.
            musicPlayer.release();
            musicPlayer = null;
        }
        super.onDestroy();
    }
}
