/*
 * Chrome client for the WXQrcodeDlg web view. It hides the dialog's progress bar once loading
 * reaches 100 and settles browser prompts without asking the user: geolocation is granted only to
 * the origin of the dialog's URL, storage quotas are doubled, alerts and before-unload prompts are
 * confirmed, and confirm and prompt dialogs are cancelled. Full-screen custom views are shown by
 * swapping them in for the web view in the same parent and swapping back on hide, with customView
 * and customViewCallback recording what is showing.
 */
package com.calvatix.helper.view.dialog;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

final class QrcodeChromeClient extends WebChromeClient
{
    final WXQrcodeDlg dialog;

    private View customView = null;
    private CustomViewCallback customViewCallback = null;

    QrcodeChromeClient(WXQrcodeDlg dialog)
    {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress)
    {
        if (newProgress >= 100)
        {
            // This class only hides the bar; nothing here makes it visible again for later loads.
            if (this.dialog.mProgressBar != null)
                this.dialog.mProgressBar.setVisibility(View.GONE);
        }
    }


    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback)
    {
        // The grant is not retained (third argument false), so each later request is checked
        // again.
        callback.invoke(origin, isPageOrigin(origin), false);
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    private boolean isPageOrigin(String origin)
    {
        final String url = this.dialog.mUrl;
        if (origin == null || url == null)
            return false;
        final Uri requested = Uri.parse(origin);
        final Uri page = Uri.parse(url);
        // Scheme and host compare case-insensitively and ports must match exactly, with a missing
        // port reading as -1 on both sides; the same host on a different explicit port is refused,
        // as is an origin with no scheme or host.
        return requested.getScheme() != null && requested.getScheme().equalsIgnoreCase(page.getScheme())
                && requested.getHost() != null && requested.getHost().equalsIgnoreCase(page.getHost())
                && requested.getPort() == page.getPort();
    }

    @Override
    public final void onExceededDatabaseQuota(final String url, final String databaseIdentifier, final long quota, final long estimatedDatabaseSize,
                                              final long totalQuota, final WebStorage.QuotaUpdater quotaUpdater)
    {
        // Grants twice the estimate: an estimated 5 MB database gets a 10 MB quota.
        quotaUpdater.updateQuota(estimatedDatabaseSize * 2);
    }

    @Override
    public final void onReachedMaxAppCacheSize(final long requiredStorage, final long quota, final WebStorage.QuotaUpdater quotaUpdater)
    {
        // Also doubles the need: 2 MB required gives a 4 MB app cache quota.
        quotaUpdater.updateQuota(requiredStorage * 2);
    }


    @Override
    public final void onShowCustomView(View view, CustomViewCallback callback)
    {
        // If a custom view is already showing, the new view's callback is told it was hidden. The
        // method then returns without showing the new view.
        if (this.customView != null)
        {
            callback.onCustomViewHidden();
            return;
        }

        // The custom view takes the web view's place in its parent, so the web view is detached
        // while the custom view shows.
        final ViewGroup parent = (ViewGroup) this.dialog.mWebView.getParent();
        parent.removeView(this.dialog.mWebView);
        parent.addView(view);
        this.customView = view;
        this.customViewCallback = callback;
        this.dialog.mChromeClient = this;
    }

    @Override
    public final void onHideCustomView()
    {
        // Nothing to restore when no custom view is showing.
        if (this.customView == null)
            return;

        if (this.customViewCallback != null)
        {
            // The callback is cleared once called so a later hide cannot call it again.
            this.customViewCallback.onCustomViewHidden();
            this.customViewCallback = null;
        }

        final ViewGroup parent = (ViewGroup) this.customView.getParent();
        parent.removeView(this.customView);
        // The web view goes back into the parent that held the custom view, the same parent it was
        // removed from.
        parent.addView(this.dialog.mWebView);
        this.customView = null;
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result)
    {
        // Confirmed at once with no UI; returning true tells the WebView the dialog was handled.
        result.confirm();
        return true;
    }

    @Override
    public final boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result)
    {
        result.confirm();
        return true;
    }

    @Override
    public final boolean onJsConfirm(WebView view, String url, String message, JsResult result)
    {
        // confirm() and prompt() are cancelled, so page script sees them as declined.
        result.cancel();
        return true;
    }

    @Override
    public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result)
    {
        result.cancel();
        return true;
    }

    @Override
    public final boolean onJsTimeout()
    {
        return true;
    }
}
