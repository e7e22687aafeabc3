package com.calvatix.helper.filemanager.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvatix.helper.R;
import com.calvatix.helper.ui.util.ScreenScaler;

/**
 * File manager category item view with an icon and a title.
 *
 */
public final class CategoryItemView extends FrameLayout {

    private ImageView icon;
    private TextView title;

    /**
     * Constructor
     * @param context context to retrieve resources from
     */
    public CategoryItemView(Context context) {
        super(context);
        // Inflated directly into this frame, so the icon and title are its descendants.
        LayoutInflater.from(context).inflate(R.layout.file_manager_enter_category_item, this);
        icon = (ImageView) findViewById(R.id.file_manager_enter_category_icon);
        title = (TextView) findViewById(R.id.file_manager_enter_category_title);
        // Scales after inflation, so the inflated children are scaled too.
        ScreenScaler.scaleView(this, true);
    }

    /**
     * Set new icon for this view
     * @param resId new icon resource id
     */
    public final void setIcon(int resId) {
        icon.setImageResource(resId);
    }

    /**
     * Set new title for this view
     * @param resId new title string id
     */
    public final void setTitle(int resId) {
        title.setText(resId);
    }
}
