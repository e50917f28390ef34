/*
 * Forwards setHandler, start and cancel to the one shared org.cj.timer.SmsCountdown, so all
 * callers drive the same timer and only the Handler set last receives its ticks.
 */
package org.cj.countdown;

import android.os.Handler;

/** The shared verification-code countdown; uses {@link org.cj.timer.SmsCountdown#getInstance()}. */
public class SmsCountdown {

    private static final SmsCountdown INSTANCE = new SmsCountdown();

    private final org.cj.timer.SmsCountdown countdown = org.cj.timer.SmsCountdown.getInstance();

    public static SmsCountdown getInstance() {
        return INSTANCE;
    }

    public void setHandler(Handler handler) {
        countdown.setHandler(handler);
    }

    public void start() {
        countdown.start();
    }

    public void cancel() {
        countdown.cancel();
    }
}
