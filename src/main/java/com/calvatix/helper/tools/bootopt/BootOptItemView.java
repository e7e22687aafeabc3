/*
 * Shows one list row for a package with boot receivers: its icon, its label, and whether it is
 * optimized. The constructor inflates the row layout and makes the info area focusable, with
 * ItemFocusListener restyling the row on focus changes. bind loads the icon and label from
 * PackageManager and derives the optimized state from the package's receivers.
 */
package com.calvatix.helper.tools.bootopt;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calvatix.helper.R;
import com.calvatix.helper.util.MiscUtils;

public final class BootOptItemView extends FrameLayout {
    private View iconView;

    /**
     * labelView and optView are package-private because ItemFocusListener recolours them.
     */
    TextView labelView;
    TextView optView;
    private TextView forbidStatusView;

    private View infoView;
    private BootPackage packageInfo;

    public BootOptItemView(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.opt_item, this);

        infoView = findViewById(R.id.info);
        iconView = findViewById(R.id.icon);
        labelView = (TextView) findViewById(R.id.label);
        optView = (TextView) findViewById(R.id.opt);
        forbidStatusView = (TextView) findViewById(R.id.forbid_status);

        // Focus is tracked on the info area, not on the whole row, so the highlight follows that
        // child's bounds.
        infoView.setOnFocusChangeListener(
                new ItemFocusListener(this));

        infoView.setFocusable(true);
    }

    /**
     * Only the info area takes clicks; a handler can call getPackageInfo on this view to find
     * which package was clicked.
     */
    public final void setInfoClickListener(View.OnClickListener listener) {
        infoView.setOnClickListener(listener);
    }

    public final void bind(BootPackage pInfo) {
        ApplicationInfo appInfo;
        PackageManager pm = this.getContext().getPackageManager();
        // If the package cannot be found, the icon and label are left unchanged, but the optimized
        // state and the stored package below are still updated.
        try {
            appInfo = pm.getApplicationInfo(pInfo.packageName, 0);
            iconView.setBackgroundDrawable(appInfo.loadIcon(pm));

            this.labelView.setText(MiscUtils.toTraditionalChinese(this.getContext(), appInfo.loadLabel(pm).toString()));

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // A package counts as optimized when none of its receivers is enabled, so a package with
        // no receivers at all also shows as optimized.
        boolean optimized = !pInfo.hasEnabledReceiver();
        this.optView.setSelected(optimized);
        this.optView.setText(optimized ? R.string.opt_enable : R.string.opt_disable);

        this.forbidStatusView.setVisibility(optimized ? View.VISIBLE : View.GONE);

        // Until the first bind, getPackageInfo returns null.
        packageInfo = pInfo;
    }

    public final BootPackage getPackageInfo() {
        return packageInfo;
    }

}
