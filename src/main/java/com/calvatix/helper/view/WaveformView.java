/*
 * Draws a filled line chart on a transparent SurfaceView placed above the window. A background
 * thread draws from surfaceCreated until the surface is destroyed or setRunning(false) is called.
 * Points are float[] {x, y} pairs, added from any thread through a synchronized list. Each frame
 * strokes the polyline, fills the area down to a baseline at scaled height 648 and marks the
 * newest point with a drawable. The loop redraws over and over while points exist, so new points
 * appear on the next pass without any invalidation.
 */
package com.calvatix.helper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.calvatix.helper.screen.ScreenScaler;
import com.calvatix.helper.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WaveformView extends SurfaceView implements
    SurfaceHolder.Callback, Runnable {

  private SurfaceHolder holder;

  private Canvas canvas;

  private Thread thread;

  /**
   * Set to false by setRunning to end the drawing loop.
   */
  private volatile boolean running = true;

  /**
   * True from surfaceCreated to surfaceDestroyed; the drawing loop also ends when it turns false.
   */
  private volatile boolean surfaceReady;

  /**
   * initView wraps this list with Collections.synchronizedList, so add and clear can be called
   * from other threads. Each element is read as a float[] with x at index 0 and y at index 1.
   */
  private List points = new ArrayList();

  private Paint fillPaint;

  private Paint strokePaint;

  private Drawable pointDrawable;

  public WaveformView(Context context) {
    super(context);
    initView();
  }

  public WaveformView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public WaveformView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initView();
  }

  @SuppressWarnings("unchecked")
  private void initView() {
    points = Collections.synchronizedList(points);
    fillPaint = new Paint();
    fillPaint.setAntiAlias(true);
    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setColor(Color.argb(178, 35, 40, 50));// alpha约70%

    strokePaint = new Paint();
    strokePaint.setAntiAlias(true);
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setStrokeWidth(ScreenScaler.getInstance().scaleWidthPx(2));
    strokePaint.setColor(Color.rgb(33, 160, 240));

    pointDrawable = getResources().getDrawable(R.drawable.white_point);

    holder = getHolder();
    holder.addCallback(this);
    // A transparent format plus setZOrderOnTop puts the surface above the window, so only the
    // drawn pixels hide what lies beneath.
    holder.setFormat(PixelFormat.TRANSPARENT);
    setZOrderOnTop(true);
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    surfaceReady = true;
    // A new thread is started each time the surface is created. running is not reset here, so
    // after setRunning(false) a recreated surface draws nothing.
    thread = new Thread(this);
    thread.start();
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width,
                             int height) {

  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    // Clearing the flag ends the loop after its current frame, and join waits for that, so the
    // thread is done with the canvas before this method returns.
    surfaceReady = false;
    try {
      thread.join();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  @Override
  public void run() {
    while (running && surfaceReady) {
      synchronized (holder) {
        int series = points.size();
        // Nothing is locked or posted while the list is empty, so the last posted frame stays on
        // screen.
        if (series > 0) {
          canvas = holder.lockCanvas();
          // lockCanvas returns null when the surface is not available, and that frame is skipped.
          if (canvas != null) {
            // The chart is redrawn from scratch each frame, so the surface is first cleared to
            // fully transparent.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            Path fillPath = new Path();
            Path strokePath = new Path();
            for (int i = 0; i < series; i++) {
              float[] offset = (float[]) points.get(i);
              // The fill path starts at the baseline under the first point and returns to it under
              // the last, so the filled area lies between the curve and the baseline. With a
              // single point only this first branch runs.
              if (i == 0) {
                // 开头
                fillPath.moveTo(offset[0], ScreenScaler.getInstance().scaleHeightPx(648));
                fillPath.lineTo(offset[0], offset[1]);
                strokePath.moveTo(offset[0], offset[1]);
              } else if (i == series - 1) {
                // 结尾
                fillPath.lineTo(offset[0], offset[1]);
                fillPath.lineTo(offset[0], ScreenScaler.getInstance().scaleHeightPx(648));
                strokePath.lineTo(offset[0], offset[1]);
              } else {
                fillPath.lineTo(offset[0], offset[1]);
                strokePath.lineTo(offset[0], offset[1]);
              }
            }
            canvas.drawPath(fillPath, fillPaint);
            canvas.drawPath(strokePath, strokePaint);

            // The 26 by 26 scaled marker is centered on the newest point by offsetting 13 each
            // way. At unit scale, a point at (400, 300) gives bounds 387, 287, 413, 313.
            float[] lastPoint = (float[]) points.get(series - 1);
            int left = (int) (lastPoint[0] - ScreenScaler.getInstance().scaleWidthPx(13));
            int top = (int) (lastPoint[1] - ScreenScaler.getInstance().scaleHeightPx(13));
            pointDrawable.setBounds(left, top, left + ScreenScaler.getInstance().scaleWidthPx(26), top + ScreenScaler.getInstance().scaleHeightPx(26));
            pointDrawable.draw(canvas);

            holder.unlockCanvasAndPost(canvas);
          }
        }
      }
    }
  }

  /**
   * 添加坐标
   */
  public final void addPoint(float[] point) {
    points.add(point);
  }

  public final void setRunning(boolean running) {
    // This only ends the loop. Drawing starts again only if running is set back to true before the
    // next surfaceCreated.
    this.running = running;
  }

  /**
   * 清除坐标
   */
  public final void clearPoints() {
    points.clear();
  }
}
