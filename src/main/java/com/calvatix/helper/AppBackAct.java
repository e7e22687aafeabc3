/*
 * Builds the entry screen for app backup: three tiles for backup, recovery and manage, a login
 * button and a user label. onCreate sets a 1920x1080 design size, inflates the layout and styles
 * each tile the same way except for its colour block, title and icon. All three tiles share one
 * itemClickListener, so that listener must tell them apart by view. onResume keeps the login
 * button label in step with AccountManager and, when logged in, asks for user info through an
 * AppBackLoginListener built with this activity.
 */
package com.calvatix.helper;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calvatix.helper.screen.ScreenScaler;
import com.calvatix.helper.account.AccountManager;
import com.calvatix.helper.widget.TypeChildView;

public class AppBackAct extends BaseAct {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first, so the scaleHeightPx calls and applyScale below run after a 1920x1080 design
		// size is in place.
		ScreenScaler.getInstance().setDesignSize(
				1920, 1080);
		View root = getLayoutInflater().inflate(
				R.layout.layout_back_main_entry, null);
		setContentView(root);
		
		backupView = (TypeChildView)findViewById(R.id.calvatix_backup_back);
		backupView.setBgDrawable(getResources().getDrawable(R.drawable.calvatix_color_bolck_04));
		backupView.setBottomTextSize(ScreenScaler.getInstance().getTextSize());
		backupView.setBottomTitle(getResources().getString(R.string.calvatix_back_title_backup));
		backupView.setContent(getResources().getDrawable(R.drawable.calvatix_back_icon_back), ScreenScaler.getInstance().scaleHeightPx(198));
		backupView.setBottomTitleBg(251658240);
		backupView.showBottomTitle(true);
		backupView.setBottomTitleHeight(ScreenScaler.getInstance().scaleHeightPx(102));
		backupView.setOnClickListener(itemClickListener);
		
		recoveryView = (TypeChildView)findViewById(R.id.calvatix_backup_recovery);
		recoveryView.setBgDrawable(getResources().getDrawable(R.drawable.calvatix_color_bolck_02));
		recoveryView.setBottomTextSize(ScreenScaler.getInstance().getTextSize());
		recoveryView.setBottomTitle(getResources().getString(R.string.calvatix_back_title_recovery));
		recoveryView.setContent(getResources().getDrawable(R.drawable.calvatix_back_icon_recovery), ScreenScaler.getInstance().scaleHeightPx(198));
		recoveryView.setBottomTitleBg(251658240);
		recoveryView.showBottomTitle(true);
		recoveryView.setBottomTitleHeight(ScreenScaler.getInstance().scaleHeightPx(102));
		recoveryView.setOnClickListener(itemClickListener);
		
		manageView = (TypeChildView)findViewById(R.id.calvatix_backup_manage);
		manageView.setBgDrawable(getResources().getDrawable(R.drawable.calvatix_color_bolck_05));
		manageView.setBottomTextSize(ScreenScaler.getInstance().getTextSize());
		manageView.setBottomTitle(getResources().getString(R.string.calvatix_back_title_manage));
		manageView.setContent(getResources().getDrawable(R.drawable.calvatix_back_icon_manage), ScreenScaler.getInstance().scaleHeightPx(198));
		manageView.setBottomTitleBg(251658240);
		manageView.showBottomTitle(true);
		manageView.setBottomTitleHeight(ScreenScaler.getInstance().scaleHeightPx(102));
		manageView.setOnClickListener(itemClickListener);
		
		loginButton = (Button)findViewById(R.id.calvatix_back_btn_login);
		loginButton.setOnClickListener(loginClickListener);
		
		userView = (TextView)findViewById(R.id.calvatix_back_btn_user);
		
		// When the screen opens, focus goes to the parent container rather than to a tile.
		findViewById(R.id.calvatix_back_parent).requestFocus();
		
		ScreenScaler.getInstance();
		// Scaling runs last, after every tile has its sizes and text set.
		ScreenScaler.applyScale(root, null, ScreenScaler.ScaleMode.MIXED);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs each time the screen returns to the front, so the label changes after a
		// login or logout elsewhere without recreating the activity.
		if (AccountManager.getInstance(getApplicationContext()).isLoggedIn()) {
			loginButton.setText(R.string.calvatix_back_btn_logout);
			AccountManager.getInstance(getApplicationContext()).fetchUserInfo(new AppBackLoginListener(this));
		}
		else {
			loginButton.setText(R.string.calvatix_back_btn_login);
		}
	}
	
	/**
	 * These views are package-private, so classes in this package can reach them.
	 */
	TextView userView;
	Button loginButton;
	TypeChildView backupView;
	TypeChildView recoveryView;
	TypeChildView manageView;
	
	/**
	 * One listener instance serves all three tiles.
	 */
	private View.OnClickListener itemClickListener = new AppBackClickListener(this);
	
	private View.OnClickListener loginClickListener = new AppBackLoginClickListener(this);
	
}
