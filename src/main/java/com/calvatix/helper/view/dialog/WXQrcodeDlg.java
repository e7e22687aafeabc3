/*
 * Shows a web page full screen inside a dialog, with a centred progress bar over a WebView, and
 * lets page script close it. The two-argument constructor builds the views, starts loading the URL
 * and configures the WebView with QrcodeChromeClient and QrcodeViewClient, which read mWebView,
 * mProgressBar and mUrl from this dialog; onCreate then sets up the window and scales the content.
 * Script calling back() on the js2java object dismisses the dialog and then fires the
 * WebViewCallback given to setWebViewCallback.
 */
package com.calvatix.helper.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.calvatix.helper.screen.ScreenScaler;
import com.calvatix.helper.BaseDialog;
import com.calvatix.helper.R;

public class WXQrcodeDlg extends BaseDialog {

    private FrameLayout mFrameLayout;
    /**
     * Package-private so the chrome and view clients can swap it in its parent and load URLs into
     * it; mUrl is the origin that geolocation requests are compared against.
     */
    WebView mWebView;
    ProgressBar mProgressBar;
    String mUrl;
    /**
     * Both clients are created by field initializers, before either constructor body, so
     * initSettings can attach them.
     */
    WebChromeClient mChromeClient = new QrcodeChromeClient(this);
    private WebViewClient mWebViewClient = new QrcodeViewClient(this);
    private WebViewCallback mCallback;

    /**
     * Creates no views; the frame, web view and progress bar are built only by the two-argument
     * constructor.
     */
    public WXQrcodeDlg(Context context) {
        super(context, R.style.dialog);
    }

    public WXQrcodeDlg(Context context, String url) {
        this(context);

        mFrameLayout = new FrameLayout(getContext());
        mWebView = new WebView(getContext());
        mProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleLarge);
        mFrameLayout.addView(mWebView);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        // Added after the WebView, so the bar is drawn on top of it, centred.
        mFrameLayout.addView(mProgressBar, lp);
        mUrl = url;
        mWebView.loadUrl(url);
        initSettings();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before setContentView, which comes later in this
        // method.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // No dimming and a transparent background, so only the page content is drawn over what
        // lies behind.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.getWindow().setWindowAnimations(R.style.dialogNoAnimation);

        // Content is laid out at a fixed 1920x1080 design size, and ScreenScaler then scales it to
        // the real screen.
        setContentView(mFrameLayout, new ViewGroup.LayoutParams(1920, 1080));
        ScreenScaler.applyScale(mFrameLayout, null, ScreenScaler.ScaleMode.MIXED);
    }

    private void initSettings() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setNeedInitialFocus(true);
        webSettings.setLightTouchEnabled(true);
        // Replaced by LOAD_DEFAULT further down, where the last call wins; the plugin state set
        // here is likewise overridden by ON.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setJavaScriptEnabled(true);

        // Page script reaches JSCallback as window.js2java; only its @JavascriptInterface methods
        // can be called.
        mWebView.addJavascriptInterface(new JSCallback(), "js2java");
        mWebView.requestFocusFromTouch();
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        // The app cache and the web databases go in private app directories, and geolocation
        // shares the database directory.
        String appCachePath = getContext().getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 10 MiB: 1024 * 1024 * 10 = 10,485,760 bytes.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 10);
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        String dir = getContext().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(dir);
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(dir);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        mWebView.setWebChromeClient(mChromeClient);
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.requestFocusFromTouch();
    }

    /**
     * Replaces any earlier callback; with null, back() only dismisses.
     */
    public void setWebViewCallback(WebViewCallback callback) {
        mCallback = callback;
    }

    /**
     * changed() runs on the main thread after the dialog has been dismissed.
     */
    public interface WebViewCallback {
        void changed();
    }

    public class JSCallback {
        /**
         * This is invoked from page JavaScript on a WebView thread, not on the main thread, so the
         * dismiss and the callback are posted to the main thread, in that order.
         */
        @JavascriptInterface
        public void back() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    WXQrcodeDlg.this.dismiss();
                    // mCallback is read when the posted task runs, so a callback set after back()
                    // but before the task runs is still used.
                    if (mCallback != null) {
                        mCallback.changed();
                    }
                }
            });
        }
    }
}
