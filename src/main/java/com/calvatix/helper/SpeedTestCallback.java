/*
 * Speed-test listener that drives the TestSpeedAct screen. Start clears the waveform and resets
 * the running totals. Each progress and finish report updates the current speed, the running
 * average and the waveform; finish also shows the result and stops the waveform. Error and cancel
 * stop the waveform too. The activity's testStartTime field serves as the running sum of reported
 * speeds and testCounter as the number of reports, so the average is their quotient.
 */
package com.calvatix.helper;

import android.util.Log;

import com.calvatix.speedtest.SpeedListener;

final class SpeedTestCallback
    implements SpeedListener
{
    final TestSpeedAct activity;

    SpeedTestCallback(TestSpeedAct testSpeedAct)
    {
        activity = testSpeedAct;
    }

    @Override
    public final void onStart()
    {
        Log.i("myLog", "onTestStart .. ");
        activity.waveformView.setRunning(true);
        activity.waveformView.clearPoints();
        TestSpeedAct.resetStartTime(activity);
        TestSpeedAct.resetCounter(activity);
    }

    @Override
    public final void onFinish(long readingSize, long costTime, long speed)
    {
        Log.i("myLog", new StringBuilder("onTestOver .. readingSize = ").append(readingSize).append(" , costTime = ").append(costTime).append(" , speed = ").append(speed).toString());
        // Finish forces the displayed percentage to 100% whatever costTime was.
        activity.netTestView.setText(activity.getString(R.string.net_speed_test, "100%"));
        activity.speedLabel.setText(TestSpeedAct.formatSpeed(speed));
        activity.speedUnitView.setText(TestSpeedAct.speedUnit(speed));
        // Finish adds its own speed to the running sum, so it counts as one more sample in the
        // average. The counter is incremented before the divisions below use it.
        activity.testStartTime += speed;
        ++activity.testCounter;
        activity.averageSpeedView.setText(activity.getString(R.string.average_speed, new StringBuilder().append(TestSpeedAct.formatSpeed(activity.testStartTime / activity.testCounter)).append(TestSpeedAct.speedUnit(activity.testStartTime / activity.testCounter)).toString()));
        float[] points = TestSpeedAct.waveformPoint(costTime, speed);
        activity.waveformView.addPoint(points);
        // The result screen receives the final average, not the last reported speed.
        TestSpeedAct.showResult(activity, activity.testStartTime / activity.testCounter);
        activity.waveformView.setRunning(false);
    }

    @Override
    public final void onProgress(long readingSize, long costTime, long speed)
    {
        Log.i("myLog", new StringBuilder("onReading .. readingSize = ").append(readingSize).append(" , costTime = ").append(costTime).append(" , speed = ").append(speed).toString());
        activity.testInitView.setText(null);
        activity.currentSpeedView.setText(activity.getString(R.string.current_speed));
        // Progress assumes a ten-second test: costTime 2500 ms gives 100*2500/10000 = 25%, and any
        // value from 10000 ms on is capped at 100.
        int percent = Math.min(100, (int)(100L * costTime / 10000L));
        activity.netTestView.setText(activity.getString(R.string.net_speed_test, new StringBuilder().append(percent).append("%").toString()));
        activity.speedLabel.setText(TestSpeedAct.formatSpeed(speed));
        activity.speedUnitView.setText(TestSpeedAct.speedUnit(speed));
        activity.testStartTime += speed;
        ++activity.testCounter;
        activity.averageSpeedView.setText(activity.getString(R.string.average_speed, TestSpeedAct.formatSpeed(activity.testStartTime / activity.testCounter) + TestSpeedAct.speedUnit(activity.testStartTime / activity.testCounter)));
        float[] points = TestSpeedAct.waveformPoint(costTime, speed);
        activity.waveformView.addPoint(points);
    }

    @Override
    public final void onResponse(int responseCode, long costTime)
    {
        Log.i("myLog", new StringBuilder("onConnectSucceed .. responseCode = ").append(responseCode).append(" , costTime = ").append(costTime).toString());
    }

    @Override
    public final void onError()
    {
        Log.i("myLog", "onTestError .. ");
        activity.waveformView.setRunning(false);
        // On error the status text shows the error string, and the running sum and counter are
        // left as they are.
        activity.testInitView.setText(R.string.speed_test_error);
    }

    @Override
    public final void onCancel()
    {
        Log.i("myLog", "onCancelled .. ");
        // Cancel clears the activity's task but, unlike error, leaves the status text unchanged.
        TestSpeedAct.clearTask(activity);
        activity.waveformView.setRunning(false);
    }
}
