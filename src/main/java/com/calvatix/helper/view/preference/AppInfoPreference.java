/*
 * A RelativeLayout row that shows one app's name text, size and icon from a HelperAppInfo bean,
 * and reports its screen bounds, widened by a margin, as a focus rectangle. bindViews looks up the
 * child views by id once; setAppInfo then fills whichever of them were found. Selection changes
 * are forwarded to the focus-change listener, so that listener sees selection as well as focus.
 */
package com.calvatix.helper.view.preference;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvatix.helper.R;
import com.calvatix.helper.bean.HelperAppInfo;
import com.calvatix.helper.util.MiscUtils;

public class AppInfoPreference extends RelativeLayout implements FocusRectProvider {
    protected TextView nameView;
    protected TextView sizeView;
    protected ImageView iconView;

    protected View rootView;

    private HelperAppInfo appInfo;

    public AppInfoPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AppInfoPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppInfoPreference(Context context) {
        super(context);
    }

    /**
     * Call this after the children exist and before setAppInfo. An id that is missing or has the
     * wrong view type leaves its field null, and later updates skip that view.
     */
    public final void bindViews() {
        View view = this.findViewById(R.id.id_app_preference_root);
        if (view != null) {
            rootView = view;
        }
        view = this.findViewById(R.id.id_app_preference_icon);
        if (view != null && view instanceof ImageView) {
            iconView = (ImageView) view;
        }
        view = this.findViewById(R.id.id_app_preference_name);
        if (view != null && view instanceof TextView) {
            nameView = (TextView) view;
        }
        view = this.findViewById(R.id.id_app_preference_size);
        if (view != null && view instanceof TextView) {
            sizeView = (TextView) view;
        }
    }

    public final void setAppInfo(HelperAppInfo appInfo) {
        // A null appInfo is stored but leaves the views unchanged.
        this.appInfo = appInfo;
        if (appInfo != null) {
            if (nameView != null) {
                nameView.setText(appInfo.versionName);
            }
            if (sizeView != null) {
                String size = "";
                if (appInfo.size != null) {
                    size = appInfo.size;
                }
                sizeView.setText(size);
            }
            if (iconView != null) {
                if (appInfo.icon == null) {
                    // The icon is loaded from the label once and written back into the bean, so a
                    // later bind of the same object reuses it.
                    appInfo.icon = MiscUtils.loadAppIcon(this.getContext(), appInfo.label);
                }
                if (appInfo.icon != null) {
                    iconView.setImageDrawable(appInfo.icon);
                }
            }
        }
    }

    public final HelperAppInfo getAppInfo() {
        return appInfo;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        // The selected state is passed to the listener as a focus change.
        OnFocusChangeListener l = getOnFocusChangeListener();
        if (l != null) {
            l.onFocusChange(this, selected);
        }
    }

    @Override
    public final Rect getFocusRect() {
        View v = this;

        int[] location = new int[2];
        if (rootView != null) {
            v = rootView;
        }
        v.getLocationOnScreen(location);

        int l = location[0];
        int t = location[1];
        int r = l + v.getWidth();
        int b = t + v.getHeight();

        // A view whose origin on screen is exactly (0,0) returns null instead of a rectangle.
        if (l == 0 && t == 0) {
            return null;
        }
        // The box is widened by 28 px on each side: a 300x80 view at (100,200) gives
        // (72,172,428,308).
        final int offset = 28;
        return new Rect(l - offset, t - offset, r + offset, b + offset);
    }
}
