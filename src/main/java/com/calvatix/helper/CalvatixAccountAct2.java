/*
 * Login screen with two panels. One panel is for signed-out users, with account and password
 * fields, a register button, a WX entry button and a close button. The other is for signed-in
 * users, with confirm and logout buttons and user info. onCreate chooses the visible panel from
 * accountManager.isLoggedIn(), gives the buttons pill backgrounds and hands clicks to listener
 * objects built with this activity. Text entry goes through the on-screen Keyboard: showKeyboard
 * points its keys at one field, and while it is visible, back and key events go to it first. Both
 * login paths first need a non-empty device id from the service.
 */
package com.calvatix.helper;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvatix.helper.account.AccountManager;
import com.calvatix.helper.account.OAuthListener;
import com.calvatix.helper.account.UserInfoListener;
import com.calvatix.helper.application.APPGlobal;
import com.calvatix.helper.cache.ImageCacheManager;
import com.calvatix.helper.ui.common.LoginSmallButton;
import com.calvatix.helper.ui.common.PillShape;
import com.calvatix.helper.ui.common.SATextView;
import com.calvatix.helper.util.toast.Toaster;
import com.calvatix.helper.view.Keyboard;
import com.calvatix.helper.view.dialog.WXQrcodeDlg;
import com.calvatix.helper.screen.ScreenScaler;

public class CalvatixAccountAct2 extends BaseAct {
	AccountManager accountManager;
	// ---------------------cached objects---------------------
	ImageCacheManager imageCacheManager;

	// ---------------------view--------------------
	private Handler handler;
	View rootLayout;
	// -----------------not log layout----------------
	View notLoginRoot;
	LoginSmallButton wxEnterButton;
	private LoginSmallButton closeButton;
	SATextView accountInput;
	SATextView passwordInput;
	Button registerButton;
	ViewGroup keyboardLayout;
	Keyboard keyboard;
	View keyboardAnchor;

	// second layout
	View loginInRoot;
	Button confirmButton;
	private Button logoutButton;
	ImageView userIcon;
	TextView userNameText;
	TextView loginTypeText;

	/**
	 * 显示键盘，并把输入交给指定的输入框。
	 */
	void showKeyboard(String hint, Keyboard.KeyboardListener receiver) {
		// The receiver must also be a View, or this cast throws ClassCastException; it records
		// which field is currently being typed into.
		keyboardAnchor = (View) receiver;
		keyboard.setEnterText(hint);
		keyboard.setKeyListener(receiver);
		keyboardLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Checks run in order: an empty name shows the username toast, then an empty password shows
	 * the password toast. If a session already exists, logout() runs instead of a new login. With
	 * no service or no device id, nothing happens and no message is shown.
	 */
	void login(String name, String pass) {
		if (name != null && !name.isEmpty()) {
			if (pass != null && !pass.isEmpty()) {
				if (!accountManager.isLoggedIn()) {
					if (getCalvatixService() != null) {
						String deviceId = null;
						try {
							// A throwing getDeviceId is only printed; deviceId stays null and the
							// isEmpty check below skips the login.
							deviceId = getCalvatixService().getDeviceId();
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (!TextUtils.isEmpty(deviceId)) {
							accountManager.login(name, pass, deviceId,
									new AccountCallbackImpl(this));
						}
					}
				} else {
					logout();
				}
			} else {
				Toaster.showShortResource(this, R.string.password_required);
			}
		} else {
			Toaster.showShortResource(this, R.string.username_required_toast);
		}
	}

	void requestWxLogin() {
		if (getCalvatixService() != null) {
			String deviceId = null;
			try {
				deviceId = getCalvatixService().getDeviceId();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!TextUtils.isEmpty(deviceId)) {
				// Starts the WX authorization with loginStatusCallback; it uses the same device id
				// guard as login().
				accountManager.authorize(deviceId, loginStatusCallback);
			}
		}
	}

	void signOut() {
		// Clears the stored session, then swaps back to the signed-out panel.
		accountManager.clearSession();
		loginInRoot.setVisibility(View.INVISIBLE);
		notLoginRoot.setVisibility(View.VISIBLE);
		// Moves focus to a view on the panel that is now visible, so focus does not stay on a view
		// that was just hidden.
		wxEnterButton.requestFocus();
		accountInput.setText(null);
		passwordInput.setText(null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Uses a part-translucent window background so the activity is drawn as an overlay.
		getWindow().setBackgroundDrawableResource(R.color.act_part_translucent);

		setContentView(R.layout.calvatix_login);

		accountManager = AccountManager.getInstance(getApplicationContext());
		imageCacheManager = APPGlobal.instance.getImageCacheManager();
		handler = new Handler();

		rootLayout = findViewById(R.id.root_layout);
		// first layout
		notLoginRoot = findViewById(R.id.not_login_in_root);
		wxEnterButton = (LoginSmallButton) findViewById(R.id.WX_enter);
		closeButton = (LoginSmallButton) findViewById(R.id.close_btn);
		accountInput = (SATextView) findViewById(R.id.input_account_name);
		passwordInput = (SATextView) findViewById(R.id.input_passwd);
		registerButton = (Button) findViewById(R.id.login_register_btn);
		keyboardLayout = (ViewGroup) findViewById(R.id.keyboard_layout);
		keyboard = (Keyboard) findViewById(R.id.keyboard);

		loginInRoot = findViewById(R.id.login_in_root);
		confirmButton = (Button) findViewById(R.id.confirm_btn);
		logoutButton = (Button) findViewById(R.id.login_out_btn);
		userIcon = (ImageView) findViewById(R.id.calvatix_user_icon);
		userNameText = (TextView) findViewById(R.id.calvatix_user_name);
		loginTypeText = (TextView) findViewById(R.id.login_type);

		final Resources resources = getResources();

		// Inputs and the register button get wide pills, 450 scaled units; the small buttons get
		// 210. All are 78 units tall.
		accountInput.setBackgroundDrawable(createRoundDrawable(
				resources.getColor(R.color.black_opacity_50pct), 450));

		// Masks the typed password.
		passwordInput.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		passwordInput.setBackgroundDrawable(createRoundDrawable(
				resources.getColor(R.color.black_opacity_50pct), 450));

		registerButton.setBackgroundDrawable(createRoundDrawable(
				Color.rgb(0x12, 0xc0, 0x3b), 450));

		wxEnterButton.setBackgroundDrawable(createRoundDrawable(
				Color.rgb(0x12, 0xc0, 0x3b), 210));

		closeButton.setBackgroundDrawable(createRoundDrawable(
				Color.rgb(0x34, 0x8e, 0xff), 210));

		confirmButton.setBackgroundDrawable(createRoundDrawable(
				Color.rgb(0x34, 0x8e, 0xff), 210));
		logoutButton.setBackgroundDrawable(createRoundDrawable(
				Color.rgb(0xff, 0x1e, 0x43), 210));

		// The two panels share the layout and only one is visible; INVISIBLE keeps the hidden
		// panel's space in the layout.
		if (accountManager.isLoggedIn()) {
			notLoginRoot.setVisibility(View.INVISIBLE);
			loginInRoot.setVisibility(View.VISIBLE);
		} else {
			notLoginRoot.setVisibility(View.VISIBLE);
			loginInRoot.setVisibility(View.INVISIBLE);
		}

		// Scales the whole view tree once, after every view has been looked up and styled.
		ScreenScaler.applyScale(rootLayout, null, ScreenScaler.ScaleMode.MIXED);

		wxEnterButton.setOnClickListener(clickListener);
		closeButton.setOnClickListener(clickListener);
		registerButton.setOnClickListener(clickListener);

		accountInput.setOnClickListener(clickListener);
		passwordInput.setOnClickListener(clickListener);
		keyboard.setOnItemClickListener(keyboardListener);
		confirmButton.setOnClickListener(clickListener);
		logoutButton.setOnClickListener(clickListener);

		// Adds a global layout listener that gets this activity.
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new AccountLayoutListener(this));
	}

	/**
	 * Field initializers run while the activity is constructed, before onCreate, so these
	 * listeners already exist when onCreate attaches them.
	 */
	private View.OnClickListener clickListener = new AccountClickListener(this);
	private View.OnClickListener keyboardListener = new AccountFocusClickListener(this);

	UserInfoListener loginCallback = new AccountLoginCallback(this);
	OAuthListener loginStatusCallback = new QrCodeLoginCallback(this);
	WXQrcodeDlg.WebViewCallback wxQrcodeCallback = new QrCodeWebViewCallback(this);
	
	String username;
	String password;

	@Override
	public void onBackPressed() {
		// While the keyboard is showing, back only hides it; a second back goes to the default
		// handling.
		if (!isKeyboardHidden()) {
			hideKeyboard();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The keyboard sees key events first, and only while visible; anything it does not consume
		// goes to the normal dispatch.
		boolean handled = !isKeyboardHidden() && keyboard.dispatchKeyEvent(event);
		if (!handled) {
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}

	// short-cut methods
	final ICalvatixService getCalvatixService() {
		// Casts the application context to APPGlobal; callers treat a null result as meaning the
		// service is not ready and skip their request.
		return ((APPGlobal) getApplicationContext()).getCalvatixService();
	}

	final void hideKeyboard() {
		keyboardLayout.setVisibility(View.INVISIBLE);
	}
	
	private boolean isKeyboardHidden() {
		// Counts both INVISIBLE and GONE as hidden.
		return keyboardLayout.getVisibility() != View.VISIBLE;
	}

	final void logout() {
		// Acts only with a session; then asks accountManager to fetch user info through
		// loginCallback.
		if (accountManager.isLoggedIn())
			accountManager.fetchUserInfo(loginCallback);
	}

	private static Drawable createRoundDrawable(int color, int widthDp) {
		// The width is scaled by ScreenScaler on the x axis and the fixed 78 on the y axis; for
		// example, widthDp 450 gives a pill 450 by 78 in design units, converted to pixels.
		RectF rectF = new RectF(0, 0, ScreenScaler.getInstance().scaleWidthPx(widthDp),
				ScreenScaler.getInstance().scaleHeightPx(78));
		return new ShapeDrawable(new PillShape(color, rectF));
	}
}
