package com.symelix.yylove.notice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

/**
 * 通知栏消息辅助类
 */
public class NotificationHelper2 {

    //	创建时的系统运行时间
    int creationTime;
    private Context context;
    //    创建Notification管理器
    private NotificationManager notificationManager;
    //    通知Builder对象
    private NotificationCompat.Builder builder;
    //    Builder创建后用来存储通知相关信息
    private Notification notification;
    //    通知ID
    private int notificationId;

    public NotificationHelper2(Context context, int notificationId) {
        // The long uptime is narrowed to int here.
        creationTime = (int) SystemClock.uptimeMillis();
        this.notificationId = notificationId;
        this.context = context;
        notificationManager = (NotificationManager) this.context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(
                this.context);
    }

    /**
     * 显示通知前的参数配置
     *
     * @param pintent 通知点击时跳转目标意图
     * @param icon    图标
     * @param title   标题
     * @param message 内容
     * @param ticker  通知首次出现时，手机状态栏上的提示
     * @param sound   有声音
     * @param vibrate 有震动
     * @param lights  有灯光
     */
    private void configureBuilder(PendingIntent pintent, int icon, String title,
                                  String message, String ticker, boolean sound, boolean vibrate,
                                  boolean lights) {
        //点击通知时触发的PendingIntent
        builder.setContentIntent(pintent);
        //手机图标
        builder.setSmallIcon(icon);
        //通知标题
        builder.setContentTitle(title);
        //通知内容
        builder.setContentText(message);
        //手机状态栏的提示
        builder.setTicker(ticker);
        //通知时间
        builder.setWhen(System.currentTimeMillis());
        //点击后自动消失
        builder.setAutoCancel(true);
        //设置靠前
        builder.setPriority(Notification.PRIORITY_MAX);
        //设置通知默认效果
        int defaults = 0;
        // Each flag adds its bit. Example: sound and lights with no vibrate give DEFAULT_SOUND |
        // DEFAULT_LIGHTS = 1 | 4 = 5.
        defaults = sound ? defaults | Notification.DEFAULT_SOUND : defaults;
        defaults = vibrate ? defaults | Notification.DEFAULT_VIBRATE : defaults;
        defaults = lights ? defaults | Notification.DEFAULT_LIGHTS : defaults;
        builder.setDefaults(defaults);
    }

    /**
     * 显示通知
     *
     * @param pintent 通知点击时跳转目标意图
     * @param icon    图标
     * @param title   标题
     * @param message 内容
     * @param ticker  通知首次出现时，手机状态栏上的提示
     * @param sound   有声音
     * @param vibrate 有震动
     * @param lights  有灯光
     */
    public void show(PendingIntent pintent, int icon, String title,
                     String message, String ticker, boolean sound, boolean vibrate,
                     boolean lights) {
        // The builder is reconfigured on every call, so each show replaces all settings from the
        // previous one.
        configureBuilder(pintent, icon, title, message, ticker, sound, vibrate,
                lights);
        buildAndNotify();
    }

    private void buildAndNotify() {
        notification = builder.build();
        //发送通知
        notificationManager.notify(notificationId, notification);
    }

    public void cancel() {
        notificationManager.cancel(notificationId);
    }
}
