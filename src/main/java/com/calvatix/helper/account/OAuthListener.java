package com.calvatix.helper.account;

/**
 * Result of AccountManager.authorize: the address of the QR code page to show, or a failure.
 */
public interface OAuthListener {
    void onQrUrl(String url);

    void onFailure(int code, String message);
}
