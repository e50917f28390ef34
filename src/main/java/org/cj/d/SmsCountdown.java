/*
 * Each instance owns a separate org.cj.timer.SmsCountdown, so one screen's countdown runs apart
 * from the shared one; without init, ticks reach no Handler.
 */
package org.cj.d;

import android.os.Handler;

/** A screen's own verification-code countdown; uses {@link org.cj.timer.SmsCountdown}. */
public class SmsCountdown {

    private final org.cj.timer.SmsCountdown countdown = new org.cj.timer.SmsCountdown();

    public void init(Handler handler, long seconds) {
        countdown.init(handler, seconds);
    }

    public void start() {
        countdown.start();
    }

    public void stop() {
        countdown.stop();
    }
}
