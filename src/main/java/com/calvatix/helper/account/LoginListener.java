package com.calvatix.helper.account;

/**
 * Result of a sign-in by name and password, on the main thread. As a UserInfoListener it can
 * also be handed to AccountManager.fetchUserInfo, which then reports a failed fetch here.
 */
public interface LoginListener extends UserInfoListener {
    void onSuccess();

    void onFailure(int code, String message);
}
