/*
 * Moves a shared focus highlight when the back button gains or loses focus. The highlight is
 * looked up once as the focus parent of backButton and cached. If none is found, the lookup is
 * repeated on the next focus change and no update happens.
 */
package com.calvatix.helper.tools.bootopt;

import android.graphics.Rect;
import android.view.View;

import com.calvatix.helper.ui.v3.FocusTarget;
import com.calvatix.helper.ui.v3.FocusUtils;

final class FocusHighlightListener implements View.OnFocusChangeListener {
    FocusTarget highlight;
    final OptAct activity;

    FocusHighlightListener(OptAct act) {
        activity = act;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (highlight == null) {
            highlight = FocusUtils.findFocusParent(activity.backButton);
        }

        if (highlight != null) {
            // The rectangle is measured relative to the highlight so that it lines up with the
            // focused view.
            Rect rect = FocusUtils.getRectRelativeTo(view, highlight);
            highlight.updateFocusRect(hasFocus, rect);
        }
    }
}
