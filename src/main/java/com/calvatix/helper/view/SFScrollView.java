/*
 * A vertical list built from an Adapter that keeps one selected row instead of giving rows real
 * focus. The scroll view holds focus: up and down keys move the selection, left and right keys go
 * to the selected row, and center or enter clicks it. Each selection change scrolls the row into
 * view. A FocusHighlightable row then sends its own highlight, shifted by the pending scroll. For
 * any other row, this view sends an enlarged rect to the nearest FocusHighlightHost and scales the
 * row by 1.1x. During measuring, the view's own padding becomes per-row margins.
 */
package com.calvatix.helper.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.calvatix.helper.R;


public class SFScrollView extends ScrollView implements FocusHighlightable {
	private LinearLayout container;
	private Adapter adapter;
	private ItemClickCallback onItemClickCallback;
	private View.OnClickListener itemClickListener;
	/**
	 * Position of the selected row in container. rebuildItems keeps it within the item range.
	 */
	private int selectedIndex;
	private int topPadding;
	private int bottomPadding;
	private int itemSpacing;
	private int itemLeftMargin;
	private int itemRightMargin;
	private Animation overScrollTopAnimation;
	private Animation overScrollBottomAnimation;

	public static int getSelectedIndex(SFScrollView view) {
		return view.selectedIndex;
	}

	public static LinearLayout getContainer(SFScrollView view) {
		return view.container;
	}

	public static ItemClickCallback getItemClickCallback(SFScrollView view) {
		return view.onItemClickCallback;
	}

	public SFScrollView(Context context) {
		this(context, null);
	}

	public SFScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemClickListener = new ItemClickForwarder(this);
		// Calling super skips this class's override, so both bounce animation fields stay null
		// until setOverScrollMode is called; the platform edge effect is turned off.
		super.setOverScrollMode(View.OVER_SCROLL_NEVER);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		addView(container);
	}

	/**
	 * The value is used as a raw pixel top margin between rows. It reaches rows only on the next
	 * rebuild, or on a measure pass that runs while padding is non-zero.
	 */
	public void setSpacing(int spacingInDp) {
		itemSpacing = spacingInDp;
		requestLayout();
	}

	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		if (adapter != null)
			adapter.registerDataSetObserver(new AdapterChangeObserver(this));
		rebuildItems();
	}

	public void setOnItemClickListener(ItemClickCallback listener) {
		onItemClickCallback = listener;
	}

	@Override
	public void setOverScrollMode(int mode) {
		switch (mode) {
		case OVER_SCROLL_ALWAYS:
			overScrollTopAnimation = AnimationFactory.create(KeyEvent.KEYCODE_DPAD_UP);
			overScrollBottomAnimation = AnimationFactory.create(KeyEvent.KEYCODE_DPAD_DOWN);
			break;

		case OVER_SCROLL_IF_CONTENT_SCROLLS:
			overScrollTopAnimation = AnimationFactory.create(KeyEvent.KEYCODE_DPAD_UP);
			overScrollBottomAnimation = null;
			break;

		case OVER_SCROLL_NEVER:
			overScrollTopAnimation = null;
			overScrollBottomAnimation = AnimationFactory.create(KeyEvent.KEYCODE_DPAD_DOWN);
			break;

		default:
			overScrollTopAnimation = null;
			overScrollBottomAnimation = null;
			break;
		}
	}

	public static void refresh(SFScrollView view) {
		view.rebuildItems();
	}

	private void rebuildItems() {
		container.removeAllViews();
		if (adapter == null)
			return;
		int numItems = adapter.getCount();
		for (int i = 0; i < numItems; i++) {
			View itemView = adapter.getView(i, null, container);
			// Each view id is set to the row's position. Rows are made non-focusable so focus
			// stays on the scroll view.
			itemView.setId(i);
			itemView.setFocusable(false);
			itemView.setOnClickListener(itemClickListener);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.leftMargin = itemLeftMargin;
			layoutParams.rightMargin = itemRightMargin;
			// The first row gets topPadding, later rows get itemSpacing, and the last row also
			// gets bottomPadding. With a single item only the first branch runs, so it gets no
			// bottom margin.
			if (i == 0)
				layoutParams.topMargin = topPadding;
			else if (i < adapter.getCount() - 1)
				layoutParams.topMargin = itemSpacing;
			else if (i == adapter.getCount() - 1) {
				layoutParams.topMargin = itemSpacing;
				layoutParams.bottomMargin = bottomPadding;
			}
			container.addView(itemView, layoutParams);
		}
		// Clamps the selection into range. With no items it becomes -1, or 0 if it was already -1;
		// either index finds no child.
		if (selectedIndex >= numItems) {
			selectedIndex = numItems - 1;
		} else if (selectedIndex < 0) {
			selectedIndex = 0;
		}
		// While focused, it registers a listener for the next global layout pass, when the new
		// rows have positions.
		if (isFocused()) {
			getViewTreeObserver().addOnGlobalLayoutListener(new LayoutChangeListener(this));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The bitwise OR is non-zero exactly when some padding is non-zero. The padding moves into
		// row margins and is then set to 0, so this runs once per padding change and the content
		// is not inset as a whole.
		if ((getPaddingLeft() | getPaddingTop() | getPaddingRight() | getPaddingBottom()) != 0) {
			int childCount;
			itemLeftMargin = getPaddingLeft();
			topPadding = getPaddingTop();
			itemRightMargin = getPaddingRight();
			bottomPadding = getPaddingBottom();
			for (int i = 0, n = (childCount = container.getChildCount()); i < n; i++) {
				View child = container.getChildAt(i);
				if (child != null) {
					MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
					params.leftMargin = itemLeftMargin;
					params.rightMargin = itemRightMargin;
					if (i == 0) {
						params.topMargin = topPadding;
					} else if (i < adapter.getCount() - 1) {
						params.topMargin = itemSpacing;
					} else if (i == adapter.getCount() - 1) {
						params.topMargin = itemSpacing;
						params.bottomMargin = bottomPadding;
					}
				}
			}
			setPadding(0, 0, 0, 0);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override 
	// exceptions thrown by the superclass are swallowed
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_UP:
				// Clears the old row, then pre-decrements selectedIndex so updateSelection gets
				// the new index. At the top, the bounce animation plays if one is set and the key
				// is consumed.
				if (selectedIndex > 0) {
					deselectItem(selectedIndex);
					updateSelection(true, --selectedIndex);
					handled = true;
				} else if (overScrollTopAnimation != null) {
					startAnimation(AnimationFactory.create(event.getKeyCode()));
					handled = true;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if (selectedIndex < container.getChildCount() - 1) {
					deselectItem(selectedIndex);
					updateSelection(true, ++selectedIndex);
					handled = true;
				} else if (overScrollBottomAnimation != null) {
					startAnimation(AnimationFactory.create(event.getKeyCode()));
					handled = true;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				// Side keys go to the selected row, for example OptimizableAppItem moving between
				// its targets. If the row does not handle the key, default dispatch runs.
				View selectedView = container.getChildAt(selectedIndex);
				if (selectedView != null) {
					handled = selectedView.dispatchKeyEvent(event);
				}
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				// Clicks the selected row but leaves handled false, so default dispatch also sees
				// the key.
				View itemView = container.getChildAt(selectedIndex);
				if (itemView != null) {
					itemView.performClick();
				}
				break;
			}
		}
		return handled || super.dispatchKeyEvent(event);
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		if (gainFocus) {
			// Climbs to the nearest FocusHighlightHost and selects the row whose top is closest to
			// the top of that host's highlight. An exact match ends the search.
			ViewParent parentView = this;
			do {
				parentView = parentView.getParent();
			} while (!(parentView instanceof FocusHighlightHost));

			Rect targetRect = ((FocusHighlightHost) parentView).getFocusRect();
			if (targetRect != null) {
				int targetTop = targetRect.top;
				int minDistance = Integer.MAX_VALUE;
				int itemWithMinDistance = 0;
				for (int i = 0, n = container.getChildCount(); i < n; i++) {
					Rect itemRect = getItemBounds(i);
					if (itemRect != null) {
						int distance = Math.abs(itemRect.top - targetTop);
						if (distance == 0) {
							itemWithMinDistance = i;
							minDistance = distance;
							break;
						}
						if (distance < minDistance) {
							itemWithMinDistance = i;
							minDistance = distance;
						}
					}
				}
				selectedIndex = itemWithMinDistance;
			} else {
				// Without a host rect the first row is selected.
				selectedIndex = 0;
			}
		}
		updateSelection(gainFocus, selectedIndex);
	}

	@Override
	public final void updateFocusRect(boolean hasFoucs, int offsetY) {
		// don't update focus rect here
	}

	private void deselectItem(int index) {
		View view = container.getChildAt(index);
		if (view != null) {
			view.setSelected(false);
			view.clearAnimation();
		}
	}

	public static void selectItem(SFScrollView view, int index) {
		view.updateSelection(true, index);
	}

	private void updateSelection(boolean select, int index) {
		View view = container.getChildAt(index);
		if (view != null) {
			View highlightableItem = view;
			highlightableItem.setSelected(select);
			// The row's bounds, grown by the 1.1x scale growth, plus 20 pixels per side.
			Rect scrollRect = getItemBounds(selectedIndex);
			scrollRect.left -= 20;
			scrollRect.top -= 20;
			scrollRect.right += 20;
			scrollRect.bottom += 20;
			if (select) {
				int measuredTop = highlightableItem.getTop();
				// measuredHeight holds the row's bottom edge, not its height.
				int measuredHeight = highlightableItem.getBottom();
				int scrollY = getScrollY();
				int distance = 0;
				// Scrolls only as far as needed. With topPadding 20, bottomPadding 20, height 600
				// and scrollY 0, a row ending at 650 gives 650 + 20 - 0 - 600 = 70. A row starting
				// at 100 with scrollY 200 gives 100 - 200 - 20 = -120. Highlights shift by
				// -distance to match the row after smoothScrollBy.
				if (measuredTop < scrollY + topPadding) {
					distance = measuredTop - scrollY - topPadding;
				} else if (measuredHeight > scrollY + this.getHeight() - bottomPadding) {
					distance = measuredHeight + bottomPadding - scrollY - this.getHeight();
				}
				scrollRect.offset(0, -distance);
				if (highlightableItem instanceof FocusHighlightable) {
					((FocusHighlightable) highlightableItem).updateFocusRect(select, -distance);
				}
				smoothScrollBy(0, distance);
			} else {
				if (highlightableItem instanceof FocusHighlightable) {
					((FocusHighlightable) highlightableItem).updateFocusRect(select, 0);
				}
			}
			// For a row that is not FocusHighlightable, this view sends scrollRect to the nearest
			// host, passing itself as target so its own drawable is used. It also scales the row
			// by 1.1x about its centre, held after the 200 ms animation.
			if (!(highlightableItem instanceof FocusHighlightable)) {
				ViewParent parentView = this.getParent();
				while (parentView != null) {
					if (parentView instanceof FocusHighlightHost) {
						((FocusHighlightHost) parentView).updateFocus(select, this, scrollRect);
						break;
					}
					parentView = parentView.getParent();
				}
			}
			if (!(highlightableItem instanceof FocusHighlightable)) {
				if (select) {
					Animation anim = new ScaleAnimation(1, 1.1f, 1, 1.1f,
							Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					anim.setDuration(200);
					anim.setFillAfter(true);
					highlightableItem.startAnimation(anim);
				} else {
					highlightableItem.clearAnimation();
				}
			}
		}
	}

	/**
	 * Bounds are grown as if the row were scaled by 1.1x, each side by half of 10%. A 200x60 row
	 * grows 10 pixels left and right and 3 top and bottom. Empty bounds are returned unchanged,
	 * and a missing row returns null.
	 */
	private Rect getItemBounds(int index) {
		View view = container.getChildAt(index);
		if (view == null)
			return null;
		Rect rect = FocusHelper.getViewBounds(view);
		if (rect != null && !rect.isEmpty()) {
			// growth of the 1.1x scale animation
			float scale = 1.1f - 1.0f;
			int dw = (int) ((rect.width() * scale) / 2.0f), dh = (int) ((rect.height() * scale) / 2.0f);
			rect.left -= dw;
			rect.top -= dh;
			rect.right += dw;
			rect.bottom += dh;
		}
		return rect;
	}

	@Override
	public final Drawable getFocusDrawable() {
		return getResources().getDrawable(R.drawable.bg_touch_yellow);
	}
	
}
