/*
 * Keeps every navigation of the QR code web view inside that same web view and cancels any load
 * whose SSL certificate check fails.
 */
package com.calvatix.helper.view.dialog;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class QrcodeViewClient extends WebViewClient
{
    final WXQrcodeDlg dialog;

    QrcodeViewClient(WXQrcodeDlg dialog)
    {
        super();
        this.dialog = dialog;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // Loading through the dialog's web view and returning true means no other app is asked to
        // open the link.
        this.dialog.mWebView.loadUrl(url);
        return true;
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
    {
        // cancel() abandons the load on every SSL error, so no such page is shown.
        handler.cancel();
    }
}
