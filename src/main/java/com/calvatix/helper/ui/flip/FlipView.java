package com.calvatix.helper.ui.flip;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListAdapter;

import com.calvatix.helper.R;

/**
 * Shows one page of a ListAdapter at a time and turns between pages like a split-flap counter:
 * one half of the page folds over the centre line onto the next page. The flip position is a
 * distance of 180 degrees per page; page n rests at n * 180. Pages are taken from the adapter
 * through a RecycleBin. The prompt view, if set, is shown instead while the adapter is null or
 * empty.
 */
public class FlipView extends ViewGroup {

  private static final int FLIP_DISTANCE_PER_PAGE = 180;

  /** Time for turning one page in flip(). */
  private static final int PAGE_FLIP_DURATION = 150;

  private static final int VERTICAL_FLIP = 1;

  private final RecycleBin recycleBin = new RecycleBin();

  private final DataSetObserver dataSetObserver = new DataSetObserver() {
    @Override
    public void onChanged() {
      dataSetChanged();
    }

    @Override
    public void onInvalidated() {
      dataSetChanged();
    }
  };

  /** Pages added as children, keyed by adapter position. */
  private final SparseArray<View> activePages = new SparseArray<View>();

  private final Camera camera = new Camera();

  private final Matrix matrix = new Matrix();

  private final Rect firstHalfRect = new Rect();

  private final Rect secondHalfRect = new Rect();

  private boolean isFlippingVertically = true;

  private FlipOverlay overlay = FlipMode.DEFAULT.createOverlay();

  private ListAdapter adapter;

  private int pageCount = 0;

  private View promptView;

  private float flipDistance = 0;

  private ValueAnimator flipAnimator;

  public FlipView(Context context) {
    this(context, null);
  }

  public FlipView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public FlipView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlipView);
    isFlippingVertically = a.getInt(R.styleable.FlipView_orientation, VERTICAL_FLIP) == VERTICAL_FLIP;
    a.recycle();
    setWillNotDraw(false);
  }

  public void setFlipMode(FlipMode flipMode) {
    overlay = flipMode.createOverlay();
    invalidate();
  }

  /**
   * The view shown in place of this one while there is no page to show.
   */
  public void setPromptView(View promptView) {
    this.promptView = promptView;
    updatePromptStatus();
  }

  public void setAdapter(ListAdapter adapter) {
    if (this.adapter != null) {
      this.adapter.unregisterDataSetObserver(dataSetObserver);
    }
    recycleActivePages();
    this.adapter = adapter;
    pageCount = adapter == null ? 0 : adapter.getCount();
    if (adapter != null) {
      adapter.registerDataSetObserver(dataSetObserver);
      recycleBin.setViewTypeCount(adapter.getViewTypeCount());
    }
    endFlip();
    setFlipDistance(0);
    updatePromptStatus();
  }

  /**
   * Shows the page at once, without turning.
   */
  public void setCurrentItem(int item) {
    if (pageCount == 0) {
      return;
    }
    endFlip();
    setFlipDistance(Math.max(0, Math.min(item, pageCount - 1)) * FLIP_DISTANCE_PER_PAGE);
  }

  /**
   * Turns the pages one by one from the current page down to the first one (position 0).
   */
  public void flip() {
    int current = getCurrentPage();
    if (pageCount == 0 || current == 0) {
      return;
    }
    endFlip();
    flipAnimator = ValueAnimator.ofFloat(flipDistance, 0);
    flipAnimator.setDuration((long) PAGE_FLIP_DURATION * current);
    flipAnimator.setInterpolator(new DecelerateInterpolator());
    flipAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        setFlipDistance((Float) animation.getAnimatedValue());
      }
    });
    flipAnimator.start();
  }

  private void endFlip() {
    if (flipAnimator != null) {
      flipAnimator.cancel();
      flipAnimator = null;
    }
  }

  private int getCurrentPage() {
    return Math.round(flipDistance / FLIP_DISTANCE_PER_PAGE);
  }

  private void dataSetChanged() {
    pageCount = adapter == null ? 0 : adapter.getCount();
    recycleActivePages();
    // Views kept in the bin still show old data: make the adapter bind them again.
    recycleBin.markAllUnused();
    endFlip();
    setFlipDistance(pageCount == 0 ? 0
        : Math.min(getCurrentPage(), pageCount - 1) * FLIP_DISTANCE_PER_PAGE);
    updatePromptStatus();
  }

  private void updatePromptStatus() {
    boolean empty = adapter == null || pageCount == 0;
    if (promptView != null) {
      promptView.setVisibility(empty ? View.VISIBLE : View.GONE);
      setVisibility(empty ? View.GONE : View.VISIBLE);
    } else {
      setVisibility(View.VISIBLE);
    }
  }

  /**
   * Keeps the page at the distance and, while between two pages, the next one as children; the
   * others go to the recycle bin.
   */
  private void setFlipDistance(float distance) {
    flipDistance = distance;
    if (pageCount > 0) {
      int first = (int) (distance / FLIP_DISTANCE_PER_PAGE);
      boolean between = distance - first * FLIP_DISTANCE_PER_PAGE > 0 && first + 1 < pageCount;
      int last = between ? first + 1 : first;
      for (int i = activePages.size() - 1; i >= 0; i--) {
        int position = activePages.keyAt(i);
        if (position < first || position > last) {
          recyclePage(position, activePages.valueAt(i));
          activePages.removeAt(i);
        }
      }
      for (int position = first; position <= last; position++) {
        if (activePages.get(position) == null) {
          activePages.put(position, obtainPage(position));
        }
      }
    }
    invalidate();
  }

  private View obtainPage(int position) {
    int viewType = adapter.getItemViewType(position);
    RecycleBin.ScrapView scrap = recycleBin.getScrapView(position, viewType);
    View view;
    if (scrap == null || !scrap.inUse) {
      view = adapter.getView(position, scrap == null ? null : scrap.view, this);
    } else {
      view = scrap.view;
    }
    LayoutParams params = view.getLayoutParams();
    if (params == null) {
      params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
    addViewInLayout(view, -1, params, true);
    if (getWidth() > 0) {
      measurePage(view, getWidth(), getHeight());
      view.layout(0, 0, getWidth(), getHeight());
    }
    return view;
  }

  private void recyclePage(int position, View view) {
    removeViewInLayout(view);
    recycleBin.addScrapView(view, position, adapter.getItemViewType(position));
  }

  private void recycleActivePages() {
    for (int i = 0; i < activePages.size(); i++) {
      recyclePage(activePages.keyAt(i), activePages.valueAt(i));
    }
    activePages.clear();
  }

  private static void measurePage(View view, int width, int height) {
    view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = getDefaultSize(0, widthMeasureSpec);
    int height = getDefaultSize(0, heightMeasureSpec);
    setMeasuredDimension(width, height);
    for (int i = 0; i < getChildCount(); i++) {
      measurePage(getChildAt(i), width, height);
    }
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    for (int i = 0; i < getChildCount(); i++) {
      getChildAt(i).layout(0, 0, r - l, b - t);
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    if (isFlippingVertically) {
      firstHalfRect.set(0, 0, w, h / 2);
      secondHalfRect.set(0, h / 2, w, h);
    } else {
      firstHalfRect.set(0, 0, w / 2, h);
      secondHalfRect.set(w / 2, 0, w, h);
    }
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    if (pageCount == 0 || activePages.size() == 0) {
      return;
    }
    int first = (int) (flipDistance / FLIP_DISTANCE_PER_PAGE);
    float degrees = flipDistance - first * FLIP_DISTANCE_PER_PAGE;
    View current = activePages.get(first);
    View next = activePages.get(first + 1);
    long drawingTime = getDrawingTime();
    if (degrees <= 0 || next == null) {
      drawChild(canvas, current, drawingTime);
    } else {
      // Behind the flap: the next page's first half and the current page's second half.
      drawHalf(canvas, next, firstHalfRect, 0, drawingTime);
      drawHalf(canvas, current, secondHalfRect, 0, drawingTime);
      // The flap: the current page's first half folding down, then (past 90 degrees) its back,
      // the next page's second half, coming to rest.
      if (degrees < 90) {
        drawHalf(canvas, current, firstHalfRect, degrees, drawingTime);
      } else {
        drawHalf(canvas, next, secondHalfRect, degrees - FLIP_DISTANCE_PER_PAGE, drawingTime);
      }
    }
    if (overlay.draw(canvas)) {
      invalidate();
    }
  }

  private void drawHalf(Canvas canvas, View page, Rect half, float degrees, long drawingTime) {
    canvas.save();
    if (degrees != 0) {
      camera.save();
      if (isFlippingVertically) {
        camera.rotateX(-degrees);
      } else {
        camera.rotateY(degrees);
      }
      camera.getMatrix(matrix);
      camera.restore();
      matrix.preTranslate(-getWidth() / 2f, -getHeight() / 2f);
      matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
      canvas.concat(matrix);
    }
    canvas.clipRect(half);
    drawChild(canvas, page, drawingTime);
    canvas.restore();
  }
}
