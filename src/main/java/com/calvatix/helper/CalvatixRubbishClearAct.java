/*
 * An Android activity that scans for removable data, shows the results in a panel and lets the
 * user clear them. onCreate reads an "autoClear" flag from the launching intent, binds the views,
 * resizes them from a 1280x672 design grid, hides the per-row progress bars, builds the scanner,
 * cleaner and storage helpers, and finally executes a ScanTask. Each field is reached through a
 * static accessor that takes the activity as its first argument, so the task, handler and listener
 * classes share this one object's state, counters, byte totals and views. startSpinner and
 * startFlipAnimation run the two animations, and the back key closes the screen only when state is
 * 2 or 4.
 */
package com.calvatix.helper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvatix.helper.rubbish.CacheClearManager;

import com.calvatix.helper.screen.ScreenScaler;
import com.calvatix.helper.view.animation.RotateYAnimation;

/**
 * The HandlerLeak suppression covers updateHandler, a Handler subclass instance that is built with
 * a reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class CalvatixRubbishClearAct extends BaseAct {

	/**
	 * Built in onCreate from the application context, not from the activity itself.
	 */
	private StorageInfo storageInfo;
	/**
	 * Built together with scanAnimIn in startFlipAnimation but not started there; it stays null
	 * until the first flip, and getScanAnimOut returns it to other classes.
	 */
	private RotateYAnimation scanAnimOut;
	/**
	 * Started on scanLayout by startFlipAnimation; it is replaced each time that method runs.
	 */
	private RotateYAnimation scanAnimIn;

	/**
	 * Stays null until startSpinner runs while spinnerLayout is bound, so getRotateAnimation can
	 * return null before the first spin.
	 */
	private Animation rotateAnimation;

	private RelativeLayout rootLayout;
	private RelativeLayout panelLayout;
	private RelativeLayout scanLayout;
	private RelativeLayout resultLayout;
	private RelativeLayout cleanButtonLayout;
	private RelativeLayout scanCircleLayout;
	private RelativeLayout totalCircleLayout;
	private RelativeLayout spinnerLayout;
	private RelativeLayout autoClearLayout;

	/**
	 * These row layouts are only looked up in onCreate; remainsItemLayout is bound to
	 * list_item_sdcard and apkItemLayout to list_item_cpu, so the field names do not match the
	 * resource ids.
	 */
	private RelativeLayout storageItemLayout, cacheItemLayout, remainsItemLayout, apkItemLayout;

	private TextView autoClearText;
	private TextView storageSizeText;
	private TextView storagePercentText;
	private TextView cacheSizeText;
	private TextView cachePercentText;
	private TextView remainsSizeText;
	private TextView remainsPercentText;
	private TextView apkSizeText;
	private TextView apkPercentText;
	private TextView statusText;
	private TextView unitText;
	private TextView titleText;
	private TextView sdcardSizeText;
	private TextView sdcardPercentText;

	private ImageView storageIcon;
	private ImageView cacheIcon;
	private ImageView remainsIcon;
	private ImageView apkIcon;
	private ImageView sdcardIcon;

	private ProgressBar storageProgress;
	private ProgressBar cacheProgress;
	private ProgressBar remainsProgress;
	private ProgressBar apkProgress;
	private ProgressBar sdcardProgress;

	private Button actionButton;

	/**
	 * Created and executed at the very end of onCreate, after every view and helper it might reach
	 * through the accessors has been assigned.
	 */
	private ScanTask scanTask;
	/**
	 * Starts null; it only gets a value through setClearTask.
	 */
	private ClearTask clearTask;

	/**
	 * The three helpers are each constructed with this activity in onCreate and read back through
	 * their static getters.
	 */
	private RubbishScanner rubbishScanner;
	private CacheCleaner cacheCleaner;
	private CacheClearManager cacheClearManager;

	/**
	 * Item counters start at 0 and change only through setCleanedItems and setTotalItems.
	 */
	private int cleanedItems;
	private int totalItems;

	/**
	 * Byte totals are longs, so sizes past 2 GB do not overflow; they change only through the
	 * static setters.
	 */
	private long cacheBytes;
	private long apkBytes;
	private long rubbishBytes;
	private long totalBytes;

	/**
	 * Starts at 0 and changes only through setState; onKeyDown lets the user leave only when it is
	 * 2 or 4.
	 */
	private int state = 0;

	private boolean scanning = false;
	
	/**
	 * Copied from the intent in onCreate. It controls the banner's visibility, the heights of the
	 * root and panel layouts, and which text view gets the top title margin.
	 */
	private boolean autoClear = false;

	/**
	 * Field initialisers run during construction, before onCreate, so the handler exists before
	 * any view is bound.
	 */
	private Handler updateHandler = new RubbishClearHandler(this);

	/**
	 * Every static accessor below reads or writes exactly one field with no checks, so passing a
	 * null act throws NullPointerException, and the view getters return null until onCreate has
	 * bound them.
	 */
	public static int getState(CalvatixRubbishClearAct act) {
		return act.state;
	}

	public static void setState(CalvatixRubbishClearAct act, int state) {
		act.state = state;
	}

	public static boolean isScanning(CalvatixRubbishClearAct act) {
		return act.scanning;
	}

	public static void setScanning(CalvatixRubbishClearAct act, boolean scanning) {
		act.scanning = scanning;
	}

	/**
	 * Returns the animation most recently created by startSpinner, or null if it has not run.
	 */
	public static Animation getRotateAnimation(CalvatixRubbishClearAct act) {
		return act.rotateAnimation;
	}

	public static RelativeLayout getResultLayout(CalvatixRubbishClearAct act) {
		return act.resultLayout;
	}

	public static RelativeLayout getScanLayout(CalvatixRubbishClearAct act) {
		return act.scanLayout;
	}

	public static RelativeLayout getSpinnerLayout(CalvatixRubbishClearAct act) {
		return act.spinnerLayout;
	}

	public static RelativeLayout getCleanButtonLayout(CalvatixRubbishClearAct act) {
		return act.cleanButtonLayout;
	}

	public static TextView getStoragePercentText(CalvatixRubbishClearAct act) {
		return act.storagePercentText;
	}

	public static TextView getStorageSizeText(CalvatixRubbishClearAct act) {
		return act.storageSizeText;
	}

	public static TextView getCacheSizeText(CalvatixRubbishClearAct act) {
		return act.cacheSizeText;
	}

	public static TextView getCachePercentText(CalvatixRubbishClearAct act) {
		return act.cachePercentText;
	}

	public static TextView getRemainsSizeText(CalvatixRubbishClearAct act) {
		return act.remainsSizeText;
	}

	public static TextView getTitleText(CalvatixRubbishClearAct act) {
		return act.titleText;
	}

	public static TextView getStatusText(CalvatixRubbishClearAct act) {
		return act.statusText;
	}

	public static TextView getApkSizeText(CalvatixRubbishClearAct act) {
		return act.apkSizeText;
	}

	public static TextView getApkPercentText(CalvatixRubbishClearAct act) {
		return act.apkPercentText;
	}

	public static TextView getRemainsPercentText(CalvatixRubbishClearAct act) {
		return act.remainsPercentText;
	}

	public static TextView getSdcardPercentText(CalvatixRubbishClearAct act) {
		return act.sdcardPercentText;
	}

	public static TextView getUnitText(CalvatixRubbishClearAct act) {
		return act.unitText;
	}

	public static TextView getSdcardSizeText(CalvatixRubbishClearAct act) {
		return act.sdcardSizeText;
	}

	public static ImageView getStorageIcon(CalvatixRubbishClearAct act) {
		return act.storageIcon;
	}

	public static ImageView getCacheIcon(CalvatixRubbishClearAct act) {
		return act.cacheIcon;
	}

	public static ImageView getRemainsIcon(CalvatixRubbishClearAct act) {
		return act.remainsIcon;
	}

	public static ImageView getSdcardIcon(CalvatixRubbishClearAct act) {
		return act.sdcardIcon;
	}

	public static ImageView getApkIcon(CalvatixRubbishClearAct act) {
		return act.apkIcon;
	}

	public static ProgressBar getStorageProgress(CalvatixRubbishClearAct act) {
		return act.storageProgress;
	}

	public static ProgressBar getCacheProgress(CalvatixRubbishClearAct act) {
		return act.cacheProgress;
	}

	public static ProgressBar getRemainsProgress(CalvatixRubbishClearAct act) {
		return act.remainsProgress;
	}

	public static ProgressBar getSdcardProgress(CalvatixRubbishClearAct act) {
		return act.sdcardProgress;
	}

	public static ProgressBar getApkProgress(CalvatixRubbishClearAct act) {
		return act.apkProgress;
	}

	public static Button getActionButton(CalvatixRubbishClearAct act) {
		return act.actionButton;
	}

	/**
	 * Null until some caller stores a task with setClearTask.
	 */
	public static ClearTask getClearTask(CalvatixRubbishClearAct act) {
		return act.clearTask;
	}

	public static void setClearTask(CalvatixRubbishClearAct act, ClearTask clearTask) {
		act.clearTask = clearTask;
	}

	/**
	 * Null until startFlipAnimation has run at least once.
	 */
	public static RotateYAnimation getScanAnimOut(CalvatixRubbishClearAct act) {
		return act.scanAnimOut;
	}

	public static RubbishScanner getRubbishScanner(CalvatixRubbishClearAct act) {
		return act.rubbishScanner;
	}

	public static CacheCleaner getCacheCleaner(CalvatixRubbishClearAct act) {
		return act.cacheCleaner;
	}

	public static CacheClearManager getCacheClearManager(CalvatixRubbishClearAct act) {
		return act.cacheClearManager;
	}

	public static StorageInfo getStorageInfo(CalvatixRubbishClearAct act) {
		return act.storageInfo;
	}

	public static int getCleanedItems(CalvatixRubbishClearAct act) {
		return act.cleanedItems;
	}

	public static void setCleanedItems(CalvatixRubbishClearAct act, int cleanedItems) {
		act.cleanedItems = cleanedItems;
	}

	public static int getTotalItems(CalvatixRubbishClearAct act) {
		return act.totalItems;
	}

	public static void setTotalItems(CalvatixRubbishClearAct act, int totalItems) {
		act.totalItems = totalItems;
	}

	public static void setCacheBytes(CalvatixRubbishClearAct act, long cacheBytes) {
		act.cacheBytes = cacheBytes;
	}

	public static void setApkBytes(CalvatixRubbishClearAct act, long apkBytes) {
		act.apkBytes = apkBytes;
	}

	public static void setRubbishBytes(CalvatixRubbishClearAct act, long rubbishBytes) {
		act.rubbishBytes = rubbishBytes;
	}

	public static long getCacheBytes(CalvatixRubbishClearAct act) {
		return act.cacheBytes;
	}

	public static long getApkBytes(CalvatixRubbishClearAct act) {
		return act.apkBytes;
	}

	public static long getRubbishBytes(CalvatixRubbishClearAct act) {
		return act.rubbishBytes;
	}

	public static void setTotalBytes(CalvatixRubbishClearAct act, long totalBytes) {
		act.totalBytes = totalBytes;
	}

	public static long getTotalBytes(CalvatixRubbishClearAct act) {
		return act.totalBytes;
	}

	public static boolean isAutoClear(CalvatixRubbishClearAct act) {
		return act.autoClear;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The superclass onCreate must run first; the window and content view are only set after
		// it.
		super.onCreate(savedInstanceState);

		// Sets the window background from a raw resource id before the layout is inflated.
		getWindow().setBackgroundDrawableResource(2131230759);
		// The layout must be inflated before any findViewById call below; if it were not, every
		// lookup would return null.
		setContentView(R.layout.rubbish_clear);

		Intent intent = getIntent();
		// getIntent is null-checked, and a missing "autoClear" extra defaults to false, which
		// gives the normal, non-auto layout.
		if(intent != null) {
			autoClear = intent.getBooleanExtra("autoClear", false);
		}
		
		rootLayout = (RelativeLayout) findViewById(R.id.rubbish_clear_all);
		panelLayout = (RelativeLayout) findViewById(R.id.rubbish_clear_layout);
		scanLayout = (RelativeLayout) findViewById(R.id.rubbish_list_scan);
		resultLayout = (RelativeLayout) findViewById(R.id.rubbish_list_result);
		cleanButtonLayout = (RelativeLayout) findViewById(R.id.button_layout);
		autoClearText = (TextView) findViewById(R.id.autoclear_info);
		autoClearLayout = (RelativeLayout) findViewById(R.id.autoclear);
		actionButton = (Button) findViewById(R.id.run_button);
		
		// GONE removes the banner from layout entirely; the extra height used in auto mode is
		// applied separately through the root and panel sizes below.
		if(autoClear) {
			autoClearLayout.setVisibility(View.VISIBLE);
			autoClearText.setText(R.string.rubbish_clear_autoclear);
		} else {
			autoClearLayout.setVisibility(View.GONE);
		}

		scanCircleLayout = (RelativeLayout) findViewById(R.id.circular_scan_item_1);
		spinnerLayout = (RelativeLayout) findViewById(R.id.circular_scan_spinner);
		storageItemLayout = (RelativeLayout) findViewById(R.id.list_item_storage);
		cacheItemLayout = (RelativeLayout) findViewById(R.id.list_item_app);
		remainsItemLayout = (RelativeLayout) findViewById(R.id.list_item_sdcard);
		apkItemLayout = (RelativeLayout) findViewById(R.id.list_item_cpu);
		totalCircleLayout = (RelativeLayout) findViewById(R.id.rubbish_list_total);

		// Numbered ids 1 to 4 map to the storage, cache, remains and apk rows, and 5 maps to the
		// sdcard row; the icon and progress ids below follow the same order.
		storageSizeText = (TextView) findViewById(R.id.text_size_1);
		storagePercentText = (TextView) findViewById(R.id.text_percentage_1);
		cacheSizeText = (TextView) findViewById(R.id.text_size_2);
		cachePercentText = (TextView) findViewById(R.id.text_percentage_2);
		remainsSizeText = (TextView) findViewById(R.id.text_size_3);
		remainsPercentText = (TextView) findViewById(R.id.text_percentage_3);
		apkSizeText = (TextView) findViewById(R.id.text_size_4);
		apkPercentText = (TextView) findViewById(R.id.text_percentage_4);
		statusText = (TextView) findViewById(R.id.total_status_text);
		unitText = (TextView) findViewById(R.id.total_unit_text);
		titleText = (TextView) findViewById(R.id.scan_title_text);

		sdcardSizeText = (TextView) findViewById(R.id.text_size_5);
		sdcardPercentText = (TextView) findViewById(R.id.text_percentage_5);

		storageIcon = (ImageView) findViewById(R.id.item_icon_1);
		cacheIcon = (ImageView) findViewById(R.id.item_icon_2);
		remainsIcon = (ImageView) findViewById(R.id.item_icon_3);
		apkIcon = (ImageView) findViewById(R.id.item_icon_4);
		sdcardIcon = (ImageView) findViewById(R.id.item_icon_5);

		storageProgress = (ProgressBar) findViewById(R.id.item_progress_1);
		cacheProgress = (ProgressBar) findViewById(R.id.item_progress_2);
		remainsProgress = (ProgressBar) findViewById(R.id.item_progress_3);
		apkProgress = (ProgressBar) findViewById(R.id.item_progress_4);
		sdcardProgress = (ProgressBar) findViewById(R.id.item_progress_5);

		// Any exception here, such as a ClassCastException if a view's layout params are not
		// MarginLayoutParams, is only printed; the sizing steps after the failing one are skipped,
		// those views keep their XML sizes, and onCreate carries on.
		try {
			// Scale factor relative to a 1280x672 design layout
			double density = Math.min(((int) ScreenScaler.getInstance().screenWidth) / 1280.0, ((int) ScreenScaler.getInstance().screenHeight) / 672.0);
			// The min of the two ratios keeps the 802-wide panel inside both screen dimensions; on
			// a 1920x1080 screen the ratios are 1.5 and about 1.607, so density is 1.5 and the
			// width becomes 1203 px. Math.rint rounds halves to even, so 9 * 0.5 = 4.5 becomes 4.
			MarginLayoutParams rootParam = (MarginLayoutParams) rootLayout.getLayoutParams();
			rootParam.width = (int) Math.rint(802 * density);
			// Auto mode adds 100 design units to both the root height (680 against 580) and the
			// panel height (410 against 310) to make room for the banner; at density 1.5 the root
			// is 1020 px instead of 870.
			if(autoClear) {
				rootParam.height = (int) Math.rint(680 * density);
			} else {
				rootParam.height = (int) Math.rint(580 * density);
			}
			rootLayout.setLayoutParams(rootParam);

			MarginLayoutParams panelParam = (MarginLayoutParams) panelLayout.getLayoutParams();
			if(autoClear) {
				panelParam.height = (int) Math.rint(410 * density);
			} else {
				panelParam.height = (int) Math.rint(310 * density);
			}
			panelParam.setMargins((int) Math.rint(9 * density), (int) Math.rint(0 * density),
					(int) Math.rint(9 * density), (int) Math.rint(0 * density));
			panelLayout.setLayoutParams(panelParam);

			MarginLayoutParams autoclearParams = (MarginLayoutParams) autoClearText.getLayoutParams();
			autoclearParams.setMargins((int) Math.rint(0 * density),
					(int) Math.rint(38 * density), (int) Math.rint(0 * density),
					(int) Math.rint(20 * density));
			autoClearText.setLayoutParams(autoclearParams);
			// COMPLEX_UNIT_PX is used because the size is already scaled into pixels; a unit such
			// as sp would be scaled a second time by the system.
			autoClearText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.rint(40 * density));

			MarginLayoutParams buttonParams = (MarginLayoutParams) cleanButtonLayout.getLayoutParams();
			buttonParams.width = (int) Math.rint(286 * density);
			buttonParams.height = (int) Math.rint(99 * density);
			cleanButtonLayout.setLayoutParams(buttonParams);
			actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.rint(30 * density));
			// Only bottom padding is set, which lifts the label 10 design units above the button's
			// vertical centre.
			actionButton.setPadding(0, 0, 0, (int) Math.rint(10 * density));
			// The focus and click listeners are both given this activity, so they can reach its
			// fields through the static accessors.
			actionButton.setOnFocusChangeListener(new RunButtonFocusListener(this));

			// scanCircleLayout and totalCircleLayout get identical size and margins (188x208, 60 left, 50
			// right), so the two circular blocks line up.
			MarginLayoutParams scanCircleParam = (MarginLayoutParams) scanCircleLayout.getLayoutParams();
			// The scan circle and the total circle get the same size (188x208) and the same
			// margins, so the two blocks sit in the same place when one replaces the other.
			scanCircleParam.width = (int) Math.rint(188 * density);
			scanCircleParam.height = (int) Math.rint(208 * density);
			scanCircleParam.setMargins((int) Math.rint(60 * density), (int) Math.rint(0 * density),
					(int) Math.rint(50 * density), (int) Math.rint(0 * density));
			scanCircleLayout.setLayoutParams(scanCircleParam);

			MarginLayoutParams spinnerParam = (MarginLayoutParams) spinnerLayout.getLayoutParams();
			// Only the spinner's height and a 1-unit top margin are scaled; its width stays as set
			// in the XML.
			spinnerParam.height = (int) Math.rint(180 * density);
			spinnerParam.setMargins((int) Math.rint(0 * density), (int) Math.rint(1 * density),
					(int) Math.rint(0 * density), (int) Math.rint(0 * density));
			spinnerLayout.setLayoutParams(spinnerParam);

			MarginLayoutParams totalCircleParam = (MarginLayoutParams) totalCircleLayout.getLayoutParams();
			totalCircleParam.width = (int) Math.rint(188 * density);
			totalCircleParam.height = (int) Math.rint(208 * density);
			totalCircleParam.setMargins((int) Math.rint(60 * density), (int) Math.rint(0 * density),
					(int) Math.rint(50 * density), (int) Math.rint(0 * density));
			totalCircleLayout.setLayoutParams(totalCircleParam);
			
			// In auto mode the title text takes the 86-unit top margin and its own 48-unit size,
			// and the status text keeps only a bottom margin. Otherwise the status text takes the
			// 86-unit top margin itself, and the title text size is left as set in the XML.
			if(autoClear) {
				MarginLayoutParams titleParams = (MarginLayoutParams) titleText.getLayoutParams();
				titleParams.setMargins((int) Math.rint(0 * density), (int) Math.rint(86 * density),
						(int) Math.rint(0 * density), (int) Math.rint(24 * density));
				titleText.setLayoutParams(titleParams);
				titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.rint(48 * density));
				MarginLayoutParams totalParams = (MarginLayoutParams) statusText.getLayoutParams();
				totalParams.setMargins((int) Math.rint(0 * density), 0,
						(int) Math.rint(0 * density), (int) Math.rint(24 * density));
				statusText.setLayoutParams(totalParams);
				statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.rint(48 * density));
				unitText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.rint(32 * density));
			} else {
				MarginLayoutParams titleParams = (MarginLayoutParams) statusText.getLayoutParams();
				titleParams.setMargins((int) Math.rint(0 * density), (int) Math.rint(86 * density),
						(int) Math.rint(0 * density), (int) Math.rint(24 * density));
				statusText.setLayoutParams(titleParams);
				statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.rint(48 * density));
				unitText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.rint(32 * density));
			}
			
			// List
			MarginLayoutParams storageIconParams = (MarginLayoutParams) storageIcon.getLayoutParams();
			// Every list icon is resized the same way: 46x64 with a 12-unit right margin and 9
			// units of padding on each side.
			storageIconParams.width = (int) Math.rint(46 * density);
			storageIconParams.height = (int) Math.rint(64 * density);
			storageIconParams.setMargins((int) Math.rint(0 * density), (int) Math.rint(0 * density),
					(int) Math.rint(12 * density), (int) Math.rint(0 * density));
			storageIcon.setLayoutParams(storageIconParams);
			storageIcon.setPadding((int) Math.rint(9 * density), (int) Math.rint(9 * density),
					(int) Math.rint(9 * density), (int) Math.rint(9 * density));

			MarginLayoutParams storageSizeParams = (MarginLayoutParams) storageSizeText.getLayoutParams();
			// Size texts are 262 units wide, and the percent texts below get a 304-unit left
			// margin, which is wider than that column.
			storageSizeParams.width = (int) Math.rint(262 * density);
			storageSizeText.setLayoutParams(storageSizeParams);
			storageSizeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.rint(26 * density));

			MarginLayoutParams storagePercentParams = (MarginLayoutParams) storagePercentText.getLayoutParams();
			storagePercentParams.setMargins((int) Math.rint(304 * density), (int) Math.rint(0 * density),
					(int) Math.rint(8 * density), (int) Math.rint(0 * density));
			storagePercentText.setLayoutParams(storagePercentParams);
			storagePercentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.rint(24 * density));

			MarginLayoutParams storageProgressParams = (MarginLayoutParams) storageProgress.getLayoutParams();
			// The row spinners are squared to 20x20 design units.
			storageProgressParams.height = (int) Math.rint(20 * density);
			storageProgressParams.width = (int) Math.rint(20 * density);
			storageProgress.setLayoutParams(storageProgressParams);

			MarginLayoutParams cacheIconParams = (MarginLayoutParams) cacheIcon.getLayoutParams();
			cacheIconParams.width = (int) Math.rint(46 * density);
			cacheIconParams.height = (int) Math.rint(64 * density);
			cacheIconParams.setMargins((int) Math.rint(0 * density), (int) Math.rint(0 * density),
					(int) Math.rint(12 * density), (int) Math.rint(0 * density));
			cacheIcon.setLayoutParams(cacheIconParams);
			cacheIcon.setPadding((int) Math.rint(9 * density), (int) Math.rint(9 * density),
					(int) Math.rint(9 * density), (int) Math.rint(9 * density));

			MarginLayoutParams cacheSizeParams = (MarginLayoutParams) cacheSizeText.getLayoutParams();
			cacheSizeParams.width = (int) Math.rint(262 * density);
			cacheSizeText.setLayoutParams(cacheSizeParams);
			cacheSizeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.rint(26 * density));

			MarginLayoutParams cachePercentParams = (MarginLayoutParams) cachePercentText
					.getLayoutParams();
			cachePercentParams
					.setMargins((int) Math.rint(304 * density), (int) Math.rint(0 * density),
							(int) Math.rint(8 * density), (int) Math.rint(0 * density));
			cachePercentText.setLayoutParams(cachePercentParams);
			cachePercentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.rint(24 * density));

			MarginLayoutParams cacheProgressParams = (MarginLayoutParams) cacheProgress
					.getLayoutParams();
			cacheProgressParams.height = (int) Math.rint(20 * density);
			cacheProgressParams.width = (int) Math.rint(20 * density);
			cacheProgress.setLayoutParams(cacheProgressParams);

			MarginLayoutParams remainsIconParams = (MarginLayoutParams) remainsIcon.getLayoutParams();
			remainsIconParams.width = (int) Math.rint(46 * density);
			remainsIconParams.height = (int) Math.rint(64 * density);
			remainsIconParams.setMargins((int) Math.rint(0 * density), (int) Math.rint(0 * density),
					(int) Math.rint(12 * density), (int) Math.rint(0 * density));
			remainsIcon.setLayoutParams(remainsIconParams);
			remainsIcon.setPadding((int) Math.rint(9 * density), (int) Math.rint(9 * density),
					(int) Math.rint(9 * density), (int) Math.rint(9 * density));

			MarginLayoutParams remainsSizeParams = (MarginLayoutParams) remainsSizeText.getLayoutParams();
			remainsSizeParams.width = (int) Math.rint(262 * density);
			remainsSizeText.setLayoutParams(remainsSizeParams);
			remainsSizeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.rint(26 * density));

			MarginLayoutParams remainsPercentParams = (MarginLayoutParams) remainsPercentText
					.getLayoutParams();
			remainsPercentParams
					.setMargins((int) Math.rint(304 * density), (int) Math.rint(0 * density),
							(int) Math.rint(8 * density), (int) Math.rint(0 * density));
			remainsPercentText.setLayoutParams(remainsPercentParams);
			remainsPercentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.rint(24 * density));

			MarginLayoutParams remainsProgressParams = (MarginLayoutParams) remainsProgress
					.getLayoutParams();
			remainsProgressParams.height = (int) Math.rint(20 * density);
			remainsProgressParams.width = (int) Math.rint(20 * density);
			remainsProgress.setLayoutParams(remainsProgressParams);

			MarginLayoutParams apkIconParams = (MarginLayoutParams) apkIcon.getLayoutParams();
			apkIconParams.width = (int) Math.rint(46 * density);
			apkIconParams.height = (int) Math.rint(64 * density);
			apkIconParams.setMargins((int) Math.rint(0 * density), (int) Math.rint(0 * density),
					(int) Math.rint(12 * density), (int) Math.rint(0 * density));
			apkIcon.setLayoutParams(apkIconParams);
			apkIcon.setPadding((int) Math.rint(9 * density), (int) Math.rint(9 * density),
					(int) Math.rint(9 * density), (int) Math.rint(9 * density));

			// The sdcard row icon uses the same 46x64 size, margins and padding as the other rows.
			MarginLayoutParams sdcardIconParams = (MarginLayoutParams) sdcardIcon.getLayoutParams();
			sdcardIconParams.width = (int) Math.rint(46 * density);
			sdcardIconParams.height = (int) Math.rint(64 * density);
			sdcardIconParams.setMargins((int) Math.rint(0 * density), (int) Math.rint(0 * density),
					(int) Math.rint(12 * density), (int) Math.rint(0 * density));
			sdcardIcon.setLayoutParams(sdcardIconParams);
			sdcardIcon.setPadding((int) Math.rint(9 * density), (int) Math.rint(9 * density),
					(int) Math.rint(9 * density), (int) Math.rint(9 * density));

			MarginLayoutParams apkSizeParams = (MarginLayoutParams) apkSizeText.getLayoutParams();
			apkSizeParams.width = (int) Math.rint(262 * density);
			apkSizeText.setLayoutParams(apkSizeParams);
			apkSizeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.rint(26 * density));

			MarginLayoutParams sdcardSizeParams = (MarginLayoutParams) sdcardSizeText.getLayoutParams();
			sdcardSizeParams.width = (int) Math.rint(262 * density);
			sdcardSizeText.setLayoutParams(sdcardSizeParams);
			sdcardSizeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.rint(26 * density));

			MarginLayoutParams apkPercentParams = (MarginLayoutParams) apkPercentText
					.getLayoutParams();
			apkPercentParams
					.setMargins((int) Math.rint(304 * density), (int) Math.rint(0 * density),
							(int) Math.rint(8 * density), (int) Math.rint(0 * density));
			apkPercentText.setLayoutParams(apkPercentParams);
			apkPercentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.rint(24 * density));

			MarginLayoutParams sdcardPercentParams = (MarginLayoutParams) sdcardPercentText
					.getLayoutParams();
			sdcardPercentParams
					.setMargins((int) Math.rint(304 * density), (int) Math.rint(0 * density),
							(int) Math.rint(8 * density), (int) Math.rint(0 * density));
			sdcardPercentText.setLayoutParams(sdcardPercentParams);
			sdcardPercentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.rint(24 * density));

			MarginLayoutParams apkProgressParams = (MarginLayoutParams) apkProgress
					.getLayoutParams();
			apkProgressParams.height = (int) Math.rint(20 * density);
			apkProgressParams.width = (int) Math.rint(20 * density);
			apkProgress.setLayoutParams(apkProgressParams);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The screen opens on the scan list; the result list stays hidden.
		scanLayout.setVisibility(View.VISIBLE);
		resultLayout.setVisibility(View.GONE);

		// All five row progress bars start hidden, whatever the XML says.
		storageProgress.setVisibility(View.GONE);
		cacheProgress.setVisibility(View.GONE);
		remainsProgress.setVisibility(View.GONE);
		apkProgress.setVisibility(View.GONE);
		sdcardProgress.setVisibility(View.GONE);

		actionButton.setOnClickListener(new RunButtonClickListener(this));

		// Reset here so that every new instance starts out not scanning, before the task is
		// created.
		scanning = false;

		// The helpers are created before ScanTask is built, so they are already assigned when the
		// task is executed.
		rubbishScanner = new RubbishScanner(this);
		cacheCleaner = new CacheCleaner(this);
		cacheClearManager = new CacheClearManager(this);
		// The application context is passed in, which avoids handing the activity itself to
		// StorageInfo.
		storageInfo = new StorageInfo(this.getApplicationContext());

		scanTask = new ScanTask(this);
		scanTask.execute();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	public final void startSpinner() {
		// The try block only prints an exception; a failure leaves the spinner still, with no
		// error shown.
		try {
			// If the views are not yet bound, nothing happens and the previous rotateAnimation, if
			// any, is kept.
			if (spinnerLayout != null) {
				// Each call makes a new animation, pivoting on the spinner's own centre (0.5,
				// 0.5), and replaces the field.
				rotateAnimation = new RotateAnimation(0, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				// It repeats forever and restarts from 0 degrees each time; with the linear
				// interpolator it turns one full circle every 2000 ms at a steady speed.
				rotateAnimation.setRepeatCount(Animation.INFINITE);
				rotateAnimation.setInterpolator(new LinearInterpolator());
				rotateAnimation.setDuration(2000);
				rotateAnimation.setRepeatMode(Animation.RESTART);
				spinnerLayout.startAnimation(rotateAnimation);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed by returning true, so the default back handling never
		// runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				// The activity finishes only when state is 2 or 4; in any other state the press
				// does nothing.
				if (state == 2 || state == 4) {
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return true;
		}

		// Every key other than back goes to the superclass handler.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Treats size[0] as the free amount and size[1] as the total, and returns used space as a
	 * whole percent. For {30, 120}, used is 90, and 90 / 120 * 100 gives 75.
	 */
	public static int computePercent(long[] size) {
		int per = 0;
		// A null array returns 0; an array with fewer than two elements throws
		// ArrayIndexOutOfBoundsException.
		if (null != size) {
			long totalSize = size[1];
			long usedSize = size[1] - size[0];

			// A total of 0 returns 0 rather than dividing by zero. If size[0] is larger than
			// size[1], the result is negative.
			if (0 != totalSize) {
				// The division is done in float and then truncated, so {1, 3} gives 66.66… and
				// returns 66; float precision also limits how exact this is for very large byte
				// counts.
				per = (int) ((((float) usedSize) / totalSize) * 100);
			}
		}

		return per;
	}

	public final void startFlipAnimation() {
		try {
			// The pivot is the panel's current centre, so calling this before the panel has been
			// laid out gives a width and height of 0 and puts the pivot at the top-left corner.
			scanAnimOut = new RotateYAnimation(-90f, 0f, panelLayout.getWidth() / 2.0f,
					panelLayout.getHeight() / 2.0f);
			// Both halves last 300 ms. This out animation turns from -90 degrees back to flat, and
			// the in animation below turns from flat to 90 degrees, so each ends or starts
			// edge-on.
			scanAnimOut.setDuration(300);
			scanAnimOut.setAnimationListener(new ScanAnimOutListener(this));
			scanAnimIn = new RotateYAnimation(0f, 90f, panelLayout.getWidth() / 2.0f, panelLayout
					.getHeight() / 2.0f);
			scanAnimIn.setDuration(300);
			// Both listeners are given this activity; this method only starts scanAnimIn.
			scanAnimIn.setAnimationListener(new ScanAnimInListener(this));

			// Set new view
			scanLayout.startAnimation(scanAnimIn);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
};
