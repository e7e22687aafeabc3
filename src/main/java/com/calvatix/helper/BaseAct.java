/*
 * Base activity for the app's screens. onCreate sets up crash reporting, rejects any package name
 * but the app's own and records the display size in global static fields. onStart begins crash and
 * page tracking and registers the shared raffle receiver, onStop ends both and unregisters it,
 * while onResume and onPause report to the analytics agents and onResume also asks the service to
 * save settings. pageId names the page in onStart and onStop, so a subclass must set it before
 * onStart. Touch releases reset an idle timer, and the helpers rescale a view tree.
 */
package com.calvatix.helper;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.bugsense.trace.BugSenseHandler;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.calvatix.helper.application.APPGlobal;
import com.calvatix.helper.application.AppConfig;
import com.calvatix.helper.http.publish.FocusMonitor;
import com.calvatix.helper.receiver.RaffleReceiver;
import com.calvatix.helper.screen.ScreenScaler;
import com.calvatix.helper.util.ChannelInfo;
import com.calvatix.helper.util.LocalAppManager;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public class BaseAct extends Activity {

	/**
	 * 页面ID 
	 */
	protected int pageId;
	
	private APPGlobal app;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        com.tencent.bugly.crashreport.a_2.b_2 config =
                new com.tencent.bugly.crashreport.a_2.b_2(getApplicationContext());
        config.a(ChannelInfo.channel);
        config.a();
        com.tencent.bugly.crashreport.a_2.a(getApplicationContext(),
                "YOUR_BUGLY_APP_ID", config);

		// Any other package name stops creation with CalvatixException before the application
		// context is used.
		if (!"com.calvatix.helper".equals(getPackageName())) {
			throw new CalvatixException("Package not true!");
		}
		// Assumes the application object is an APPGlobal; any other class makes this cast throw
		// ClassCastException.
		app = (APPGlobal) getApplicationContext();

		final WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		// Static, so each activity creation overwrites the size seen by all code.
		APPGlobal.screenWidth = wm.getDefaultDisplay().getWidth();
		APPGlobal.screenHeight = wm.getDefaultDisplay().getHeight();
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		// All steps share one try, so a failure in an early tracking call also skips registering
		// the raffle receiver; onStop's unregister is likewise inside a try, which catches the
		// exception thrown when the receiver was never registered.
		try {
		    BugSenseHandler.startSession(this);
            String name = Analytics.categoryName(pageId);
		    MobclickAgent.onPageStart(name);
		    // Google Analytics
		    EasyTracker tracker = EasyTracker.getInstance(this);
		    tracker.set(Fields.SCREEN_NAME, name);
		    tracker.send(
		        MapBuilder.createAppView().build()
		    );

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(RaffleReceiver.raffleAction);
            // The same singleton receiver instance is registered on every start and removed again
            // in onStop.
            registerReceiver(RaffleReceiver.getInstance(),intentFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		try {
			MobclickAgent.onResume(this);
            TCAgent.onResume(this);
			if(getApplication() != null) {
			    ICalvatixService service = ((APPGlobal) getApplication()).getCalvatixService();
				// Settings are saved on every resume, but only when the application has a service;
				// a failure here is caught separately and logged.
				if(service != null) {
                    try {
                        service.saveSettings();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		try {
			MobclickAgent.onPause(this);
            TCAgent.onPause(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		try {
		    BugSenseHandler.closeSession(this);
		    MobclickAgent.onPageEnd(Analytics.categoryName(pageId));
            unregisterReceiver(RaffleReceiver.getInstance());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
	  // 重置服务端的倒数计时器
      try {
        // Only finger releases are handled; anything thrown here, including an Error, is caught so
        // the event always reaches super.dispatchTouchEvent.
        switch (event.getAction()) {
          case MotionEvent.ACTION_UP:
            FocusMonitor monitor = APPGlobal.instance.focusMonitor;
            if (monitor != null) {
              try {
                // The limit is reset only when floatWindowMode is 2.
                if (APPGlobal.floatWindowMode == 2) {
                  try {
                    APPGlobal.instance.getCalvatixService().setLimitBytes(0L);
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                }
                if (AppConfig.autoDownloadUpdate) {
                  // Each release records the current time as the monitor's last activity.
                  FocusMonitor.lastTick = System.currentTimeMillis();
                  if (FocusMonitor.timedOut) {
                    // The flag is cleared before the bind thread starts, so the next touch does
                    // not start a second bind task unless the flag is set again.
                    FocusMonitor.timedOut = false;
                    new Thread(monitor.new BindTask(false,
                        monitor.service)).start();
                  }
                  monitor.restartTimer();
                }
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
            break;
          default:
            break;
        }
      } catch (Exception e) {
        e.printStackTrace();
      } catch (Error e) {
        e.printStackTrace();
      }
		return super.dispatchTouchEvent(event);
	}
	
	/**
	 * 获取应用管理功能的实现类
	 */
	protected LocalAppManager getAppLoader() {
		// Delegates to the application's shared manager; AppManagerAct overrides this with its own
		// instance.
		return app.getLocalAppManager();
	}
	
	/**
	 * 获取当前activity的view树，并缩放相应位置的view
	 */
	protected final void scaleViewTree(View currentView) {
		// Walks the tree depth-first, scaling each group before its children. Each call scales
		// again, so running it twice on the same tree compounds the scaling.
		if (currentView == null)
			return;
		if (currentView instanceof ViewGroup) {
			compactCurrentView(currentView);
			ViewGroup vg = (ViewGroup) currentView;
			for (int si = 0; si < vg.getChildCount(); si++) {
				View child = vg.getChildAt(si);
				scaleViewTree(child);
			}
		} else {
			compactCurrentView(currentView);
		}
	}
	
	/**
	 * 缩放当前需要缩放的view
	 */
	public void compactCurrentView(View currentView) {
		ViewGroup.LayoutParams params = currentView.getLayoutParams();
		// Horizontal margins use the width factor and vertical margins the height factor.
		if (params instanceof ViewGroup.MarginLayoutParams) {
			((ViewGroup.MarginLayoutParams)params).leftMargin = ScreenScaler.getInstance().scaleWidthPx(((ViewGroup.MarginLayoutParams)params).leftMargin);
			((ViewGroup.MarginLayoutParams)params).rightMargin = ScreenScaler.getInstance().scaleWidthPx(((ViewGroup.MarginLayoutParams)params).rightMargin);
			((ViewGroup.MarginLayoutParams)params).topMargin = ScreenScaler.getInstance().scaleHeightPx(((ViewGroup.MarginLayoutParams)params).topMargin);
			((ViewGroup.MarginLayoutParams)params).bottomMargin = ScreenScaler.getInstance().scaleHeightPx(((ViewGroup.MarginLayoutParams)params).bottomMargin);
		}
		// instanceof is false for null, so views without layout params skip this block.
		if (params instanceof ViewGroup.LayoutParams) {
			// Only explicit sizes are scaled; the negative FILL_PARENT and WRAP_CONTENT markers
			// are kept as they are.
			if(params.height != ViewGroup.LayoutParams.FILL_PARENT && params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
				params.height = ScreenScaler.getInstance().scaleHeightPx(params.height);
			}
			if(params.width != ViewGroup.LayoutParams.FILL_PARENT && params.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
				params.width = ScreenScaler.getInstance().scaleWidthPx(params.width);
			}
		}
		if (params != null) currentView.setLayoutParams(params);
		// Padding is scaled on every call, including for views without layout params.
		currentView.setPadding(ScreenScaler.getInstance().scaleWidthPx(currentView.getPaddingLeft()), 
				ScreenScaler.getInstance().scaleHeightPx(currentView.getPaddingTop()), 
				ScreenScaler.getInstance().scaleWidthPx(currentView.getPaddingRight()), 
				ScreenScaler.getInstance().scaleHeightPx(currentView.getPaddingBottom()));
		// getTextSize returns pixels, so the scaled value is set back in px units to avoid a
		// second sp conversion.
		if (currentView instanceof TextView) {
			((TextView) currentView).setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.getInstance().scaleWidth(((TextView) currentView).getTextSize()));
		}
	}

}
