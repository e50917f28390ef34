/*
 * Builds and posts a system notification for an incoming message. One lazily created instance
 * holds the context, the notification manager and a single reused builder. For each message,
 * showMessageNotification picks a detail screen from the message type and chooses what a tap
 * opens, depending on whether the app is running. It then posts the notification under a new id,
 * so earlier notifications stay visible.
 */
package com.selnovia.wanyemarket.ui.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.Html;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Complain;
import com.selnovia.wanyemarket.bean.Msg;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.bean.ServeOrder;
import com.selnovia.wanyemarket.ui.Loading;
import com.selnovia.wanyemarket.ui.MainActivity;
import com.selnovia.wanyemarket.ui.home.message.AYMessage;
import com.selnovia.wanyemarket.ui.serve.MyServerInfo;
import com.selnovia.wanyemarket.ui.web.ComplainDetail;
import com.selnovia.wanyemarket.ui.web.IBrowser;
import com.selnovia.wanyemarket.ui.web.OrderDetail;
import com.selnovia.wanyemarket.ui.web.ServerOrderDetail;
import com.selnovia.wanyemarket.ui.web.UsrServeOrderDetail;

import org.cj.util.AppUtils;

public class NotificationHelper {

    private NotificationHelper() {

    }

    private NotificationHelper(Context context) {
        init(context);
    }

    static NotificationHelper instance;

    /**
     * The instance is created on the first call only; later calls ignore their context argument
     * and keep the context captured then.
     */
    public static NotificationHelper getInstance(Context context) {
        if (instance == null)
            instance = new NotificationHelper(context);

        return instance;
    }


    Context context;
    NotificationManager notificationManager;
    NotificationCompat.Builder builder;

    void init(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        // One builder serves every notification; showMessageNotification sets all the fields it
        // uses again before each build.
        builder = new NotificationCompat.Builder(context);
    }

    /**
     * Incremented before each use, so the first notification gets id 2. The same id is the
     * PendingIntent request code, which keeps each notification's intent distinct under
     * FLAG_UPDATE_CURRENT.
     */
    int notifyId = 1;

    public void showMessageNotification(Msg msg) {
        notifyId++;

        PendingIntent pendingIntent = null;
        // 跳转页面
        Intent intent = null;

        Order order = new Order();
        ServeOrder serveOrder = new ServeOrder();

        // Types 1, 2, 3, 4, 5, 7, 8 and 9 map to a screen; any other type, or a null msg, leaves
        // intent null, and the non-running branch then falls back to Loading.
        if (msg != null)
            switch (msg.getType()) {
                case 1:
                    intent = new Intent(context, AYMessage.class);
                    break;

                case 2:
                    // Type 2 opens the in-app browser on a relative page carrying the message id;
                    // for example, id 42 gives "yh_msg_open_content_1_0.html?msg_id=42&".
                    intent = new Intent(context, IBrowser.class).putExtra("TITLE", context.getResources().getString(R.string.msg_detail))
                            .putExtra("URL", "yh_msg_open_content_1_0.html?msg_id=" + msg.getId() + "&");
                    break;


                case 3:
                    MyApplication.getInstance().getLogger().debug("msg -- " + msg);
                    order.setId(msg.getId());
                    order.setStatus(msg.getStatus());
                    // Order is stored under its simple class name, but Complain and ServeOrder use
                    // the full class name; each receiving screen must read the same key.
                    intent = new Intent(context, OrderDetail.class).putExtra(Order.class.getSimpleName(), order);
                    break;

                case 4:
                    Complain complain = new Complain();
                    complain.setId(msg.getId());
                    complain.setStatus(msg.getStatus());
                    intent = new Intent(context, ComplainDetail.class).putExtra(Complain.class.getName(), complain);
                    break;

                case 5:
                    serveOrder.setId(msg.getId());
                    // ServeOrder holds status as text, so the message status is converted with
                    // String.valueOf.
                    serveOrder.setStatus(String.valueOf(msg.getStatus()));

                    intent = new Intent(context, ServerOrderDetail.class).putExtra(ServeOrder.class.getName(), serveOrder);
                    break;

                case 7:
                    intent = new Intent(context, MyServerInfo.class);
                    break;
                case 8:
                    intent = new Intent(context, MyServerInfo.class);
                    break;
                case 9:
                    serveOrder.setId(msg.getId());
                    serveOrder.setStatus(String.valueOf(msg.getStatus()));

                    intent = new Intent(context, UsrServeOrderDetail.class).putExtra(ServeOrder.class.getName(), serveOrder);
                    break;
            }

        // 判断App是否正在运行
        if (AppUtils.isAppRunning(context)) {
            // 按应用状态选择打开的页面
            Intent intentActivity = new Intent(context,
                    AppUtils.isAppAlive(context, context.getPackageName()) ? MainActivity.class : Loading.class
            ).putExtra(Msg.class.getSimpleName(), msg);

            pendingIntent = PendingIntent.getActivity(context, notifyId, intentActivity,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        } else
            pendingIntent = PendingIntent.getActivity(context, notifyId,
                    intent != null ? intent : new Intent(context, Loading.class).putExtra(Msg.class.getSimpleName(), msg),
                    PendingIntent.FLAG_UPDATE_CURRENT);


        // An empty title falls back to the app name for the content title. The ticker joins the
        // app name and the raw title and parses the result as HTML.
        builder.setContentTitle(msg.getTitle().equals("")
                ? context.getResources().getString(R.string.app_name)
                : msg.getTitle())
                .setContentText(msg.getContent())
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setTicker(Html.fromHtml(context.getResources().getString(R.string.app_name) +
                        "-" + msg.getTitle()))
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.mipmap.ic_launcher);

        // A null tag together with a new id posts a separate notification instead of replacing the
        // previous one.
        notificationManager.notify(null, notifyId, builder.build());
    }

}
