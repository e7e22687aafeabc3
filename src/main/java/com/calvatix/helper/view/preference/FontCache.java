package com.calvatix.helper.view.preference;

import android.graphics.Typeface;

/**
 * The typeface of the home tiles' titles, loaded once from assets/fonts/font.ttf and shared.
 */
final class FontCache {
	static Typeface typeface;
}
