package com.calvatix.helper;

import com.calvatix.helper.view.dialog.WXQrcodeDlg;

/**
 * When the QR code page closes, reads the user's details again to show the logged-in panel if the
 * scan signed the user in.
 */
final class QrCodeWebViewCallback implements WXQrcodeDlg.WebViewCallback {
    final CalvatixAccountAct2 activity;

    QrCodeWebViewCallback(CalvatixAccountAct2 activity) {
        this.activity = activity;
    }

    @Override
    public final void changed() {
        activity.logout();
    }
}
