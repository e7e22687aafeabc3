package com.calvatix.helper.account;

/**
 * Receives the signed-in user's details from AccountManager.fetchUserInfo, on the main thread.
 */
public interface UserInfoListener {
    void onUserInfo(UserInfo userInfo);
}
