/*
 * Converts pixel values written for a design size (1920x1080 unless setDesignSize changes it) into
 * pixels for the actual display, using the ratio of screen to design width or height. One shared
 * instance holds both sizes, and getInstance or init fills the screen size from display metrics.
 * applyScale walks a view tree and rewrites each view's margins, fixed width and height, padding
 * and text size with those ratios, picking width, height or mixed ratios by mode. Each call scales
 * the current values again, so applying it twice to one tree compounds the factor.
 */
package com.calvatix.helper.screen;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.TextView;

import com.calvatix.helper.application.APPGlobal;

/**
 * 主要用于在代码中改变view的边距，大小，字体大小等
 */
public final class ScreenScaler {

    /**
     * Shared by the instance methods and by static applyScale, which reads this field directly
     * once getInstance has made sure it exists.
     */
    private static ScreenScaler instance = null;
    /**
     * Display size in pixels; the 1920x1080 defaults remain when no metrics were read, which gives
     * a ratio of 1 against the default design size.
     */
    public float screenWidth = 1920;
    public float screenHeight = 1080;
    /**
     * The ratios divide by these values, so a zero gives an infinite or NaN factor.
     */
    private float designWidth = 1920;
    private float designHeight = 1080;

    private ScreenScaler() {
    }

    /**
     * Creates the instance on the first call only. If APPGlobal is null at that moment, the
     * defaults remain, because later calls return the same instance until init replaces it.
     */
    public static ScreenScaler getInstance() {
        if (instance == null) {
            instance = new ScreenScaler();
            if (APPGlobal.getInstance() != null) {
                instance.screenWidth = APPGlobal.getInstance().getResources()
                        .getDisplayMetrics().widthPixels;
                instance.screenHeight = APPGlobal.getInstance()
                        .getResources().getDisplayMetrics().heightPixels;
            }
        }
        return instance;
    }

    /**
     * Creates the instance from the given context's display metrics. APPGlobal calls this before
     * it sets its own instance, when getInstance() could not read the metrics yet.
     */
    public static void init(Context context) {
        // Builds a new instance each time, so a design size set earlier through setDesignSize
        // falls back to 1920x1080.
        instance = new ScreenScaler();
        instance.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        instance.screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Sets the size the callers' pixel values are written against (1920x1080 unless set).
     */
    public final void setDesignSize(int width, int height) {
        designWidth = width;
        designHeight = height;
    }

    /**
     * Width factor times x, without rounding: on a 1280 px wide screen with the default design, 30
     * becomes 20.0.
     */
    private float rawScale(final float x) {
        return this.screenWidth / designWidth * x;
    }

    /**
     * Truncates toward zero, but lifts positive results below 1 up to 1 so a thin line keeps a
     * pixel. On a 1280 px screen, 1 gives 0.67 and returns 1, while 40 gives 26.67 and returns 26.
     * Zero stays zero, and negative values are truncated without the lift.
     */
    public final int scaleWidthPx(final int x) {
        float scale = rawScale(x);
        if (scale > 0 && scale < 1) {
            scale = 1;
        }
        return (int) scale;
    }

    /**
     * Height counterpart of scaleWidthPx, with the same lift and truncation; on a 720 px tall
     * screen, 45 returns 30 and 1 returns 1.
     */
    public final int scaleHeightPx(final int x) {
        float scale = x * (this.screenHeight / designHeight);
        if (scale > 0 && scale < 1) scale = 1;
        return (int) scale;
    }

    /**
     * Unrounded width scaling, which applyScale uses for text sizes.
     */
    public final float scaleWidth(final float x) {
        return rawScale(x);
    }

    /**
     * Unrounded and unclamped height scaling.
     */
    public final float scaleHeight(final float x) {
        return x * (this.screenHeight / designHeight);
    }

    /**
     * Text size in px of a tile's bottom title: 36 design px, scaled by width like all text.
     */
    public final float getTextSize() {
        // On a 1280 px wide screen this returns 24.0.
        return rawScale(36);
    }

    /**
     * Scales the activity's whole content tree in MIXED mode.
     */
    public static void scaleActivity(Activity activity) {
        // Only views under android.R.id.content are scaled, and no ids are excluded.
        applyScale(activity.findViewById(android.R.id.content), null, ScaleMode.MIXED);
    }

    /**
     * MIXED equals HORIZONTAL | VERTICAL, but applyScale compares the exact value, so any other
     * number changes nothing on a view while its children are still visited.
     */
    public static final class ScaleMode {
        public static final int HORIZONTAL = 0x01;
        public static final int VERTICAL = 0x02;
        public static final int MIXED = 0x03;
        private static final int[] MODES = new int[]
                {HORIZONTAL, VERTICAL, MIXED};

        /**
         * Returns a copy, so callers cannot change MODES.
         */
        public static int[] values() {
            return MODES.clone();
        }

        protected ScaleMode() {
        }
    }

    /**
     * A view whose id is in excludeids returns before its children are visited, so the whole
     * subtree keeps its sizes. Negative entries are skipped, so a -1 entry never matches views
     * that have no id.
     */
    public static void applyScale(View view, int[] excludeids, int mode) {
        if (view == null) return;
        if (excludeids != null) {
            int id = view.getId();
            for (int i = 0; i < excludeids.length; i++) {
                if (excludeids[i] >= 0) {
                    if (id == excludeids[i]) return;
                }
            }
        }
        switch (mode) {
            case ScaleMode.HORIZONTAL: {
                // The static code reads the field directly, so the instance is created first when
                // it is absent.
                if (ScreenScaler.instance == null)
                    ScreenScaler.getInstance();
                //设置margins
                LayoutParams lp = view.getLayoutParams();
                // In HORIZONTAL mode every value, including vertical margins, height and padding,
                // uses the width ratio.
                if (lp != null && lp instanceof MarginLayoutParams) {
                    ((MarginLayoutParams) lp).leftMargin = ScreenScaler.instance.scaleWidthPx(((MarginLayoutParams) lp).leftMargin);
                    ((MarginLayoutParams) lp).rightMargin = ScreenScaler.instance.scaleWidthPx(((MarginLayoutParams) lp).rightMargin);
                    ((MarginLayoutParams) lp).topMargin = ScreenScaler.instance.scaleWidthPx(((MarginLayoutParams) lp).topMargin);
                    ((MarginLayoutParams) lp).bottomMargin = ScreenScaler.instance.scaleWidthPx(((MarginLayoutParams) lp).bottomMargin);
                }
                //设置View大小
                if (lp != null && lp instanceof LayoutParams) {
                    // MATCH_PARENT and WRAP_CONTENT are negative markers, so only fixed sizes are
                    // scaled; scaling -1 by 0.67 would truncate it to 0, a fixed zero size.
                    if (lp.height != LayoutParams.MATCH_PARENT && lp.height != LayoutParams.WRAP_CONTENT) {
                        lp.height = ScreenScaler.instance.scaleWidthPx(lp.height);
                    }
                    if (lp.width != LayoutParams.MATCH_PARENT && lp.width != LayoutParams.WRAP_CONTENT) {
                        lp.width = ScreenScaler.instance.scaleWidthPx(lp.width);
                    }
                }
                if (lp != null) {
                    // Setting the params again makes the view lay out with the changed values.
                    view.setLayoutParams(lp);
                }
                //设置paddings
                view.setPadding(ScreenScaler.instance.scaleWidthPx(view.getPaddingLeft()),
                        ScreenScaler.instance.scaleWidthPx(view.getPaddingTop()),
                        ScreenScaler.instance.scaleWidthPx(view.getPaddingRight()),
                        ScreenScaler.instance.scaleWidthPx(view.getPaddingBottom()));
                //设置text
                if (view instanceof TextView) {
                    ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            ScreenScaler.instance.scaleWidth(((TextView) view).getTextSize()));
                }
            }//end case
            break;
            // VERTICAL uses the height ratio for margins, sizes and padding, yet text is scaled by
            // width here as in every mode. Text size is read and written in px, so the density is
            // not applied a second time.
            case ScaleMode.VERTICAL: {
                if (ScreenScaler.instance == null)
                    ScreenScaler.getInstance();
                //设置margins
                LayoutParams lp = view.getLayoutParams();
                if (lp != null && lp instanceof MarginLayoutParams) {
                    ((MarginLayoutParams) lp).leftMargin = ScreenScaler.instance.scaleHeightPx(((MarginLayoutParams) lp).leftMargin);
                    ((MarginLayoutParams) lp).rightMargin = ScreenScaler.instance.scaleHeightPx(((MarginLayoutParams) lp).rightMargin);
                    ((MarginLayoutParams) lp).topMargin = ScreenScaler.instance.scaleHeightPx(((MarginLayoutParams) lp).topMargin);
                    ((MarginLayoutParams) lp).bottomMargin = ScreenScaler.instance.scaleHeightPx(((MarginLayoutParams) lp).bottomMargin);
                }
                //设置View大小
                if (lp != null && lp instanceof LayoutParams) {
                    if (lp.height != LayoutParams.MATCH_PARENT && lp.height != LayoutParams.WRAP_CONTENT) {
                        lp.height = ScreenScaler.instance.scaleHeightPx(lp.height);
                    }
                    if (lp.width != LayoutParams.MATCH_PARENT && lp.width != LayoutParams.WRAP_CONTENT) {
                        lp.width = ScreenScaler.instance.scaleHeightPx(lp.width);
                    }
                }
                if (lp != null) {
                    view.setLayoutParams(lp);
                }
                //设置paddings
                view.setPadding(ScreenScaler.instance.scaleHeightPx(view.getPaddingLeft()),
                        ScreenScaler.instance.scaleHeightPx(view.getPaddingTop()),
                        ScreenScaler.instance.scaleHeightPx(view.getPaddingRight()),
                        ScreenScaler.instance.scaleHeightPx(view.getPaddingBottom()));
                //设置text
                if (view instanceof TextView) {
                    ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            ScreenScaler.instance.scaleWidth(((TextView) view).getTextSize()));
                }
            }//end case
            break;
            // MIXED scales left and right margins, width and horizontal padding by width, and top
            // and bottom margins, height and vertical padding by height. On a 1280x720 screen, a
            // 100x100 design view becomes 66x66.
            case ScaleMode.MIXED: {
                if (ScreenScaler.instance == null)
                    ScreenScaler.getInstance();
                //设置margins
                LayoutParams lp = view.getLayoutParams();
                if (lp != null && lp instanceof MarginLayoutParams) {
                    ((MarginLayoutParams) lp).leftMargin = ScreenScaler.instance.scaleWidthPx(((MarginLayoutParams) lp).leftMargin);
                    ((MarginLayoutParams) lp).rightMargin = ScreenScaler.instance.scaleWidthPx(((MarginLayoutParams) lp).rightMargin);
                    ((MarginLayoutParams) lp).topMargin = ScreenScaler.instance.scaleHeightPx(((MarginLayoutParams) lp).topMargin);
                    ((MarginLayoutParams) lp).bottomMargin = ScreenScaler.instance.scaleHeightPx(((MarginLayoutParams) lp).bottomMargin);
                }
                //设置View大小
                if (lp != null && lp instanceof LayoutParams) {
                    if (lp.height != LayoutParams.MATCH_PARENT && lp.height != LayoutParams.WRAP_CONTENT) {
                        lp.height = ScreenScaler.instance.scaleHeightPx(lp.height);
                    }
                    if (lp.width != LayoutParams.MATCH_PARENT && lp.width != LayoutParams.WRAP_CONTENT) {
                        lp.width = ScreenScaler.instance.scaleWidthPx(lp.width);
                    }
                }
                if (lp != null) {
                    view.setLayoutParams(lp);
                }
                //设置paddings
                view.setPadding(ScreenScaler.instance.scaleWidthPx(view.getPaddingLeft()),
                        ScreenScaler.instance.scaleHeightPx(view.getPaddingTop()),
                        ScreenScaler.instance.scaleWidthPx(view.getPaddingRight()),
                        ScreenScaler.instance.scaleHeightPx(view.getPaddingBottom()));
                //设置text
                if (view instanceof TextView) {
                    ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            ScreenScaler.instance.scaleWidth(((TextView) view).getTextSize()));
                }
            }//end case
            break;
            default:
                break;
        }
        // Children are scaled after their parent, from last to first; each child is handled on its
        // own, so the order does not change the result.
        if (view instanceof ViewGroup) {
            ViewGroup parentview = (ViewGroup) view;
            int count = parentview.getChildCount();
            for (int i = count - 1; i >= 0; i--) {
                View child = parentview.getChildAt(i);
                applyScale(child, excludeids, mode);
            }
        }
    }
}
