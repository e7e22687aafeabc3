/*
 * Runs a network speed test screen: onCreate binds the views, adds a layout listener, and starts a
 * SpeedTestTask against a fixed file URL with a SpeedTestCallback that gets this activity. Static
 * helpers map elapsed time and speed to waveform coordinates, format speeds with units, and open
 * the result activity before finishing this one. The static reset methods clear the start time,
 * counter and task reference for the helper classes; onDestroy cancels a running task.
 */
package com.calvatix.helper;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.calvatix.helper.screen.ScreenScaler;
import com.calvatix.helper.view.WaveformView;
import com.calvatix.speedtest.SpeedTestLauncher;
import com.calvatix.speedtest.SpeedTestTask;

import java.text.DecimalFormat;

public class TestSpeedAct extends BaseAct implements View.OnClickListener {

    TextView netTestView;
    TextView speedLabel;
    TextView speedUnitView;
    TextView averageSpeedView;
    TextView currentSpeedView;
    WaveformView waveformView;
    TextView testInitView;
    View backButton;
    SpeedTestTask speedTestTask = null;
    long testStartTime = 0;
    int testCounter = 0;

    /* 根据已测时间和速度计算波形图上的坐标 */
    static float[] waveformPoint(long elapsed, long speed) {
        float[] point = new float[2];
        // x grows linearly over the first 10000 ms and then stays at the scaled width of 1847; for
        // example, 5000 ms gives half that width.
        point[0] = Math.min(elapsed, 10000L) / 10000.0F * ScreenScaler.getInstance().scaleWidthPx(1847);
        float height;
        // Height uses four bands in scaled height units: 0 to 50,000 maps to 0 to 130, up to
        // 250,000 maps to 130 to 324, up to 1,000,000 maps to 324 to 518, and below 5,000,000 maps
        // to 518 to 648. Higher speeds cap at 648, and negative speeds give 0. For example,
        // 150,000 gives 100,000/200,000 × 194 + 130 = 227.
        if (speed < 0L) {
            height = 0.0F;
        } else if (speed <= 50000L) {
            height = speed / 50000.0F * ScreenScaler.getInstance().scaleHeightPx(130);
        } else if (speed <= 250000L) {
            height = (speed - 50000.0F) / 200000.0F * ScreenScaler.getInstance().scaleHeightPx(194)
                    + ScreenScaler.getInstance().scaleHeightPx(130);
        } else if (speed <= 1000000L) {
            height = (speed - 250000.0F) / 750000.0F * ScreenScaler.getInstance().scaleHeightPx(194)
                    + ScreenScaler.getInstance().scaleHeightPx(324);
        } else if (speed < 5000000L) {
            height = (speed - 1E06F) / 4E06F * ScreenScaler.getInstance().scaleHeightPx(130)
                    + ScreenScaler.getInstance().scaleHeightPx(518);
        } else {
            height = ScreenScaler.getInstance().scaleHeightPx(648);
        }
        // Screen y grows downward, so the height is subtracted from the 648 baseline; 227 gives y
        // = 421.
        point[1] = ScreenScaler.getInstance().scaleHeightPx(648) - height;
        return point;
    }

    /* 打开测速结果页 */
    static void showResult(TestSpeedAct act, long speed) {
        String[] result = new String[3];
        result[0] = formatSpeed(speed);
        result[1] = speedUnit(speed);
        // The quality thresholds are 50,000, 256,000 and 1,000,000, and the lowest band uses a
        // title string instead of the quality prompt.
        if (speed < 50000L) {
            result[2] = act.getString(R.string.test_speed_dialog_result_title_2);
        } else if (speed < 256000L) {
            result[2] = act.getString(R.string.speed_result_prompt,
                    act.getString(R.string.test_speed_dialog_result_quality_1));
        } else if (speed < 1000000L) {
            result[2] = act.getString(R.string.speed_result_prompt,
                    act.getString(R.string.test_speed_dialog_result_quality_2));
        } else {
            result[2] = act.getString(R.string.speed_result_prompt,
                    act.getString(R.string.test_speed_dialog_result_quality_3));
        }
        Intent intent = new Intent(act, TestSpeedResultAct.class);
        intent.putExtra("speed_extra_data", result);
        act.startActivity(intent);
        // Finishing here takes the test screen off the back stack, so back from the result screen
        // does not return to it.
        act.finish();
        act.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    static long resetStartTime(TestSpeedAct act) {
        act.testStartTime = 0L;
        return 0L;
    }

    static int resetCounter(TestSpeedAct act) {
        act.testCounter = 0;
        return 0;
    }

    static SpeedTestTask clearTask(TestSpeedAct act) {
        act.speedTestTask = null;
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.speed_test);

        backButton = findViewById(R.id.back);
        netTestView = (TextView) findViewById(R.id.net_test);
        averageSpeedView = (TextView) findViewById(R.id.average_speed);
        speedLabel = (TextView) findViewById(R.id.speed_label);
        speedUnitView = (TextView) findViewById(R.id.speed_unit);
        averageSpeedView = (TextView) findViewById(R.id.average_speed);
        currentSpeedView = (TextView) findViewById(R.id.current_speed);
        waveformView = (WaveformView) findViewById(R.id.wave_form);
        testInitView = (TextView) findViewById(R.id.test_init);
        
        // ScreenScaler.init must run before any waveformPoint call, because that method reads the
        // scaler instance.
        testInitView.setText(R.string.speed_test_init);

        backButton.setOnClickListener(this);

        ScreenScaler.init(this);
        ViewTreeObserver obs = backButton.getViewTreeObserver();
        obs.addOnGlobalLayoutListener(new SpeedTestLayoutListener(this));

        if (speedTestTask != null && speedTestTask.getStatus() == AsyncTask.Status.RUNNING) {
            speedTestTask.cancel(true);
            speedTestTask = null;
        }

        // The returned task is kept so that onDestroy can cancel it.
        speedTestTask = SpeedTestLauncher.start("http://service.vendor.example/speedtest/file",
                new SpeedTestCallback(this));
    }

    /* 格式化速度数值 */
    static String formatSpeed(long speed) {
        String text = null;
        // MB values of 10 or more keep one decimal, and smaller ones keep three; for example,
        // 12,345,678 gives "12.3" and 2,500,000 gives "2.500". KB values are cut down, so 45,678
        // gives "45", and 999 stays "999".
        if (speed >= 1000000L) {
            double MB = speed / 1000000.0;
            if (MB >= 10) {
                text = new DecimalFormat("0.0").format(MB);
            } else {
                text = new DecimalFormat("0.000").format(MB);
            }
        } else if (speed >= 1000L) {
            text = String.valueOf((int) (speed / 1000.0));
        } else {
            text = String.valueOf(speed);
        }
        return text;
    }

    static String speedUnit(long speed) {
        String text = null;
        // The thresholds match formatSpeed, so the number and unit always agree.
        if (speed >= 1000000L) {
            text = "MB/s";
        } else if (speed >= 1000L) {
            text = "KB/s";
        } else {
            text = "B/s";
        }
        return text;
    }
    
    @Override
    protected void onDestroy() {
        if (speedTestTask != null) {
            // Passing true lets the running task be interrupted, so it stops when the screen
            // closes.
            speedTestTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override 
    public void onClick(View v) {
        // Only the back view is handled; clicks from other views are ignored.
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
        }
    }
}
