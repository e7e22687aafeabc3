/*
 * Hosts D-pad focus navigation across the FocusNode views found under it. Each added subtree is
 * searched once, and its FocusNode views are stored under consecutive keys; focusIndex names the
 * focused one. Arrow keys choose the next key by on-screen geometry, may start a horizontal
 * Scroller animation, then call setFocusIndex, which swaps the focus callbacks and animations and
 * invalidates. dispatchDraw paints the focused node's drawable behind or over the children, and
 * getChildDrawingOrder moves the focused direct child to the end of the draw order. Views listed
 * in childEntries are re-laid out on every scrollTo so they keep their on-screen place.
 */
package com.calvatix.helper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.Scroller;

import java.util.List;

public class ParentView extends FrameLayout {
    public ParentView(Context context) {
        super(context);
        init();
    }
    public ParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public ParentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * FocusNode views keyed 0, 1, 2… in registration order, so loops up to size() can use get(i)
     * and valueAt(i) interchangeably.
     */
    private SparseArray items;
    private Scroller scroller;
    private GestureDetector gestureDetector;
    /**
     * Runs after the field initializers, so gestureListener already exists when the detector is
     * built here. setFocusable lets the container itself take focus and receive the key events
     * handled below.
     */
    private void init() {
        items = new SparseArray();
        scroller = new Scroller(getContext());
        setFocusable(true);
        // 打开绘图顺序调整功能
        setChildrenDrawingOrderEnabled(true);

        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the detector reports the event as consumed, dispatch stops here and the children
        // never see it.
        if (gestureDetector.onTouchEvent(ev))
            return true;
        return super.dispatchTouchEvent(ev);
    }

    boolean intercepting = false;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returns the flag unchanged; while it is false, touch streams go on to the children.
        return intercepting;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Key into items for the focused node; 0 selects the first registered node.
     */
    private int focusIndex = 0;
    // 当前有焦点的子View索引(-1表示无)
    private int focusedChildIndex = -1;
    // 当前已添加子View索引(用来计算FocusNode的ID)
    private int itemCount = 0;

    /**
     * Arrow keys act only on ACTION_DOWN. Returning true stops the event; otherwise super receives
     * it, and normal Android focus search can move focus out of this view.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean ishandle = false;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    int nextFocusIndex = findNextFocus(View.FOCUS_UP);
                    if (nextFocusIndex != -1) {
                        // 查找上一个Focus Rect, 如果当前Focus不在, 执行平移并设置新的Focus
                        if (isOverflowing() && !isChildLaidOut(nextFocusIndex)) {
                            // Distance of the target's center from the viewport center. For
                            // example, left 900, width 200, scrollX 0 and view width 1280 give
                            // 900+100-0-640 = 360. That is over 150, so it is raised to 400 and
                            // the content scrolls 400 px right in 300 ms. Within ±150 nothing
                            // scrolls.
                            int offset = getCenterOffset(nextFocusIndex);
                            if (offset > 150) { // 新的Focus在右侧
                                if (offset < 400)
                                    offset = 400;
                                scroller.startScroll(getScrollX(), 0, offset , 0,300);
                            } else if (offset < -150) { // 新的Focus在左侧
                                // Leftward offsets beyond -400 are capped at -400, so one press
                                // scrolls at most 400 px left.
                                if (offset < -400)
                                    offset = -400;
                                scroller.startScroll(getScrollX(), 0, offset , 0,300);
                            }
                        }
                        setFocusIndex(nextFocusIndex);
                        ishandle = true;
                    } else {
                        // With no node above, focus is handed to fallbackFocus when it is set, and
                        // the event still reaches super because ishandle stays false.
                        if (fallbackFocus != null)
                            fallbackFocus.requestFocus();
                        // 不处理,继续分发
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    int nextFocusIndex = findNextFocus(View.FOCUS_RIGHT);
                    if (nextFocusIndex != -1) {
                        // 查找下一个Focus Rect, 如果当前Focus不在, 执行平移并设置新的Focus
                        if (isOverflowing() && !isChildLaidOut(nextFocusIndex)) {
                            int offset = getCenterOffset(nextFocusIndex);
                            // Only rightward moves scroll in this branch; offsets from 150 up to
                            // 400 are raised to 400.
                            if (offset > 150) { // 新的Focus在右侧
                                if (offset < 400)
                                    offset = 400;
                                scroller.startScroll(getScrollX(), 0, offset , 0,300);
                            }
                        }

                        setFocusIndex(nextFocusIndex);
                        // 处理Key事件
                        ishandle = true;
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    int nextFocusIndex = findNextFocus(View.FOCUS_LEFT);
                    if (nextFocusIndex != -1) {
                        if (isOverflowing() && !isChildLaidOut(nextFocusIndex)) {
                            int offset = getCenterOffset(nextFocusIndex);
                            // Only leftward moves scroll in this branch, capped at 400 px.
                            if (offset < -150) {
                                if (offset < -400)
                                    offset = -400;
                                scroller.startScroll(getScrollX(), 0, offset , 0,300);
                            }
                        }
                        setFocusIndex(nextFocusIndex);
                        ishandle = true;
                    }
                }
                break;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // The click fires on key release; ishandle is not set, so super also receives the
                // event.
                if (KeyEvent.ACTION_UP == event.getAction()) {
                    FocusNode focusable = getFocusable(focusIndex);
                    if (focusable != null && focusable instanceof View)
                        ((View) focusable).performClick();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Down moves focus without scrolling, since this container scrolls only
                    // horizontally.
                    int nextFocusIndex = findNextFocus(View.FOCUS_DOWN);
                    if (nextFocusIndex != -1) {
                        setFocusIndex(nextFocusIndex);
                        ishandle = true;
                    }
                }
                break;
            default:
                break;
        }
        if (ishandle) return true;
        return super.dispatchKeyEvent(event);
    }

    /**
     * 添加子View并注册其中的FocusNode
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Registration follows the real add. Only FocusNode views present in the subtree at this
        // moment get keys; views added deeper in it later are not registered.
        registerChild(child);
    }

    /**
     * 递归查找FocusNode并按添加顺序存入items
     */
    private void registerChild(View child) {
        // Depth-first: a FocusNode is stored and its own children are not searched, and null
        // children are skipped.
        if (child == null) return;
        if (child instanceof FocusNode) {
            items.put(itemCount, (FocusNode) child);
            itemCount ++;
        } else if(child instanceof ViewGroup){
            int count = ((ViewGroup) child).getChildCount();
            for (int i = 0; i < count; i++) {
                View v = ((ViewGroup) child).getChildAt(i);
                registerChild(v);
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }


    int maxScrollX = -1;
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // With focusFront true, the children draw first and the focus drawable lands on top;
        // otherwise the drawable goes under the children.
        FocusNode focusNode = getFocusable(focusIndex);
        boolean isFront = focusNode != null && focusNode.focusFront();
        if (isFront) {
            // 有前置Focus, 先绘制子View, 再绘制Focus
            super.dispatchDraw(canvas);
        }
        // 绘制焦点(如果是前置的, 放到子View绘制完成后再绘制)
        if (isFocused()) {
            // The focus drawable is drawn only while this container has focus, and only for nodes
            // that are Views.
            FocusNode focusable = getFocusable(focusIndex);
            Drawable focusableDrawable = null;
            if (focusable != null) {
                focusableDrawable = focusable.getChildFocusDrawable();
            }
            if (focusable instanceof View) {
                // 没有动画
                if (focusable.getFocusAnimation() == null && focusableDrawable != null) {
                    // Without an animation the bounds are the view plus its focus padding; with
                    // one, they are also grown to match a 1.1× scale (see getFocusRect).
                    focusableDrawable.setBounds(getFocusRect(focusable, false));
                } else if (focusableDrawable != null) {
                    focusableDrawable.setBounds(getFocusRect(focusable, true));
                }
                focusableDrawable.draw(canvas);
            }
        }

        if (!isFront) {
            // 没有前置Focus, 先绘制焦点, 然后绘制子View
            super.dispatchDraw(canvas);
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();

        // Each frame pushes the animated position through scrollTo, which clamps it and moves the
        // pinned entries. invalidate requests the next frame until the Scroller finishes.
        if (scroller != null && scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }



    //子View list
    private List childEntries;
    /**
     * Pairs a view with its unscrolled bounds; onLayout refreshes the bounds, and scrollTo uses
     * them as the base position.
     */
    public final class ChildEntry {
        public View view;
        public Rect bounds;
    }
    /**
     * 判断焦点View是否在子View列表中
     */
    private boolean isChildLaidOut(int index) {
        // True only when the node under this key is one of the childEntries views (identity
        // compare). It is false when either list is null or the key is empty, which lets the
        // caller scroll.
        if (childEntries == null || items == null) return false;
        FocusNode newNode = (FocusNode) items.get(index);
        for (int f = 0; f < childEntries.size(); f++) {
            if (newNode == null)
                break;
            View view = ((ChildEntry) childEntries.get(f)).view;
            if (view == newNode)
                return true;
        }
        return false;
    }

    private int lastScrollX = 0;

    @Override
    public void scrollTo(int x, int y) {
        // Clamps x to the range 0 … maxScrollX - getWidth(); for example, maxScrollX 3000 with
        // width 1280 allows 0 to 1720.
        if (x <= 0) {
            x = 0;
        }
        if (maxScrollX != -1) {
            if (x >= (maxScrollX - getWidth())) {
                x = maxScrollX - getWidth();
            }
        }else {
            // maxScrollX of -1 means no scroll range is known, so x is forced to 0.
            x = 0;
        }
        // 子View偏移
        if (childEntries != null) {
            for (int i = 0; i < childEntries.size(); i++) {
                View view = ((ChildEntry) childEntries.get(i)).view;
                Rect bounds = ((ChildEntry) childEntries.get(i)).bounds;
                if (view != null) {
                    // Each entry is laid out shifted right by x while the container scrolls its
                    // content left by x, so these views keep the same on-screen position.
                    view.layout(bounds.left + x, bounds.top, bounds.right + x,
                            bounds.bottom);
                }
            }
        }
        // 滚动容器
        super.scrollTo(x, y);
        lastScrollX = getScrollX();
    }

    /**
     * Gives a node's position relative to the nearest enclosing ParentView. It adds each
     * intermediate parent's left and top and subtracts that parent's scroll; the ParentView's own
     * scroll is not applied. It returns null for non-View nodes or if the walk throws.
     */
    private static Rect getViewRect(FocusNode viewIndex) {
        try {
            if (viewIndex instanceof View) {
                int left = ((View) viewIndex).getLeft();
                int top = ((View) viewIndex).getTop();
                View parent = (View) ((View) viewIndex).getParent();
                while ((parent != null) && !(parent instanceof ParentView)) {
                    left += parent.getLeft() - parent.getScrollX();
                    top += parent.getTop() - parent.getScrollY();
                    parent = (View) parent.getParent();
                }
                Rect rect = new Rect(left, top,
                        left + ((View) viewIndex).getWidth(), top
                        + ((View) viewIndex).getHeight());
                return rect;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private float focusScale = 1.1f;
    /**
     * Walks parents like getViewRect, but for ScrollFrameLayout parents it uses getCurrentScrollY
     * in place of getScrollY. The rectangle is then grown by the node's focus padding on every
     * side.
     */
    private Rect getFocusRect(FocusNode viewIndex, boolean isAnimation) {
        Rect rect = null;
        if (viewIndex instanceof View) {
            int left = ((View) viewIndex).getLeft();
            int top = ((View) viewIndex).getTop();
            View parent = (View) ((View) viewIndex).getParent();
            while ((parent != null) && !(parent instanceof ParentView)) {
                if (parent instanceof ScrollFrameLayout) {
                    left += parent.getLeft() - parent.getScrollX();
                    top = parent.getTop()
                            - ((ScrollFrameLayout) parent).getCurrentScrollY()
                            + top;
                } else {
                    left += parent.getLeft() - parent.getScrollX();
                    top = parent.getTop() - parent.getScrollY() + top;
                }
                parent = (View) parent.getParent();
            }
            int padding = viewIndex.getFocusPadding();
            if (!isAnimation) {
                rect = new Rect(left - padding, top - padding, left
                        + ((View) viewIndex).getWidth() + padding, top
                        + ((View) viewIndex).getHeight() + padding);
            } else {
                // Adds (focusScale-1)/2 of the size on each side, so the box matches the view
                // scaled about its center. For example, 200×100 with padding 10 grows about 20 px
                // left and right and 15 px top and bottom, truncated to int.
                rect = new Rect((int) (left
                        - (focusScale - 1) / 2 * ((View) viewIndex)
                        .getWidth() - padding), (int) (top
                        - (focusScale - 1) / 2 * ((View) viewIndex)
                        .getHeight() - padding),
                        (int) (left + ((View) viewIndex).getWidth()
                                + (focusScale - 1) / 2 * ((View) viewIndex)
                                .getWidth() + padding),
                        (int) (top
                                + ((View) viewIndex).getHeight()
                                + (focusScale - 1) / 2 * ((View) viewIndex)
                                .getHeight() + padding));
            }
        }
        return rect;
    }

    /**
     * Order matters: the old node is notified and its animation cleared before focusIndex changes,
     * because getFocusable reads the field. Callbacks run only while the container is focused, but
     * the index always updates.
     */
    private void setFocusIndex(int focusIndex) {
        // 旧的Focusable取消焦点
        FocusNode oldFocusable = getFocusable(this.focusIndex);
        // Re-applying the same index leaves the old node untouched, so onFocusChanged can rerun
        // this to restart the current node's effect.
        if (oldFocusable != null && oldFocusable instanceof View
                && focusIndex != this.focusIndex) {
            if (isFocused())
                oldFocusable.I_Focus_Change(false);
            ((View) oldFocusable).clearAnimation();
        }
        // 设置焦点索引
        this.focusIndex = focusIndex;
        // 获取新的Focusable, 更新子View焦点索引并开启焦点
        FocusNode newFocusable = getFocusable(focusIndex);
        // focus 的 索引移动
        if (getChildCount() > 0) {
            // Matches direct children only; when the node sits deeper, focusedChildIndex keeps its
            // previous value.
            for (int k = 0; k < getChildCount(); k++) {
                View v = getChildAt(k);
                if (newFocusable == v) {
                    focusedChildIndex = k;
                    break;
                }
            }
        }
        if (newFocusable != null && newFocusable instanceof View &&
                isFocused()) {
            // 绘制Focus Rect
            if (newFocusable != null && newFocusable instanceof View) {
                if (newFocusable.getFocusAnimation() != null) {
                    Animation animation = newFocusable.getFocusAnimation();
                    // The value 1 is Animation.ZORDER_TOP, so the scaling view is drawn above its
                    // siblings while animating.
                    if (animation instanceof ScaleAnimation) {
                        ((ScaleAnimation) animation).setZAdjustment(1);
                    }
                    ((View) newFocusable).startAnimation(newFocusable
                            .getFocusAnimation());
                }
                // 焦点变化回调
                newFocusable.I_Focus_Change(true);
            }
        }
        // Redraws so that dispatchDraw places the focus drawable and getChildDrawingOrder uses the
        // new child index.
        invalidate();
    }

    /**
     * 检测是否有item超出屏幕
     * @return
     */
    private boolean isOverflowing() {
        // True when any registered node's right edge, in unscrolled coordinates, passes the
        // container width.
        if (items == null || items.size() <= 0) return false;
        for (int i = 0; i < items.size(); i++) {
            Rect viewRect = getViewRect((FocusNode) items.valueAt(i));
            if (viewRect != null && viewRect.right > getWidth())
                return true;
        }
        return false;
    }

    /**
     * 居中位置
     * @param i
     * @return
     */
    private int getCenterOffset(int i) {
        // Signed horizontal distance between the node's center and the visible center, taking
        // scrollX into account; positive means right of center. It returns 0 when the node has no
        // rectangle.
        if (items == null) return 0;
        Rect viewRect = getViewRect((FocusNode) items.get(i));
        if (viewRect != null){
            int left = viewRect.left;
            int center = viewRect.width() / 2;
            return left + center - getScrollX() - (getWidth()/2);
        }
        return 0;
    }

    /**
     * 筛选子View,获取下一个焦点
     * @param direction
     * @return
     */
    private int findNextFocus(int direction) {
        // Returns the key of the best node in the given direction, or -1. Focus moves only from a
        // current node that is a View, and every candidate is measured with getViewRect in the
        // same coordinate space.
        FocusNode curNode = (FocusNode) items.get(focusIndex);
        if (curNode == null || !(curNode instanceof View))
            return -1;
        Rect viewRect = getViewRect(curNode);
        int curRight = viewRect.right;
        int curTop = viewRect.top;
        int curLeft = viewRect.left;
        int curBottom = viewRect.bottom;
        int curWidth = ((View) curNode).getWidth();
        int curHeight = ((View) curNode).getHeight();
        switch (direction) {
            // Up and down candidates must lie fully beyond the current edge, be visible and be
            // selectable. A gap of 0 or less means touching or overlapping, and such nodes are
            // skipped. The smallest squared distance of gap and center-x difference wins; on ties,
            // the first key is kept.
            case FOCUS_UP:
            case FOCUS_DOWN:
                long minDelta = Long.MAX_VALUE;
                int minNextIndex = -1;
                for (int i = 0; i < items.size(); i++) {
                    FocusNode node = (FocusNode) items.get(i);
                    Rect rect = getViewRect(node);
                    if (node instanceof View && ((View) node).getVisibility() == View.VISIBLE
                            && node.getCanSelected()) {
                        // 计算X轴,Y轴距离
                        int deltaX = 0;
                        int deltaY = 0;
                        switch (direction) {
                            case FOCUS_UP:
                                deltaY = curTop - rect.bottom;
                                break;
                            case FOCUS_DOWN:
                                deltaY = rect.top - curBottom;
                                break;
                        }
                        deltaX = Math.abs((rect.left + rect.width() / 2) - (curLeft + curWidth / 2));
                        // 上下有目标, 选择与中心X轴距离最小的
                        if (deltaY > 0) {
                            long distance = deltaY * deltaY + deltaX * deltaX;
                            if (distance < minDelta) {
                                minDelta = distance;
                                minNextIndex = i;
                            }
                        }
                    }
                }
                return minNextIndex;
            case FOCUS_LEFT:
            case FOCUS_RIGHT:
                long minDistance = Long.MAX_VALUE;
                int minSameYDeltaX = Integer.MAX_VALUE;
                int minSameYIndex = -1;
                int minNextYIndex = -1;
                for (int i = 0; i < items.size(); i++) {
                    FocusNode node = (FocusNode) items.get(i);
                    Rect rect = getViewRect(node);
                    // An explicit left or right neighbour wins as soon as it is met among the
                    // registered nodes, before the visibility and selectability checks.
                    if (node instanceof FocusNode) {
                        FocusNode targetNode = null;
                        if (direction == FOCUS_RIGHT)
                            targetNode = curNode
                                    .getRightFocus();
                        else if (direction == FOCUS_LEFT)
                            targetNode = curNode.getLeftFocus();
                        if (null != targetNode && targetNode == node)
                            return i;
                    }
                    if (rect == null ||
                            !(node instanceof View) ||
                            // 按键事件需要检查可见性和可选性
                            ((View) node).getVisibility() != VISIBLE ||
                            !node.getCanSelected()) {
                        continue;
                    }
                    // 计算X轴,Y轴距离
                    int deltaX = 0;
                    switch (direction) {
                        case FOCUS_LEFT:
                            deltaX = curLeft - rect.right;
                            break;

                        case FOCUS_RIGHT:
                            deltaX = rect.left - curRight;
                            break;
                    }
                    // deltaX ≥ 0 keeps nodes whose near edge is at or beyond the current edge. A
                    // node with exactly the same top wins by smallest gap; until one is found, the
                    // others compete by squared distance of gap and center-y difference.
                    if (deltaX >= 0) {
                        // Using <= lets a later same-row node with an equal gap replace an earlier
                        // one.
                        if (deltaX <= minSameYDeltaX && rect.top == curTop) { // 同Y坐标轴
                            minSameYDeltaX = deltaX;
                            minSameYIndex = minNextYIndex = i;
                        } else if (minSameYIndex == -1) { // 同Y轴坐标s没有目标, 则按距离大小查找
                            int deltaY = Math.abs((rect.top + rect.height() / 2) - (curTop + curHeight / 2));
                            long distance = deltaX * deltaX + deltaY * deltaY;
                            if (distance < minDistance) {
                                minDistance = distance;
                                minNextYIndex = i;
                            }
                        }
                    }
                }
                // A same-row match beats any other. For example, from a node spanning left 100 to
                // 200 at top 50, a node at left 250, top 50 (gap 50) is chosen over one at left
                // 210, top 120 (gap 10).
                return minSameYIndex != -1 ? minSameYIndex : minNextYIndex;
            default:
                // 无效的类型
                return -1;
        }
    }

    /**
     * 按索引获取FocusNode
     */
    private FocusNode getFocusable(int focusIndex) {
        // Null when the key has no node, including -1.
        if (items != null) {
            final FocusNode fn = (FocusNode) items.get(focusIndex);
            return fn;
        }
        return null;
    }

    /**
     * 绘制顺序被重写后,焦点项目最后绘制(显示在最上层)
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Moves the focused child to the end and reverses the ones after it. For example,
        // childCount 5 with focusedChildIndex 1 gives the order 0, 4, 3, 2, 1, so child 1 draws on
        // top. With no focused child the order is unchanged.
        int drawIndex = -1;
        if (focusedChildIndex != -1) {
            if (i < focusedChildIndex) {
                drawIndex = i;
            }
            if (i >= focusedChildIndex) {
                drawIndex = childCount - 1 - i + focusedChildIndex;
            }
        } else {
            drawIndex = i;
        }
        i = (drawIndex >= 0) ? drawIndex : i;
        return i;
    }

    private View fallbackFocus;

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // Gaining focus re-applies the current index to restart its animation and callback. Losing
        // focus clears the animation and notifies the node.
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // 获焦,设置焦点
        if (gainFocus)
            setFocusIndex(focusIndex);
        else {
            FocusNode oldFocusable = getFocusable(focusIndex);
            if (oldFocusable != null && oldFocusable instanceof View) {
                ((View) oldFocusable).clearAnimation();
                oldFocusable.I_Focus_Change(false);
            }
        }
    }

    private GestureDetector.OnGestureListener gestureListener = new ParentGestureListener(this);


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // After super positions the children, their unshifted positions are stored as the base
        // that scrollTo offsets from.
        super.onLayout(changed, left, top, right, bottom);

        if (childEntries == null || childEntries.size() <= 0)
            return;
        for (Object item : childEntries) {
            ChildEntry entry = (ChildEntry) item;
            View child = entry.view;
            entry.bounds.left = child.getLeft();
            entry.bounds.right = child.getRight();
            entry.bounds.top = child.getTop();
            entry.bounds.bottom = child.getBottom();
        }
    }
}
