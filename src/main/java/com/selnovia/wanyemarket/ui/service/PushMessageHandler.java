/*
 * Parses a push body as JSON into a Msg, shows it as a notification and rebroadcasts it. The
 * broadcast uses "PUSH_UPDATE" while MainActivity is running and the notice action otherwise. A
 * body without an int "type" or a string "title" or "content" throws JSONException, which is
 * logged, and the message is dropped.
 */
package com.selnovia.wanyemarket.ui.service;

import android.content.Context;
import android.content.Intent;

import com.selnovia.wanyemarket.bean.Msg;
import com.selnovia.wanyemarket.ui.MainActivity;

import org.cj.MyApplication;
import org.cj.util.AppUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageHandler {


    public static void handlePushMessage(String content, Context context) {

        String msgBody = content;
        MyApplication.getAppInstance().getLogger().log("推送内容："+msgBody);
        try {
            JSONObject json = new JSONObject(msgBody);

            int type = json.getInt("type");
            int status = 0;

            if (json.has("status")) {
                status = json.getInt("status");
            }

            Msg msg = new Msg();
            msg.setType(type);
            msg.setStatus(0);
            msg.setTitle(json.getString("title"));
            msg.setContent(json.getString("content"));
            if (json.has("data")) {
                msg.setDate(json.getString("data"));
            }

            if (json.has("id")) {
                msg.setId(json.getString("id"));
            }

            // When an "ext" object is present, type 4 sets the status to 2, and an "id" inside ext
            // replaces the top-level id.
            if (json.has("ext")) {
                JSONObject ext = json.getJSONObject("ext");
                if (type == 4) {
                    msg.setStatus(2);
                }
                if (ext.has("id")) {
                    msg.setId(ext.getString("id"));
                }
            }

            msg.setFlag("0");


            sendPushBroadcast(context, "", msg);

        } catch (JSONException e) {
            MyApplication.getAppInstance().getLogger().error(e);
        }
    }

    static void sendPushBroadcast(Context ctx, String title, Msg msg) {

        NotificationHelper.getInstance(ctx).showMessageNotification(msg);


        // Routes by whether MainActivity is running, so only one of the two actions is broadcast
        // for each message.
        if (AppUtils.isActivityRunning(ctx, MainActivity.class.getName())) {

            Intent in = new Intent("PUSH_UPDATE").putExtra(Msg.class.getName(), msg);
            ctx.sendBroadcast(in);
        } else {

            Intent in = new Intent("com.selnovia.market.qmsc.push.notice").putExtra(Msg.class.getName(), msg);
            ctx.sendBroadcast(in);
        }
    }


    /**
     * True for null, empty or whitespace-only text. For example, "  " has length 0 after trim.
     */
    public static boolean isBlank(String str) {
        return str == null || str.length() == 0
                || str.trim().length() == 0;
    }
}
