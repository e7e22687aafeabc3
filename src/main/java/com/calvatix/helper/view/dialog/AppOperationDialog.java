/*
 * Shows a bottom-anchored, full-width popup of app actions whose buttons come from
 * AppManagerOperationPopupView. The constructor sizes and styles the window, onStart attaches the
 * popup as content, and setAppInfo stores the target app and refreshes the popup.
 * AppOperationClickListener and DismissKeyListener read this dialog's context and appInfo fields
 * to act on taps and keys.
 */
package com.calvatix.helper.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.calvatix.helper.R;
import com.calvatix.helper.bean.HelperAppInfo;
import com.calvatix.helper.screen.ScreenScaler;
import com.calvatix.helper.view.AppManagerOperationPopupView;

public final class AppOperationDialog extends Dialog
{
    /**
     * Package-private so the listeners in this package can read them; appInfo stays null until
     * setAppInfo is called.
     */
    Context  context;

    HelperAppInfo  appInfo;
    private AppManagerOperationPopupView popupView;

    public AppOperationDialog(Context context)
    {
        super(context, R.style.dialog);
        this.context = context;
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        popupView = new AppManagerOperationPopupView(this.context);
        // Allowed at this point because no content view is set until onStart.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        final WindowManager.LayoutParams wl = getWindow().getAttributes();
        // Sizes are given in 1920-wide design pixels and scaled to the screen; the window is 160
        // design pixels tall, while the content set in onStart is 200.
        wl.width = ScreenScaler.getInstance().scaleWidthPx(1920);
        wl.height = ScreenScaler.getInstance().scaleWidthPx(160);
        wl.gravity = Gravity.BOTTOM;

        getWindow().setAttributes(wl);
        getWindow().setWindowAnimations(R.style.dialog_animation);
        setCancelable(true);
        // The back key and outside touches close the dialog; DismissKeyListener adds D-pad up.
        setCanceledOnTouchOutside(true);

        setOnKeyListener(new DismissKeyListener(this));
    }

    @Override
    protected final void onStart()
    {
        super.onStart();
        // Runs on every start and reuses the same popup view as content.
        final ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ScreenScaler.getInstance().scaleWidthPx(1920), ScreenScaler.getInstance().scaleWidthPx(200));
        setContentView(popupView, lp);
    }

    public final void setAppInfo(HelperAppInfo appInfo)
    {
        this.appInfo = appInfo;
        // A null appInfo shows the popup in state 0.
        int check = 0;
        if (this.appInfo != null)
            check = this.appInfo.checked;

        // clickListener is already set here because field initializers run before the constructor
        // body, even though the field is declared last.
        popupView.setOnClickListener(clickListener);
        popupView.updateState(check);
    }

    private View.OnClickListener clickListener = new AppOperationClickListener(this);
}
