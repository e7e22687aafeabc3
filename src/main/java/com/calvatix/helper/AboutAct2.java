/*
 * Shows an about screen with a back control and a check-for-updates control. A click on the update
 * control, when no check is running, starts an endless spin of the update image, sets the updating
 * flag and calls UpdateChecker.checkForUpdates. endUpdateCheck is the Screen callback: it stops
 * the spin, clears the flag and shows any message. A receiver built with this activity listens for
 * three update-related actions from onCreate until onDestroy.
 */
package com.calvatix.helper;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.calvatix.helper.screen.ScreenScaler;
import com.calvatix.helper.util.toast.Toaster;

public class AboutAct2 extends BaseAct implements View.OnClickListener, AboutUpdateReceiver.Screen {

    private View backButton;
    View checkUpdateContainer;
    View updateImage;
    /**
     * Stops a second check from starting while one is running; it is set only in onClick and
     * cleared only in endUpdateCheck.
     */
    boolean updating = false;
    private IntentFilter updateFilter;
    private BroadcastReceiver updateReceiver = new AboutUpdateReceiver(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.about_calvatix);
        ScreenScaler.scaleActivity(this);
        backButton = findViewById(R.id.back);
        checkUpdateContainer = findViewById(R.id.check_update_container);
        updateImage = findViewById(R.id.about_update_img);

        backButton.setOnClickListener(this);
        checkUpdateContainer.setOnClickListener(this);

        updateFilter = new IntentFilter();
        updateFilter.addAction("com.calvatix.helper.update.state.cast");
        updateFilter.addAction("com.calvatix.helper.error");
        updateFilter.addAction("com.calvatix.helper.no.update.state.cast");
        // Registered here and unregistered in onDestroy, so the activity hears update results for
        // its whole life.
        registerReceiver(updateReceiver, updateFilter);

        checkUpdateContainer.getViewTreeObserver().addOnGlobalLayoutListener(new AboutFocusListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: {
                finish();
                break;
            }
            case R.id.check_update_container: {
                if (!updating) {
                    // One full turn every 400 ms about the view's centre (0.5 of its width and
                    // height), linear so the speed stays even; a repeat count of Integer.MAX_VALUE
                    // keeps it turning until clearAnimation.
                    final RotateAnimation ra1 = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    ra1.setInterpolator(new LinearInterpolator());
                    ra1.setDuration(400);
                    ra1.setRepeatCount(Integer.MAX_VALUE);
                    updateImage.startAnimation(ra1);
                    updating = true;
                    UpdateChecker.checkForUpdates(this);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void endUpdateCheck(String message) {
        updateImage.clearAnimation();
        updating = false;
        // A null message ends the check without any toast.
        if (message != null) {
            Toaster.showDialogToast(this, message);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Toaster.cancelDialog();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(updateReceiver);
        super.onDestroy();
    }
}
