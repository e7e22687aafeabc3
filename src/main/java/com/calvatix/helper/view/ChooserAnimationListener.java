/*
 * Finishes a pending index change on a HorizontalChooserPreference when its switch animation ends.
 * It copies targetIndex into index, hides secondText and shows firstText with the title at the new
 * index. A targetIndex of -1 means no change is pending, so an animation that ends without one
 * changes nothing.
 */
package com.calvatix.helper.view;

import android.view.View;
import android.view.animation.Animation;

final class ChooserAnimationListener implements android.view.animation.Animation.AnimationListener {

  final HorizontalChooserPreference preference;

  ChooserAnimationListener(HorizontalChooserPreference preference) {
    this.preference = preference;
  }

  @Override
  public final void onAnimationStart(Animation animation) {

  }

  @Override
  public final void onAnimationRepeat(Animation animation) {

  }

  @Override
  public final void onAnimationEnd(Animation animation) {
    if (preference.targetIndex != -1) {
      preference.index = preference.targetIndex;
      // Resetting to -1 here means a second end callback for the same change commits nothing.
      preference.targetIndex = -1;
      if (preference.secondText.getVisibility() != View.INVISIBLE) {
        preference.secondText.setVisibility(View.INVISIBLE);
      }
      preference.firstText.clearAnimation();
      // This check runs after index and targetIndex are already committed, so the throw keeps the
      // new index. An index outside the titles array just leaves firstText with its previous text.
      if (preference.titles == null || preference.titles.length == 0)
        throw new RuntimeException("must set title set before set index");
      if (preference.index >= 0 && preference.index < preference.titles.length)
        preference.firstText.setText(preference.titles[preference.index]);
      if (preference.firstText.getVisibility() != View.VISIBLE)
        preference.firstText.setVisibility(View.VISIBLE);
    }
  }
}
