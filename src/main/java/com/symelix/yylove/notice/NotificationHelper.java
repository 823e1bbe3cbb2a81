/*
 * Removes every notification this app has posted, using the system NotificationManager.
 */
package com.symelix.yylove.notice;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationHelper {
    public static void cancelAllNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}
