/*
 * Builds a speed-test screen entirely in code, with a status line, two panels of the same size
 * stacked over a colored divider block, and one action button below them. The test panel holds a
 * speedometer, a value and unit row and a progress bar, and the result panel holds the measured
 * speed, a grade, a grade image and description, and a network line. applyState switches between
 * idle (0), testing (1) and done (2), setting the button text, its enabled flag and a tag equal to
 * the state number. Static accessors that take the view as argument expose its widgets, animations
 * and task hooks to other classes, including the listener and callback objects this view creates
 * with itself as argument. Speeds are bytes per second, shown with decimal units; showResult also
 * grades the speed and logs a stats event with a band label.
 */
package com.calvatix.helper.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.http.conn.util.InetAddressUtils;

import com.calvatix.helper.R;

import unnamed.StatsEvent;
import unnamed.StatsLogger;
import unnamed.FlipAnimation;
import com.calvatix.helper.screen.ScreenScaler;
import unnamed.SpeedButtonListener;
import unnamed.FlipOutListener;
import unnamed.FlipInListener;
import unnamed.SpeedTestCallback;
import unnamed.BackListener;
import unnamed.SpeedTestTask;
import unnamed.SpeedTester;

public class TestSpeedView extends RelativeLayout {
    
    /**
     * Top line of text; applyState sets a start tip in states 0 and 1 and a done tip in state 2.
     */
    private TextView statusText;
    /**
     * Colored block with the same size and placement as both panels; its width and height give the
     * flip animations their pivot.
     */
    private View divider;
    private RelativeLayout testPanel;
    private RelativeLayout resultPanel;
    
    /**
     * Test panel widgets, reset to zero only by state 0 and otherwise left for other code to
     * update while a test runs.
     */
    private SpeedometerView speedometer;
    private TextView speedValue;
    private TextView speedUnit;
    private ProgressBar progressBar;
    
    /**
     * Result panel widgets, filled in by showResult.
     */
    private TextView resultSpeed;
    private TextView resultUnit;
    private TextView gradeText;
    private ImageView gradeImage;
    private TextView gradeDesc;
    private TextView networkText;
    
    /**
     * Single button for all states; after applyState its tag holds the state number 0, 1 or 2.
     */
    private Button actionButton;
    
    /**
     * Both animations are null until state 2 is applied, and each time it is applied they are
     * replaced with new objects.
     */
    private FlipAnimation flipInAnimation;
    private FlipAnimation flipOutAnimation;
    
    /**
     * Created when the field is initialized, before the constructor body runs, so it already
     * exists when initViews attaches it to the button.
     */
    private View.OnClickListener clickListener = new SpeedButtonListener(this);

    /**
     * Stays null until setOnBackListener is called; other code reads it through getBackListener.
     */
    private BackListener backListener = null;
    /**
     * Set by startSpeedTest and set back to null by clearSpeedTask; while it is null,
     * cancelSpeedTest does nothing.
     */
    private SpeedTestTask speedTask = null;
    
    /**
     * These static getters take the view as an argument, so holders of a TestSpeedView reference
     * can reach its private children without instance methods.
     */
    public static RelativeLayout getTestPanel(TestSpeedView testSpeedView) {
        return testSpeedView.testPanel;
    }

    public static RelativeLayout getResultPanel(TestSpeedView testSpeedView) {
        return testSpeedView.resultPanel;
    }

    public static SpeedometerView getSpeedometer(TestSpeedView testSpeedView) {
        return testSpeedView.speedometer;
    }

    public static TextView getSpeedValue(TestSpeedView testSpeedView) {
        return testSpeedView.speedValue;
    }

    public static TextView getSpeedUnit(TestSpeedView testSpeedView) {
        return testSpeedView.speedUnit;
    }

    public static ProgressBar getProgressBar(TestSpeedView testSpeedView) {
        return testSpeedView.progressBar;
    }

    public static Button getActionButton(TestSpeedView testSpeedView) {
        return testSpeedView.actionButton;
    }

    public static FlipAnimation getFlipOutAnimation(TestSpeedView testSpeedView) {
        return testSpeedView.flipOutAnimation;
    }
    
    /**
     * All three constructors build the same child tree through initViews, so the view behaves the
     * same whether it is inflated from XML or created in code.
     */
    public TestSpeedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        initViews(context);
    }

    public TestSpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        initViews(context);
    }

    public TestSpeedView(Context context) {
        super(context);

        initViews(context);
    }
    
    /**
     * Sizes come from ScreenScaler in a 970-wide design space. Horizontal sizes and most margins
     * use scaleWidth, and panel and bar heights use scaleHeight. The ids set with setId are the
     * anchors that later BELOW rules name, so dropping a setId leaves the views below it without
     * that anchor. The method ends by applying state 0 and only then attaching the click listener.
     */
    private void initViews(Context context) {
        LayoutParams params;
        
        setBackgroundResource(R.drawable.default_bg);
        
        statusText = new TextView(context);
        statusText.setId(R.id.speedtest_status);
        statusText.setTextColor(0xFFFFFFFF);
        // Sizes are already scaled by ScreenScaler, so pixel units avoid a second scaling by the
        // system font size.
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.getInstance().scaleWidth(46.0F));
        statusText.setText(context.getString(R.string.speed_test_start_tip));
        statusText.setGravity(Gravity.CENTER);
        // The status height of 122 is scaled by width, as is its top margin of 6, so the bar keeps
        // its proportion to the screen width.
        params = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenScaler.getInstance().scaleWidthPx(122));
        params.addRule(ALIGN_PARENT_TOP);
        params.topMargin = ScreenScaler.getInstance().scaleWidthPx(6);
        addView(statusText, params);
        
        divider = new View(context);
        divider.setId(R.id.speedtest_divider);
        divider.setBackgroundColor(0xFF10619A);
        // The divider, test panel and result panel share the same 970x560 scaled size and the same
        // rules (centered, below the status text), so they overlap exactly and the panels are
        // switched only by visibility.
        params = new LayoutParams(ScreenScaler.getInstance().scaleWidthPx(970), ScreenScaler.getInstance().scaleHeightPx(560));
        params.addRule(CENTER_HORIZONTAL);
        params.addRule(BELOW, R.id.speedtest_status);
        addView(divider, params);
        
        // The panels are added after the divider, so they are drawn over it.
        testPanel = new RelativeLayout(context);
        params = new LayoutParams(ScreenScaler.getInstance().scaleWidthPx(970), ScreenScaler.getInstance().scaleHeightPx(560));
        params.addRule(CENTER_HORIZONTAL);
        params.addRule(BELOW, R.id.speedtest_status);
        addView(testPanel, params);
        
        resultPanel = new RelativeLayout(context);
        params = new LayoutParams(ScreenScaler.getInstance().scaleWidthPx(970), ScreenScaler.getInstance().scaleHeightPx(560));
        params.addRule(CENTER_HORIZONTAL);
        params.addRule(BELOW, R.id.speedtest_status);
        addView(resultPanel, params);
        
        /** test panel */
        speedometer = new SpeedometerView(context);
        // Both sides use scaleWidthPx(466), so the dial stays square on any aspect ratio.
        params = new LayoutParams(ScreenScaler.getInstance().scaleWidthPx(466), ScreenScaler.getInstance().scaleWidthPx(466));
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = ScreenScaler.getInstance().scaleWidthPx(31);
        testPanel.addView(speedometer, params);
        
        // The top margin of 383 is less than 31 + 466 = 497, where the dial ends, so this value
        // and unit row sits over the lower part of the speedometer.
        LinearLayout line = new LinearLayout(context);
        line.setId(R.id.speedometer_line);
        line.setOrientation(LinearLayout.HORIZONTAL);
        line.setGravity(Gravity.BOTTOM);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.topMargin = ScreenScaler.getInstance().scaleWidthPx(383);
        testPanel.addView(line, params);
        
        speedValue = new TextView(context);
        speedValue.setTextColor(0xFFFFFFFF);
        speedValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.getInstance().scaleWidth(70.0F));
        speedValue.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
        // The fixed width of 530 with right and bottom gravity makes the number end at the same
        // point however many digits it has, and the unit follows 20 scaled px to its right.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ScreenScaler.getInstance().scaleWidthPx(530), LinearLayout.LayoutParams.WRAP_CONTENT);
        line.addView(speedValue, params2);
        
        speedUnit = new TextView(context);
        speedUnit.setTextColor(0xFFBAC9DA);
        speedUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.getInstance().scaleWidth(30.0F));
        speedUnit.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params2.leftMargin = ScreenScaler.getInstance().scaleWidthPx(20);
        line.addView(speedUnit, params2);
        
        // The horizontal style is what makes this a bar that draws the progress drawable and
        // follows setMax and setProgress, rather than a spinner.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The progress drawable is rebuilt at exactly the bar's 620x20 scaled size, which matches
        // the layout params below, so its bitmaps are not stretched again at draw time.
        Drawable drawable = scaleDrawable(getResources().getDrawable(R.drawable.speed_test_progress), false,
                new Rect(0, 0, ScreenScaler.getInstance().scaleWidthPx(620), ScreenScaler.getInstance().scaleHeightPx(20)));
        progressBar.setProgressDrawable(drawable);
        progressBar.setMax(100);
        progressBar.setProgress(0);
        params = new LayoutParams(ScreenScaler.getInstance().scaleWidthPx(620), ScreenScaler.getInstance().scaleHeightPx(20));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(BELOW, R.id.speedometer_line);
        params.topMargin = ScreenScaler.getInstance().scaleHeightPx(35);
        testPanel.addView(progressBar, params);
        
        /** result panel */
        LinearLayout resultLine = new LinearLayout(context);
        // The result row starts 232 scaled px from the left, not centered, so the label, the
        // number and the unit stay in fixed columns.
        resultLine.setId(R.id.speedometer_result_line);
        resultLine.setOrientation(LinearLayout.HORIZONTAL);
        resultLine.setGravity(Gravity.BOTTOM);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.leftMargin = ScreenScaler.getInstance().scaleWidthPx(232);
        params.topMargin = ScreenScaler.getInstance().scaleWidthPx(55);
        resultPanel.addView(resultLine, params);
        
        TextView resultLabel = new TextView(context);
        resultLabel.setTextColor(0xFFBAC9DA);
        resultLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.getInstance().scaleWidth(40.0F));
        resultLabel.setText(context.getString(R.string.speed_test_result_title));
        resultLabel.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        resultLine.addView(resultLabel, params2);
        
        resultSpeed = new TextView(context);
        resultSpeed.setTextColor(0xFFFFFFFF);
        resultSpeed.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.getInstance().scaleWidth(70.0F));
        resultSpeed.setGravity(Gravity.CENTER | Gravity.BOTTOM);
        // The minimum width of 170 keeps the unit from shifting when the result has fewer digits.
        resultSpeed.setMinWidth(ScreenScaler.getInstance().scaleWidthPx(170));
        resultSpeed.setPadding(0, 0, ScreenScaler.getInstance().scaleWidthPx(8), 0);
        params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        resultLine.addView(resultSpeed, params2);
        
        resultUnit = new TextView(context);
        resultUnit.setTextColor(0xFFBAC9DA);
        resultUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.getInstance().scaleWidth(40.0F));
        resultUnit.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        resultLine.addView(resultUnit, params2);
        
        gradeText = new TextView(context);
        gradeText.setId(R.id.speedtest_result_grade);
        gradeText.setTextColor(0xFFBAC9DA);
        gradeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.getInstance().scaleWidth(40.0F));
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(BELOW, R.id.speedometer_result_line);
        params.topMargin = ScreenScaler.getInstance().scaleWidthPx(37);
        resultPanel.addView(gradeText, params);
        
        gradeImage = new ImageView(context);
        // The image and gradeDesc are both placed below the grade text. The desc is 198x120 with a
        // margin of 30, and the image is 228x172 with a margin of 18, so the desc text sits on top
        // of the image.
        gradeImage.setId(R.id.speedtest_result_image);
        gradeImage.setScaleType(ImageView.ScaleType.FIT_XY);
        params = new LayoutParams(ScreenScaler.getInstance().scaleWidthPx(228), ScreenScaler.getInstance().scaleWidthPx(172));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(BELOW, R.id.speedtest_result_grade);
        params.topMargin = ScreenScaler.getInstance().scaleWidthPx(18);
        resultPanel.addView(gradeImage, params);
        
        gradeDesc = new TextView(context);
        gradeDesc.setTextColor(0xFFFFFFFF);
        gradeDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.getInstance().scaleWidth(60.0F));
        gradeDesc.setGravity(Gravity.CENTER);
        params = new LayoutParams(ScreenScaler.getInstance().scaleWidthPx(198), ScreenScaler.getInstance().scaleWidthPx(120));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(BELOW, R.id.speedtest_result_grade);
        params.topMargin = ScreenScaler.getInstance().scaleWidthPx(30);
        resultPanel.addView(gradeDesc, params);
        
        networkText = new TextView(context);
        networkText.setTextColor(0xFFBAC9DA);
        networkText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.getInstance().scaleWidth(34.0F));
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(BELOW, R.id.speedtest_result_image);
        params.topMargin = ScreenScaler.getInstance().scaleWidthPx(40);
        resultPanel.addView(networkText, params);
        
        /** action button */
        actionButton = new Button(context);
        // The button is placed below the divider, and because both panels match the divider, it
        // sits under whichever panel is visible.
        actionButton.setBackgroundResource(R.drawable.btn_bg);
        actionButton.setTextColor(0xFFFFFFFF);
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.getInstance().scaleWidth(42.0F));
        params = new LayoutParams(ScreenScaler.getInstance().scaleWidthPx(400), ScreenScaler.getInstance().scaleWidthPx(150));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(BELOW, R.id.speedtest_divider);
        params.topMargin = ScreenScaler.getInstance().scaleWidthPx(17);
        addView(actionButton, params);
        
        // Sets the initial texts, zero values and tag 0 before the listener is attached, so the
        // first click sees state 0.
        applyState(0);
        
        actionButton.setOnClickListener(clickListener);
    }
    
    /**
     * Passes true to the task's cancel. It does not clear speedTask or change the displayed state.
     */
    public void cancelSpeedTest() {
        if (speedTask != null && speedTask != null) {
            speedTask.cancel(true);
        }
    }

    /**
     * Static entry point so other classes can switch the private state machine.
     */
    public static void setState(TestSpeedView testSpeedView, int state) {
        testSpeedView.applyState(state);
    }

    /**
     * A value other than 0, 1 or 2 matches no case and changes nothing. State 1 does not touch the
     * speedometer, value or progress, so ongoing updates to them are not overwritten.
     */
    private void applyState(int state) {
        switch (state) {
        case 0:
            /** INIT */
            testPanel.setVisibility(View.VISIBLE);
            // State 0 shows the test panel and resets every test widget to zero, with KB/s as the
            // unit.
            resultPanel.setVisibility(View.GONE);
            statusText.setText(getContext().getString(R.string.speed_test_start_tip));
            speedometer.setSpeed(0L);
            speedValue.setText("0.0");
            speedUnit.setText("KB/s");
            progressBar.setProgress(0);
            actionButton.setText(getContext().getString(R.string.speed_test_btn_start));
            actionButton.setEnabled(true);
            actionButton.setTag(0);
            break;
        case 1:
            /** TESTING */
            testPanel.setVisibility(View.VISIBLE);
            resultPanel.setVisibility(View.GONE);
            statusText.setText(getContext().getString(R.string.speed_test_start_tip));
            actionButton.setText(getContext().getString(R.string.speed_test_btn_testing));
            // The button is disabled while testing, so clicks cannot start a second test.
            actionButton.setEnabled(false);
            actionButton.setTag(1);
            break;
        case 2:
            /** TEST DONE */
            try {
                /** build animation */
                flipOutAnimation = new FlipAnimation(divider.getWidth() / 2.0F, divider.getHeight() / 2.0F, false);
                flipOutAnimation.setAnimationListener(new FlipOutListener(this));
                flipInAnimation = new FlipAnimation(divider.getWidth() / 2.0F, divider.getHeight() / 2.0F, true);
                flipInAnimation.setAnimationListener(new FlipInListener(this));
                testPanel.setAnimation(flipInAnimation);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            
            /** set UI */
            statusText.setText(getContext().getString(R.string.speed_test_test_done_tip));
            actionButton.setText(getContext().getString(R.string.speed_test_btn_result_ok));
            actionButton.setEnabled(true);
            actionButton.setTag(2);
            break;
        }
    }
 
    /**
     * Bands are in bytes per second: below 50,000 fails, and then there are three success bands
     * that split at 256,000 and 1,000,000. For example, 300,000 shows "300" and "KB/s", a success
     * grade and the second description, because 256,000 <= 300,000 < 1,000,000.
     */
    public static void showResult(TestSpeedView testSpeedView, long speed) {
        testSpeedView.resultSpeed.setText(formatSpeed(speed));
        testSpeedView.resultUnit.setText(formatUnit(speed));
        
        // Every branch below assigns a fixed band label, so the empty start value never reaches
        // the logger.
        String action = "";
        if (speed < 50000) {
            testSpeedView.gradeText.setText(testSpeedView.getContext().getString(R.string.speed_test_result_grade_fail));
            testSpeedView.gradeImage.setImageResource(R.drawable.speedtest_result_false);
            // A failing result clears the description, so no text is left over from an earlier
            // result.
            testSpeedView.gradeDesc.setText("");
            action = "\u5c0f\u4e8e50K";
        }
        else if (speed < 256000) {
            testSpeedView.gradeText.setText(testSpeedView.getContext().getString(R.string.speed_test_result_grade_success));
            testSpeedView.gradeImage.setImageResource(R.drawable.speedtest_result_success);
            testSpeedView.gradeDesc.setText(testSpeedView.getContext().getString(R.string.speed_test_result_grade_desc_1));
            action = "\u5927\u4e8e\u7b49\u4e8e50K\uff0c\u5c0f\u4e8e256K";
        }
        else if (speed < 1000000) {
            testSpeedView.gradeText.setText(testSpeedView.getContext().getString(R.string.speed_test_result_grade_success));
            testSpeedView.gradeImage.setImageResource(R.drawable.speedtest_result_success);
            testSpeedView.gradeDesc.setText(testSpeedView.getContext().getString(R.string.speed_test_result_grade_desc_2));
            action = "\u5927\u4e8e\u7b49\u4e8e256K\uff0c\u5c0f\u4e8e1M";
        }
        else {
            testSpeedView.gradeText.setText(testSpeedView.getContext().getString(R.string.speed_test_result_grade_success));
            testSpeedView.gradeImage.setImageResource(R.drawable.speedtest_result_success);
            testSpeedView.gradeDesc.setText(testSpeedView.getContext().getString(R.string.speed_test_result_grade_desc_3));
            // At 3,500,000 and above only the logged label changes; the displayed grade and
            // description stay the same as for the whole top band.
            if (speed < 3500000) {
                action = "\u5927\u4e8e\u7b49\u4e8e1M\uff0c\u5c0f\u4e8e3.5M";
            }
            else {
                action = "\u5927\u4e8e\u7b49\u4e8e3.5M";
            }
        }
        
        // getLocalIp can return null when no address is found, and that value is passed as is into
        // the formatted string.
        testSpeedView.networkText.setText(testSpeedView.getContext().getString(R.string.speed_test_result_network_info, getLocalIp(testSpeedView.getContext())));
        // Logs one event for each result shown, with the band label chosen above as its value.
        StatsLogger.logEvent(testSpeedView.getContext(), StatsEvent.TestSpeed, "\u6d4b\u901f\u7ed3\u679c", action);
    }
    
    public static BackListener getBackListener(TestSpeedView testSpeedView) {
        return testSpeedView.backListener;
    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setOnBackListener(BackListener listener) {
        this.backListener = listener;
    }
    
    public static void clearSpeedTask(TestSpeedView testSpeedView) {
        testSpeedView.speedTask = null;
    }
    
    /**
     * The returned task is kept so that cancelSpeedTest can reach it, and the callback is given
     * this view.
     */
    public static void startSpeedTest(TestSpeedView testSpeedView) {
        testSpeedView.speedTask = SpeedTester.start("http://service.example/speedtest/file", new SpeedTestCallback(testSpeedView));
    }
    
    /**
     * Uses decimal units, so it matches formatUnit. 12,345,678 gives 12.345678, which is at least
     * 10, so "12.3". 2,500,000 gives "2.500". 56,789 becomes 56.789, and the int cast truncates it
     * to "56". 999 stays "999". DecimalFormat uses the default locale's decimal separator.
     */
    public static String formatSpeed(long speed) {
        String speedStr = "";
        if (speed >= 1000000) {
            double value = (double)speed / 1000000.0;
            // Values of 10 MB/s or more get one decimal place and smaller ones get three, so the
            // text stays about the same length.
            if (value >= 10) {
                speedStr = new DecimalFormat("0.0").format(value);
            }
            else {
                speedStr = new DecimalFormat("0.000").format(value);
            }
        }
        else if (speed >= 1000) {
            speedStr = String.valueOf((int)((double)speed/1000.0));
        }
        else {
            speedStr = String.valueOf(speed);
        }
        
        return speedStr;
    }
    
    /**
     * The thresholds are the same as in formatSpeed, so the number and the unit always agree.
     * Anything below 1,000, zero and negatives included, is B/s.
     */
    public static String formatUnit(long speed) {
        if (speed >= 1000000) {
            return "MB/s";
        }
        else if (speed >= 1000) {
            return "KB/s";
        }
        else {
            return "B/s";
        }
    }
    
    /**
     * get local ipv4 address
     * @return ip
     */
    private static String getLocalIp(Context context) {
        try {
            // Tries the Wi-Fi connection info first, and only when the active network is Wi-Fi.
            // Any exception here is printed, and the interface scan below runs next.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null) {
                switch (activeNetInfo.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    // The int holds the first octet in its low byte, so the bytes are read from
                    // low to high. For example, 0x0101A8C0 gives 192.168.1.1. A value of 0 means
                    // there is no address, and the scan below runs next.
                    int ipAddr = wifiInfo.getIpAddress();
                    if (ipAddr != 0) {
                        return (new StringBuilder()
                                .append(0xff & (ipAddr)).append(".")
                                .append(0xff & (ipAddr >> 8)).append(".")
                                .append(0xff & (ipAddr >> 16)).append(".")
                                .append(0xff & (ipAddr >> 24)).toString());
                    }
                    break;
                default:
                    break;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        
        /** try get ip by inet address */
        try {
            // Returns the first IPv4 address that is not loopback, in the order the interfaces and
            // their addresses are listed; IPv6 addresses are skipped.
            ArrayList<NetworkInterface> intfs = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : intfs) {
                ArrayList<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        if (InetAddressUtils.isIPv4Address(sAddr)) {
                            return sAddr;
                        }
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        
        // Reached when neither source yields an address or when the scan throws SocketException.
        return null;
    }
    
    /**
     * is network available
     */
    public static boolean isNetworkAvailable(Context context)
    {
        // Returns false for a null context or when there is no active network; otherwise it
        // returns the active network's isAvailable.
        if (context != null)
        {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo info = connectivity.getActiveNetworkInfo();

            if (info != null)
            {
                return info.isAvailable();
            }
        }
        return false;
    }
    
    /**
     * 缩放progressdrawable的大小
     */
    private static Drawable scaleDrawable(Drawable d, boolean b, Rect r) {
        // A layer list is rebuilt layer by layer at the same target size. Only the progress and
        // secondaryProgress layers are passed true, so only those get clipped and the background
        // layer is drawn whole.
        if (d instanceof LayerDrawable) {  
            LayerDrawable layerDrawable = (LayerDrawable) d;
            int count = layerDrawable.getNumberOfLayers();
            Drawable[] outDrawables = new Drawable[count];
            for (int i = 0; i < count; i++) {
                int id = layerDrawable.getId(i);
                outDrawables[i] = scaleDrawable(layerDrawable.getDrawable(i),
                        (id == android.R.id.progress || id == android.R.id.secondaryProgress), r);
            }
            // The ids are copied onto the new LayerDrawable so that a progress bar can still find
            // its progress layers by id.
            LayerDrawable newLayerDrawable = new LayerDrawable(outDrawables);
            for (int i = 0; i < count; i++) {
                newLayerDrawable.setId(i, layerDrawable.getId(i));
            }
            return newLayerDrawable; 
        } 
        else if (d instanceof BitmapDrawable) {
            Bitmap originalBitmap = ((BitmapDrawable) d).getBitmap();
            // The scale factors are target size over bitmap size; for example, a 310x10 bitmap
            // with a 620x20 target scales by 2.0 on each axis.
            float scaleWidth = (float) r.width() / originalBitmap.getWidth();
            float scaleHeight = (float) r.height() / originalBitmap.getHeight();
    
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            Bitmap bm = originalBitmap;
            // If scaling throws an exception or an Error, such as running out of memory, the
            // original bitmap is used unscaled.
            try {
                bm = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap
                        .getWidth(), originalBitmap.getHeight(), matrix, true);
            }
            catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
    
            // There are eight values, an x and y radius for each of the four corners. They are
            // fixed at 5 px and are not passed through ScreenScaler.
            float[] oriRects = new float[8];
            oriRects[0] = oriRects[1] = 5;
            oriRects[2] = oriRects[3] = 5;
            oriRects[4] = oriRects[5] = 5;
            oriRects[6] = oriRects[7] = 5;
            RoundRectShape roundRectShape = new RoundRectShape(oriRects, null, null);
            ShapeDrawable shape = new ShapeDrawable(roundRectShape);
            // The shader repeats the bitmap horizontally and clamps its edge pixels vertically,
            // and the round-rect shape trims the corners.
            BitmapShader shader = new BitmapShader(bm, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
    
            shape.getPaint().setShader(shader);
            Drawable out = shape;
            // With the flag set, the shape is wrapped in a horizontal clip anchored left, so the
            // drawable's level decides how much of it shows from the left edge.
            if (b) {
                out =new ClipDrawable(shape, Gravity.LEFT, ClipDrawable.HORIZONTAL);
            }
            return out;
        }
        // Any other drawable type is returned unchanged and is not resized.
        return d;
    }
}
