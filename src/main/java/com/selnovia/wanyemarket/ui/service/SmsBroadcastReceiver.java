package com.selnovia.wanyemarket.ui.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the verification code out of an incoming SMS (registered by the screens for
 * android.provider.Telephony.SMS_RECEIVED): the first run of 4 to 6 digits in the message body
 * goes to the {@link SmsCodeListener}.
 */
public class SmsBroadcastReceiver extends BroadcastReceiver {
    private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");

    /** Receives the code found in an SMS. */
    public interface SmsCodeListener {
        void onCodeReceived(String code);
    }

    private SmsCodeListener listener;

    public void setCodeListener(SmsCodeListener listener) {
        this.listener = listener;
    }

    public void setSmsCodeListener(SmsCodeListener listener) {
        setCodeListener(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String body = readBody(intent);
        if (listener == null || body == null) {
            return;
        }
        Matcher matcher = CODE.matcher(body);
        if (matcher.find()) {
            listener.onCodeReceived(matcher.group());
        }
    }

    /** The text of all parts of the SMS, or null when the intent carries none. */
    @SuppressWarnings("deprecation")
    private static String readBody(Intent intent) {
        Bundle extras = intent.getExtras();
        Object[] pdus = extras == null ? null : (Object[]) extras.get("pdus");
        if (pdus == null) {
            return null;
        }
        String format = extras.getString("format");
        StringBuilder body = new StringBuilder();
        for (Object pdu : pdus) {
            SmsMessage message = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    ? SmsMessage.createFromPdu((byte[]) pdu, format)
                    : SmsMessage.createFromPdu((byte[]) pdu);
            if (message != null && message.getMessageBody() != null) {
                body.append(message.getMessageBody());
            }
        }
        return body.toString();
    }
}
