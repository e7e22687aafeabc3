/*
 * Rebuilds OptAct's container LinearLayout from the adapter whenever the adapter reports changed
 * data. Every row view is added with its position as id and the activity's click listener. Focus
 * moves to the container after the next layout only if the container was empty before or already
 * held focus, so a refresh does not take focus from elsewhere.
 */
package com.calvatix.helper.tools.bootopt;

import android.database.DataSetObserver;
import android.view.View;

final class AppListObserver extends DataSetObserver {
    final OptAct activity;

    AppListObserver(OptAct act) {
        activity = act;
    }

    @Override
    public final void onChanged() {
        // Checked before removeAllViews, because afterwards the container is always empty and
        // holds no focused child.
        boolean requestFocus = activity.container.getChildCount() == 0
                || activity.container.hasFocus();
        activity.container.removeAllViews();

        if (activity.adapter != null) {

            int count = activity.adapter.getCount();
            for(int position = 0; position < count; ++position) {
                View child = activity.adapter.getView(position, null, activity.container);
                // The id is the row position, and that is the id ItemActionListener's switch sees
                // when a whole row is clicked.
                child.setId(position);
                child.setOnClickListener(activity.itemClickListener);
                activity.container.addView(child);
            }

            if(requestFocus) {
                // ListLayoutListener requests focus after layout, when the new children are in
                // place.
                activity.container.getViewTreeObserver()
                        .addOnGlobalLayoutListener(new ListLayoutListener(this));
            }
        }
    }
}
