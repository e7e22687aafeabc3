/*
 * Lays out 43 key views in a 4-row, 11-column grid and moves a single highlighted key around it
 * with the D-pad, wrapping at the edges. The constructor creates each key, tags it with its index
 * and attaches the shared click listener. It then loads the lower-case labels and selects key 0.
 * setKeyMode relabels every key from one of three label arrays. Enter or D-pad center clicks the
 * highlighted key. Key 42 is double width, and setEnterText relabels it.
 */
package com.calvatix.helper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.calvatix.helper.screen.ScreenScaler;
import com.calvatix.helper.R;

/**
 * A 4-row by 11-column grid of 43 keys, where key index = row * 11 + column. Each key array must
 * have exactly 43 entries because setKeyMode indexes them 0 to 42.
 */
public class Keyboard extends GridLayout {

	/**
	 * Keys 10 and 40 have empty labels because setKeyMode gives them icons. In the symbol set, key
	 * 40 keeps its label "~" because its icon is removed there.
	 */
	private static final String[] lowerKeys = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "", "q", "w", "e",
			"r", "t", "y", "u", "i", "o", "p", "@", "a", "s", "d", "f", "g", "h", "j", "k", "l", ",", ".", "z", "x",
			"c", "v", "b", "n", "m", "", "./?", "Next" };
	private static final String[] upperKeys = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "", "Q", "W", "E",
			"R", "T", "Y", "U", "I", "O", "P", "@", "A", "S", "D", "F", "G", "H", "J", "K", "L", ",", ".", "Z", "X",
			"C", "V", "B", "N", "M", "", "./?", "Next" };
	private static final String[] symbolKeys = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "", ",", ".", "!",
			"?", ":", ";", "'", "\"", "*", "+", "-", "=", "_", "@", "#", "$", "%", "(", ")", "{", "}", "/", "[", "]",
			"<", ">", "&", "^", "`", "~", "Abc", "Next" };

	/**
	 * Starts at 0, the lower-case layout, so the constructor's setKeyMode call shows lower-case
	 * labels.
	 */
	int layoutMode;
	int previousLayoutMode;
	private int keySize;
	private int keyGap;
	private int selectedIndex;
	private KeyView[] keys;
	OnClickListener externalClickListener;
	KeyboardListener keyListener;
	private OnClickListener itemClickListener = new KeyboardClickListener(this);

	public Keyboard(Context context) {
		this(context, null);
	}

	public Keyboard(Context context, AttributeSet attrs) {
		super(context, attrs);
		setRowCount(4);
		setColumnCount(11);
		keySize = 81;
		keyGap = 18;

		// init 43 key views
		keys = new KeyView[42 + 1];
		for (int i = 0; i < keys.length; i++) {
			keys[i] = new KeyView(context);
			// The tag carries the key's position to the shared click listener.
			keys[i].setTag(i);
			keys[i].setOnClickListener(itemClickListener);
			int row = i / 11;
			int column = i % 11;
			int columnSpan = 1;
			// Key 42 sits at row 3, column 9 and covers columns 9 and 10, so its width is 81 * 2 +
			// 18 = 180.
			if (i == 42) {
				columnSpan = 2;
			}

			android.widget.GridLayout.LayoutParams params = new android.widget.GridLayout.LayoutParams(
					GridLayout.spec(row), GridLayout.spec(column, columnSpan));
			// the last key spans two columns plus the gap between them
			if (i < 42) {
				params.width = keySize;
				params.height = keySize;
			} else {
				params.width = keySize * 2 + keyGap;
				params.height = keySize;
			}
			// Only keys past the first row or column get top or left margins, so each 18-pixel gap
			// appears once between neighbours.
			if (row > 0) {
				params.topMargin = keyGap;
			}
			if (column > 0) {
				params.leftMargin = keyGap;
			}
			keys[i].setLayoutParams(params);
			addView(keys[i]);
		}
		setKeyMode(layoutMode);
		selectKey(0);
	}

	public final void setEnterText(CharSequence text) {
		keys[42].setText(text);
	}

	public final void setKeyListener(KeyboardListener keyListener) {
		this.keyListener = keyListener;
	}

	public final void setOnItemClickListener(OnClickListener listener) {
		externalClickListener = listener;
	}

	/**
	 * Clears the old highlight before moving it. Indexes of 43 or more clamp to 42, so wraps that
	 * land on the missing cell 43 end on the double-width key. Negative values are not clamped.
	 */
	void selectKey(int index) {
		keys[selectedIndex].setSelected(false);
		selectedIndex = index >= 43 ? 42 : index;
		keys[selectedIndex].setSelected(true);
	}

	/**
	 * Any other mode value updates both mode fields but changes no labels. setIconResource blanks
	 * a key's text when it sets an icon.
	 */
	final void setKeyMode(int layoutMode) {
		previousLayoutMode = this.layoutMode;
		this.layoutMode = layoutMode;
		switch (layoutMode) {
		case Layout_Lower_Case:
			for (int i = 0; i < keys.length; i++) {
				keys[i].setText(lowerKeys[i]);
			}
			keys[10].setIconResource(R.drawable.keyboard_delete);
			keys[40].setIconResource(R.drawable.keyboard_up_normal);
			break;
		case Layout_Upper_Case:
			for (int i = 0; i < keys.length; i++) {
				keys[i].setText(upperKeys[i]);
			}
			keys[10].setIconResource(R.drawable.keyboard_delete);
			keys[40].setIconResource(R.drawable.keyboard_up_select);
			break;
		case Layout_Symbol:
			for (int i = 0; i < keys.length; i++) {
				keys[i].setText(symbolKeys[i]);
			}
			keys[10].setIconResource(R.drawable.keyboard_delete);
			keys[40].setIconResource(0);
			break;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				keys[selectedIndex].performClick();
				handled = true;
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				// Column 0 wraps to the end of the same row: 22 goes to 32, and 33 goes to 43,
				// which clamps to 42.
				if (selectedIndex % 11 != 0) {
					selectKey(selectedIndex - 1);
				} else {
					selectKey(selectedIndex - 1 + 11);
				}
				handled = true;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				// Key 42 is the last cell of row 3, so moving right from it wraps to 33, the first
				// key of that row.
				if (selectedIndex == 42) {
					selectKey(33);
					handled = true;
					break;
				}
				if (selectedIndex % 11 < 10) {
					selectKey(selectedIndex + 1);
				} else {
					// Column 10 wraps to column 0 of the same row: 10 goes to 0.
					selectKey((selectedIndex + 1) - 11);
				}
				handled = true;
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				if (selectedIndex >= 11) {
					selectKey(selectedIndex - 11);
				} else {
					// The top row wraps to the bottom row: 5 goes to 38, and 10 goes to 43, which
					// clamps to 42.
					selectKey(selectedIndex + 33);
				}
				handled = true;
				break;

			case KeyEvent.KEYCODE_DPAD_DOWN:
				if (selectedIndex < 33) {
					selectKey(selectedIndex + 11);
				} else {
					// The bottom row wraps to the top row by column: 42 goes to 9. Moving down
					// from 32 gives 43, which clamps to 42.
					selectKey(selectedIndex % 11);
				}
				handled = true;
				break;
			}

		}
		// Key-up events and key codes not listed above go to the superclass.
		return handled ? handled : super.dispatchKeyEvent(event);
	}

	private static final int Layout_Lower_Case = 0;
	private static final int Layout_Upper_Case = 1;
	private static final int Layout_Symbol = 2;

	final class KeyView extends TextView {

		private Drawable icon;
		private int textColor;
		private int textSize;

		public KeyView(Context context) {
			super(context);
			textColor = getResources().getColor(R.color.white_opacity_80pct);
			textSize = 39;
			setTextColor(textColor);
			setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			setGravity(Gravity.CENTER);
			setBackgroundResource(R.drawable.selector_keyboard);
		}

		@Override
		protected final void dispatchDraw(Canvas canvas) {
			super.dispatchDraw(canvas);
			// Drawn after the text, so the icon sits on top.
			if (icon != null)
				icon.draw(canvas);
		}

		/**
		 * A positive id loads the icon, centers it in the ScreenScaler-scaled key size and blanks
		 * the text. For example, a scaled size of 120 and a 40-pixel icon give bounds from 40 to
		 * 80. Zero or a negative id removes the icon and leaves the text alone.
		 */
		public final void setIconResource(int resid) {
			if (resid > 0) {
				icon = getResources().getDrawable(resid);
				int paddingLeft = (ScreenScaler.getInstance().scaleWidthPx(keySize) - icon.getIntrinsicWidth()) / 2;
				int paddingTop = (ScreenScaler.getInstance().scaleHeightPx(keySize) - icon.getIntrinsicHeight()) / 2;
				int paddingRight = (ScreenScaler.getInstance().scaleWidthPx(keySize) + icon.getIntrinsicWidth()) / 2;
				int paddingBottom = (ScreenScaler.getInstance().scaleHeightPx(keySize) + icon.getIntrinsicHeight()) / 2;
				icon.setBounds(paddingLeft, paddingTop, paddingRight, paddingBottom);
				setText(null);
			} else {
				icon = null;
			}
			invalidate();
		}

	}

	/**
	 * Callbacks for typed characters and deletions, stored by setKeyListener.
	 */
	public static interface KeyboardListener {

		void onCharacter(char unicode);

		void onDelete();

	}

}
