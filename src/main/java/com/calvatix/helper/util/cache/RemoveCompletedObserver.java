/*
 * Receives the completion callback from the reflective freeStorageAndNotify call in
 * AppSizeCalculator.freeStorage and only logs the package name and the success flag.
 */
package com.calvatix.helper.util.cache;

import android.content.pm.IPackageDataObserver;

import com.calvatix.helper.util.Logger;

final class RemoveCompletedObserver extends IPackageDataObserver.Stub {
    final AppSizeCalculator owner;

    RemoveCompletedObserver(AppSizeCalculator owner) {
        this.owner = owner;
    }

    @Override
    public final void onRemoveCompleted(String packageName, boolean succeeded) {
        Logger.debug("size", " package = " + packageName + " bool =  " + succeeded);
    }
}
