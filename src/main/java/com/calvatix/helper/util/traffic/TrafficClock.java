/*
 * Process-wide clock that keeps a start time in elapsed realtime and notifies a single listener on
 * each reset or update. TrafficMonitor registers itself as that listener and reacts in onTick.
 */
package com.calvatix.helper.util.traffic;

import android.os.SystemClock;

public class TrafficClock {

    private static TrafficClock instance;

    private long lastTime;

    private Listener listener;

    public static TrafficClock getInstance(){
        if (instance == null){
            synchronized (TrafficClock.class) {
                instance = new TrafficClock();
            }
        }
        return instance;
    }

    private TrafficClock() {
        super();

    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    public final void updateElapsed(long last) {

        // -1 restarts the clock at the current time, 0 stamps the current time, and any other
        // value is stored as given. Each of these paths calls onTick exactly once.
        if (last == -1) {
            resetElapsed();
            this.lastTime = SystemClock.elapsedRealtime();
        } else {
            if (last == 0) last = SystemClock.elapsedRealtime();
            if (listener != null)
                listener.onTick();
            this.lastTime = last;
        }
    }

    /**
     * 设置时钟起始时间
     */
    public final void resetElapsed() {

        if (listener != null)
            listener.onTick();

        this.lastTime = SystemClock.elapsedRealtime();

    }

    public final void setLastTime(long last) {
        this.lastTime = last;
    }

    public interface Listener {

        void onTick();
    }
}
