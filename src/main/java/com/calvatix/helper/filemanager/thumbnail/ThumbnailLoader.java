package com.calvatix.helper.filemanager.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.calvatix.helper.filemanager.cache.BitmapCache;
import com.calvatix.helper.filemanager.image.ImageRequest;
import com.calvatix.helper.filemanager.imagescan.executor.ImageScanExecutor;
import com.calvatix.helper.filemanager.scan.FileTypeUtils;
import com.calvatix.helper.filemanager.thumbnail.request.ThumbnailRequests;

/**
 * Loads the thumbnails of local image and video files into ImageViews. The request of a view is
 * the ImageRequest in its tag; decoding runs on the image scan pool and the result is set on the
 * main thread if the view still shows the same request.
 */
public final class ThumbnailLoader {

    private final Engine engine;

    public ThumbnailLoader(Context context, ThumbnailRequests requests) {
        this.engine = new Engine(requests);
    }

    public final Engine getEngine() {
        return engine;
    }

    public static final class Engine {
        private final BitmapCache memoryCache;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        Engine(ThumbnailRequests requests) {
            this.memoryCache = requests != null ? requests.getMemoryCache() : null;
        }

        /**
         * Shows the loading image at once, then the thumbnail, or the default image when the file
         * cannot be decoded. Without a task (or with a cancelled one) only the loading image shows.
         */
        public final void load(final ThumbnailTask task, final ImageView view) {
            if (view == null || !(view.getTag() instanceof ImageRequest)) {
                return;
            }
            final ImageRequest request = (ImageRequest) view.getTag();
            final String key = request.getUrl() + "#" + request.getWidth() + "x" + request.getHeight();
            Bitmap cached = memoryCache != null ? memoryCache.get(key) : null;
            if (cached != null) {
                view.setImageBitmap(cached);
                return;
            }
            view.setImageResource(request.getLoadingResId());
            if (task == null || task.isCancelled()) {
                return;
            }
            ImageScanExecutor.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (task.isCancelled()) {
                        return;
                    }
                    final Bitmap bitmap = decode(request);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (task.isCancelled() || view.getTag() != request) {
                                return;
                            }
                            if (bitmap != null) {
                                if (memoryCache != null) {
                                    memoryCache.put(key, bitmap);
                                }
                                view.setImageBitmap(bitmap);
                            } else if (request.getDefaultImageResId() != 0) {
                                view.setImageResource(request.getDefaultImageResId());
                            }
                        }
                    });
                }
            });
        }

        private static Bitmap decode(ImageRequest request) {
            String path = request.getUrl();
            try {
                if (FileTypeUtils.isVideoFile(path)) {
                    return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
                }
                // Samples down by powers of two until the image fits twice the requested size.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                int sample = 1;
                while (options.outWidth / (sample * 2) >= request.getWidth()
                        && options.outHeight / (sample * 2) >= request.getHeight()) {
                    sample *= 2;
                }
                options = new BitmapFactory.Options();
                options.inSampleSize = sample;
                return BitmapFactory.decodeFile(path, options);
            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
