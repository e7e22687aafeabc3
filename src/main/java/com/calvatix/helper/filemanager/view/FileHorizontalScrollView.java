package com.calvatix.helper.filemanager.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.calvatix.helper.R;
import com.calvatix.helper.filemanager.storage.ViewHolder;
import com.calvatix.helper.ui.DrawableSource;
import com.calvatix.helper.ui.FocusHighlighter;
import com.calvatix.helper.ui.util.FocusUtils;
import com.calvatix.helper.ui.util.ViewAnimations;

/**
 * Horizontal scroll view of adapter items with D-pad selection and a focus highlighter.
 *
 */
public class FileHorizontalScrollView extends HorizontalScrollView implements DrawableSource {

    /**
     * Receives the clicked or D-pad-activated item view, not its position.
     */
    public interface ItemClickListener {
        void onItemClick(View view);
    }

    /**
     * Single child holding every item view, since a HorizontalScrollView accepts only one child.
     */
    private LinearLayout container;
    private BaseAdapter adapter;

    int selectedIndex;
    /**
     * Index to restore on the next focus gain; -1 means none, so the item nearest the highlighter
     * is picked instead.
     */
    private int savedIndex = -1;

    ItemClickListener itemClickListener;
    /**
     * Padding read in onMeasure and reapplied as item margins, so it scrolls with the content.
     */
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private int itemMargin;

    /**
     * Constructor
     *
     * @param context context to retrieve resources from
     * @param attrs attributes to use
     */
    public FileHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        addView(container);
    }

    /**
     * Constructor
     *
     * @param context context to retrieve resources from
     */
    public FileHorizontalScrollView(Context context) {
        this(context, null);
    }

    // ---------------------- Setters ----------------------------

    /**
     * Set space between items in pixels
     *
     * @param itemMargin space between items in pixels
     */
    public final void setItemMargin(int itemMargin) {
        this.itemMargin = itemMargin;
    }

    /**
     * Set listener called when items in scroll view are clicked
     *
     * @param listener listener called when items in scroll view are clicked
     */
    public final void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Select item at given index
     *
     * @param index index of item to be selected
     */
    public final void selectItem(int index) {
        // Out-of-range indices are ignored and leave the selection and savedIndex unchanged.
        int count = container.getChildCount();
        if (index >= 0 && index < count) {
            // Saved as well, so regaining focus returns to this item without animation.
            savedIndex = index;
            try {
                for (int i = 0; i < container.getChildCount(); i++) {
                    setItemSelected(false, i, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            selectedIndex = index;
            setItemSelected(true, index, false);
        }
    }

    /**
     * Set adapter for scroll view
     *
     * @param adapter adapter for scroll view
     */
    public final void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        if (adapter != null) {
            // Each data change rebuilds every item view.
            adapter.registerDataSetObserver(new AdapterDataObserver(this));
        }
        rebuildItems();
    }

    /**
     * Delete all visible items and reconstruct them from adapter.
     */
    final void rebuildItems() {
        container.removeAllViews();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // No view is recycled; every item view is created anew.
                View view = adapter.getView(i, null, container);
                // The child at i does not exist yet, so applyMargins builds fresh params.
                container.addView(view, applyMargins(i));
                // Replaces any listener the adapter set, so item clicks always go through
                // selectItem.
                view.setOnClickListener(new PositionClickListener(this, i));
            }

            if (isFocused()) {
                // Item positions are only known after layout, so the selection is shown then.
                getViewTreeObserver().addOnGlobalLayoutListener(new ScrollToSelectedListener(this));
            }
        }
    }

    /**
     * Modifies item margins for item at given position
     *
     * @param position position of item which margins will be modified
     * @return modified layout params
     */
    private MarginLayoutParams applyMargins(int position) {
        View view = container.getChildAt(position);
        MarginLayoutParams params;
        if (view != null && view.getLayoutParams() instanceof MarginLayoutParams) {
            params = (MarginLayoutParams) view.getLayoutParams();
        } else {
            // Children added by rebuildItems get these default params.
            params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }

        // Apply standard padding and margins, which cannot be applied directly to scroll view
        params.topMargin = paddingTop;
        params.bottomMargin = paddingBottom;

        // First item takes the left padding, others take the item gap; the last also takes the
        // right padding.
        if (position == 0) {
            params.leftMargin = paddingLeft;
        } else if (position < adapter.getCount() - 1) {
            params.leftMargin = itemMargin;
        } else if (position == adapter.getCount() - 1) {
            params.leftMargin = itemMargin;
            params.rightMargin = paddingRight;
        }
        return params;
    }

    // ---------------------- Overrides ----------------------------

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // OR is zero only when all four are zero, so this runs once per setPadding call, then
        // padding is zero again.
        if ((getPaddingLeft() | getPaddingTop() | getPaddingRight() | getPaddingBottom()) != 0) {
            paddingLeft = getPaddingLeft();
            paddingTop = getPaddingTop();
            paddingRight = getPaddingRight();
            paddingBottom = getPaddingBottom();
            // Cleared so the padding is not applied twice, once on the viewport and once as
            // margins.
            setPadding(0, 0, 0, 0);

            int count = container.getChildCount();
            for (int i = 0; i < count; i++) {
                // Edits the existing params in place to pick up the new padding.
                applyMargins(i);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Move the selected item with the D-pad left/right keys, playing an animation at the edges.
     * Center/enter keys click the selected item.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = false;
        if(event.getAction() == KeyEvent.ACTION_DOWN){
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Left and right are consumed even at the ends, so focus stays here and a
                    // slide animation plays instead.
                    if (selectedIndex > 0) {
                        clearItemSelection(selectedIndex);
                        setItemSelected(true, --selectedIndex, false);
                    } else {
                        startAnimation(ViewAnimations.createSlideAnimation(event.getKeyCode()));
                    }
                    handled = true;
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (selectedIndex < container.getChildCount() - 1) {
                        clearItemSelection(selectedIndex);
                        setItemSelected(true, ++selectedIndex, false);
                    } else {
                        startAnimation(ViewAnimations.createSlideAnimation(event.getKeyCode()));
                    }
                    handled = true;
                    break;
                // Not marked handled, so the event also reaches super.
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    View selectedView = container.getChildAt(selectedIndex);
                    if (selectedView != null) {
                        // Items built by rebuildItems always have a click listener, so the
                        // fallback serves only views without one.
                        if (!selectedView.performClick() && itemClickListener != null) {
                            itemClickListener.onItemClick(selectedView);
                        }
                    }
                    break;
            }
        }

        // Key-up events and other keys go to the default handling.
        return handled || super.dispatchKeyEvent(event);

    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        if (gainFocus) {
            ViewParent parent = this;
            // Requires a FocusHighlighter ancestor.
            do {
                parent = parent.getParent();
            } while (!(parent instanceof FocusHighlighter));
            FocusHighlighter highlighter = (FocusHighlighter) parent;
            Rect outRect = highlighter.getBounds();

            // Determine selected item
            if (savedIndex == -1) {
                int left = outRect.left;
                int leastDifference = Integer.MAX_VALUE;
                int index = 0;
                int count = container.getChildCount();
                for (int i = 0; i < count; i++) {
                    Rect rect = getItemRect(i);
                    if (rect != null) {
                        // The item whose left edge is closest to the highlighter is chosen, an
                        // exact match ends the search, and 0 is the default.
                        int difference = Math.abs(rect.left - left);
                        if (difference == 0) {
                            index = i;
                            break;
                        }
                        if (difference < leastDifference) {
                            index = i;
                            leastDifference = difference;
                        }
                    }
                }
                selectedIndex = index;
            } else {
                selectedIndex = savedIndex;
            }
        }
        if (gainFocus) {
            // A restored selection is shown silently, without the scale animation.
            setItemSelected(gainFocus, selectedIndex, savedIndex != -1);
        } else {
            // Remembered so focus returning from elsewhere restores the same item.
            savedIndex = selectedIndex;
        }
    }

    /**
     * Deselect item and clear its animation.
     *
     * @param index index of item which will be deselected
     */
    private void clearItemSelection(int index) {
        View item = container.getChildAt(index);
        if (item != null) {
            item.setSelected(false);
            item.clearAnimation();
        }
    }

    /**
     * Select item using animation of its absolute bounds and focus highlighter.
     *
     * @param selected true if selected, false otherwise
     * @param index index of item which will be selected/deselected
     * @param silent true for no animations, false for animations
     */
    final void setItemSelected(boolean selected, int index, boolean silent) {
        View item = container.getChildAt(index);
        if (item != null) {
            item.setSelected(selected);

            Rect bounds = getItemRect(selectedIndex);
            if (selected) {
                int left = item.getLeft();
                int right = item.getRight();
                int scrollLeft = getScrollX();
                // Scrolls until the item sits inside the padded viewport. For left=100,
                // scrollX=150 and paddingLeft=20, delta=-70 puts the item's left edge 20px from
                // the viewport edge.
                if (left < paddingLeft + scrollLeft) {
                    int delta = left - scrollLeft - paddingLeft;
                    // Bounds are shifted against the scroll, so the highlighter moves to where the
                    // item will be once the smooth scroll ends.
                    bounds.offset(-delta, 0);
                    smoothScrollBy(delta, 0);
                } else if (right > getWidth() + scrollLeft - paddingRight) {
                    // For right=900, width=800, scrollX=0 and paddingRight=30, delta=130 puts the
                    // right edge 30px inside.
                    int delta = paddingRight + right - scrollLeft - getWidth();
                    bounds.offset(-delta, 0);
                    smoothScrollBy(delta, 0);
                }
            }

            ViewParent parent = getParent();
            while (parent != null) {
                if (parent instanceof FocusHighlighter) {
                    ((FocusHighlighter) parent).onFocusChanged(selected, this, bounds);
                    break;
                }
                parent = parent.getParent();
            }

            try {
                for (int i = 0; i < container.getChildCount(); i++) {
                    View view = container.getChildAt(i);
                    // Every item is dimmed, and only the selected one is restored to full opacity
                    // below.
                    view.setAlpha(0.5f);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (selected) {
                if (!silent) {
                    item.startAnimation(ViewAnimations.createScaleAnimation(1.1f));
                }
                item.setAlpha(1f);
            } else {
                item.clearAnimation();
            }
            if (item.getTag() != null && item.getTag() instanceof ViewHolder) {
                ViewHolder holder = (ViewHolder) item.getTag();
                if (holder != null) {
                    if (holder.listener != null){
                        if (silent){
                            // A silent selection reports "not selected" to the holder.
                            holder.listener.onSelectionChanged(false, holder);
                        } else {
                            holder.listener.onSelectionChanged(selected, holder);
                        }
                    }
                }
            }
        }
    }

    /**
     * Get absolute rect of item in this scroll view at given index.
     *
     * @param index index of item to retrieve rect from
     * @return absolute rect of item in this scroll view at given index
     */
    private Rect getItemRect(int index) {
        Rect rect = null;
        View item = container.getChildAt(index);
        if (item != null) {
            rect = FocusUtils.getAbsoluteRect(item);
            // Enlarged by 10% to match the 1.1 scale animation of the selected item.
            FocusUtils.scaleRect(rect, 1.1f);
        }
        return rect;
    }

    /**
     * Provide custom focus highlighter for scroll view items.
     *
     * @return drawable of custom focus highlighter
     */
    @SuppressWarnings("deprecation")
    @Override
    public final Drawable getFocusDrawable() {
        // Drawable used by the highlighter to frame items of this view.
        return getResources().getDrawable(R.drawable.focus_new);
    }
}
