/*
 * One-shot layout callback that AppListObserver registers after a rebuild: on the first global
 * layout it removes itself and then gives focus to the container, but only if the container holds
 * rows.
 */
package com.calvatix.helper.tools.bootopt;

import android.view.ViewTreeObserver;

final class ListLayoutListener implements
        ViewTreeObserver.OnGlobalLayoutListener {
    final AppListObserver observer;

    ListLayoutListener(AppListObserver observer) {
        this.observer = observer;
    }

    @Override
    public final void onGlobalLayout() {
        // Removing itself first keeps later layouts from pulling focus back to the list.
        observer.activity.container.getViewTreeObserver()
                .removeGlobalOnLayoutListener(this);
        if (observer.activity.container.getChildCount() > 0) {
            observer.activity.container.requestFocus();
        }
    }
}
