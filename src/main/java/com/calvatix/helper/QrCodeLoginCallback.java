/*
 * When a QR URL arrives, a WXQrcodeDlg is shown with the screen's wxQrcodeCallback attached,
 * unless the account screen is finishing. On failure, the message is shown as a short toast.
 */
package com.calvatix.helper;

import com.calvatix.helper.account.OAuthListener;
import com.calvatix.helper.util.toast.Toaster;
import com.calvatix.helper.view.dialog.WXQrcodeDlg;

/**
 * Opens the QR code page that AccountManager.authorize returns, or tells why there is none.
 */
final class QrCodeLoginCallback implements OAuthListener {
    final CalvatixAccountAct2 activity;

    QrCodeLoginCallback(CalvatixAccountAct2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onQrUrl(String url) {
        if (activity.isFinishing()) return;
        WXQrcodeDlg dialog = new WXQrcodeDlg(activity, url);
        dialog.setWebViewCallback(activity.wxQrcodeCallback);
        dialog.show();
    }

    @Override
    public final void onFailure(int code, String message) {
        // The failure code is ignored, so only the message reaches the user.
        Toaster.showShort(activity, message);
    }
}
