package org.cj.timer;

import android.os.Handler;
import android.os.Looper;

/**
 * The verification-code countdown. Once a second it sends the screen's Handler what=1 with obj =
 * the remaining milliseconds as a String (first "60000", last "1000" for 60 s), then what=2 when
 * the time is up. Durations are in seconds, 60 unless the caller gives one. stop() and cancel()
 * end it without the what=2 message.
 */
public class SmsCountdown {

    public static final int TICK = 1;
    public static final int FINISH = 2;

    private static SmsCountdown instance;

    private final Handler timer = new Handler(Looper.getMainLooper());
    private Handler target;
    private long durationMillis = 60 * 1000L;
    private long remainingMillis;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (remainingMillis <= 0) {
                send(FINISH, null);
                return;
            }
            send(TICK, String.valueOf(remainingMillis));
            remainingMillis -= 1000;
            timer.postDelayed(this, 1000);
        }
    };

    /** The countdown shared by screens that don't keep their own. */
    public static synchronized SmsCountdown getInstance() {
        if (instance == null) {
            instance = new SmsCountdown();
        }
        return instance;
    }

    public void init(Handler handler, long seconds) {
        target = handler;
        durationMillis = seconds * 1000L;
    }

    public void setup(Handler handler, long seconds) {
        init(handler, seconds);
    }

    public void setHandler(Handler handler) {
        target = handler;
    }

    /** Starts (or restarts) from the full duration. */
    public void start() {
        timer.removeCallbacks(tick);
        remainingMillis = durationMillis;
        tick.run();
    }

    public void start(Handler handler, long seconds) {
        init(handler, seconds);
        start();
    }

    public void stop() {
        timer.removeCallbacks(tick);
    }

    public void cancel() {
        stop();
    }

    private void send(int what, String obj) {
        if (target != null) {
            target.obtainMessage(what, obj).sendToTarget();
        }
    }
}
