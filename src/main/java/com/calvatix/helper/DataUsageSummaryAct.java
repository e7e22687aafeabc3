/*
 * Shows each app's network traffic, taken from the service, as a single-column focusable list in
 * the order given by the items' own comparison, with row size and focus padding scaled from design
 * pixels.
 */
package com.calvatix.helper;

import android.graphics.Rect;
import android.os.Bundle;

import com.calvatix.helper.application.APPGlobal;
import com.calvatix.helper.ui.common.SFNGridView;
import com.calvatix.helper.util.traffic.AppTrafficAdapter;
import com.calvatix.helper.screen.ScreenScaler;

import java.util.Collections;
import java.util.List;

public class DataUsageSummaryAct extends BaseAct {

    private SFNGridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_data_usage);
        ScreenScaler.applyScale(findViewById(R.id.root_layout), null, ScreenScaler.ScaleMode.MIXED);
        gridView = (SFNGridView) findViewById(R.id.usage_grid_view);
        gridView.resetVerticalSpacing();
        gridView.setGravityLeft();
        // Width uses the width factor and height the height factor, giving a 1206 by 148 design
        // row.
        gridView.setItemWidth(ScreenScaler.getInstance().scaleWidthPx(1206));
        gridView.setItemHeight(ScreenScaler.getInstance().scaleHeightPx(148));
        gridView.setColumnCount(1);
        gridView.setFocusDrawable(getResources().getDrawable(R.drawable.calvatix_general_focus));
        // The focus frame extends 16 design pixels above and below the item and not at the sides.
        Rect rect = new Rect(0,
                ScreenScaler.getInstance().scaleHeightPx(16),
                0,
                ScreenScaler.getInstance().scaleHeightPx(16));
        gridView.setFocusPadding(rect);
        gridView.suppressKeyScroll();
        findViewById(R.id.back).setOnClickListener(new FinishClickListener(this));

        // 获取网络流量使用表
        List usageData = null;
        // Any exception from the service or the sort leaves the grid without an adapter and
        // unfocused.
        try {
            usageData = APPGlobal.instance.getCalvatixService().getTrafficApps();
            // Sorts the list in place by the elements' compareTo.
            Collections.sort(usageData);
            if (usageData != null) {
                gridView.setListAdapter(new AppTrafficAdapter(this, usageData));
                gridView.requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
