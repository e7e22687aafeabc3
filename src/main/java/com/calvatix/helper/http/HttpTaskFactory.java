/*
 * Lazily creates one shared factory that builds request objects and runs image downloads in the
 * background. createTask looks up the class stored under key 100 and instantiates it reflectively.
 * downloadImage wraps a task and callback in an ImageDownloadTask and hands it to the
 * ImageScanExecutor executor, where NetImageLoader fetches the bitmap and the callback reports the
 * outcome.
 */
package com.calvatix.helper.http;

import android.graphics.Bitmap;

import com.calvatix.helper.filemanager.imagescan.executor.ImageScanExecutor;
import com.calvatix.helper.http.image.NetImageLoader;
import com.calvatix.helper.http.value.StringValue;
import com.calvatix.helper.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class HttpTaskFactory {
  /**
   * Volatile so the double-checked locking in getInstance never publishes a partly constructed
   * factory.
   */
  private static volatile HttpTaskFactory instance = null;
  /**
   * Maps a task type code to the class to instantiate; only 100 is registered.
   */
  private Map taskClasses;

  @SuppressWarnings("unchecked")
  private HttpTaskFactory() {
    this.taskClasses = new HashMap();
    this.taskClasses.put(Integer.valueOf(100), StringValue.class);
  }

  public static HttpTaskFactory getInstance() {
    if (instance == null) {
      synchronized (HttpTaskFactory.class) {
        if (instance == null) {
          instance = new HttpTaskFactory();
        }
      }
    }
    return instance;
  }

  public final HttpTask createTask() {
    HttpTask task = null;
    try {
      // Returns null and logs if the class cannot be instantiated through a public no-arg
      // constructor or does not implement HttpTask.
      Class cls = (Class) this.taskClasses.get(Integer.valueOf(100));
      task = (HttpTask) cls.newInstance();
    } catch (Exception e) {
      e.printStackTrace();
      Logger.e("HttpTaskFactory", "createtask error: " + e.toString());
    }
    return task;
  }

  public static void downloadImage(ImageCallback callback, HttpTask task) {
    try {
      ImageDownloadTask downloadTask = new ImageDownloadTask(callback, task);
      ImageScanExecutor.getExecutor().execute(downloadTask);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private static final class ImageDownloadTask implements Runnable {

    private ImageCallback callback;
    private HttpTask task;
    private boolean enabled;
    private boolean allowDownsample;

    public ImageDownloadTask(ImageCallback callback, HttpTask task) {
      this.callback = callback;
      this.task = task;
      this.enabled = true;
      // Always false from this constructor, so a memory error while decoding in fetchBitmap is not
      // retried and ends in onFail.
      this.allowDownsample = false;
    }

    @Override
    public final void run() {
      try {
        if (this.enabled) {
          try {
            NetImageLoader ial = new NetImageLoader();
            Bitmap b = ial.fetchBitmap(this.task.getUrl(), this.allowDownsample);
            // A null bitmap stands for every failure NetImageLoader swallows, including bad URLs,
            // timeouts, length mismatches and memory errors.
            if (b != null) {
              callback.onSuccess(b);
              Logger.i("HttpTaskFactory", "image [" + this.task.getUrl() + "] download success");
            } else {
              callback.onFail();
              Logger.i("HttpTaskFactory", "image [" + this.task.getUrl() + "] download fail");
            }
          } catch (Exception e) {
            this.callback.onFail();
            e.printStackTrace();
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
        if (this.callback != null) {
          this.callback.onFail();
        }
      }
    }

  }
}
