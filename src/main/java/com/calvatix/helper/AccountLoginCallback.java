/*
 * Fills the logged-in panel of CalvatixAccountAct2 when a UserInfo arrives: onUserInfo swaps the
 * two panels, sets the name and login-type label and asks the image cache for the avatar.
 * onBitmapLoaded sets the avatar when it arrives later. Both paths write the same userIcon view.
 */
package com.calvatix.helper;

import android.graphics.Bitmap;
import android.view.View;

import com.calvatix.helper.account.UserInfo;
import com.calvatix.helper.account.UserInfoListener;
import com.calvatix.helper.cache.ImageCacheManager;

/**
 * Shows the logged-in panel of CalvatixAccountAct2 with the user's name, login type and avatar.
 */
final class AccountLoginCallback implements UserInfoListener, ImageCacheManager.ImageLoadListener {
    final CalvatixAccountAct2 activity;

    AccountLoginCallback(CalvatixAccountAct2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onUserInfo(UserInfo userInfo) {
        activity.hideKeyboard();
        activity.notLoginRoot.setVisibility(View.INVISIBLE);
        activity.loginInRoot.setVisibility(View.VISIBLE);
        activity.userNameText.setText(userInfo.name);
        // Only the exact loginType "weixin" picks the weixin label; any other value, null
        // included, shows the Calvatix label.
        activity.loginTypeText.setText("weixin".equals(userInfo.loginType)
                ? R.string.login_by_weixin : R.string.login_by_calvatix);
        // The avatar is requested only when there is a cache and a non-empty URL. A bitmap
        // returned at once is set here; otherwise this listener gets it later through
        // onBitmapLoaded.
        if (activity.imageCacheManager != null && userInfo.iconUrl != null && userInfo.iconUrl.length() > 0) {
            Bitmap icon = activity.imageCacheManager.loadBitmap(userInfo.iconUrl, this);
            if (icon != null) {
                activity.userIcon.setImageBitmap(icon);
            }
        }
        activity.confirmButton.requestFocus();
    }

    @Override
    public final void onBitmapLoaded(String url, Bitmap bitmap) {
        activity.userIcon.setImageBitmap(bitmap);
    }
}
