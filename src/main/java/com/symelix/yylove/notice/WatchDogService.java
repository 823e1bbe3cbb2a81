/*
 * Keeps the app's services running. Each start puts this service in the foreground, starts a
 * helper that uses the same notification id, and once per process schedules a repeating alarm that
 * starts WorkService. It also enables two components. Removing the task or destroying this service
 * starts both WorkService and WatchDogService again.
 */
package com.symelix.yylove.notice;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;

public class WatchDogService extends Service {
    /**
     * Derived from the class name, so the value is the same in each run and matches the id used by
     * WatchDogNotificationService.
     */
    static final int notificationId = WatchDogService.class.getName().hashCode();

    private int startWatchdog(Intent intent, int flags, int startId) {
        Notification notification = new Notification();
        // Posts an empty Notification object under notificationId.
        startForeground(notificationId, notification);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // The helper only exists from API 18; below that, only this service's own foreground
            // call runs.
            startService(new Intent(this, WatchDogNotificationService.class));
        }

        // The flag is static, so the alarm is set once per process and set again after the process
        // restarts.
        if (!alarmScheduled) {
            alarmScheduled = true;
            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
            Intent workIntent = new Intent(this, WorkService.class);
            PendingIntent pi = PendingIntent.getService(this, notificationId, workIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // 9 * 60 * 1000 is 540000 ms, so the first WorkService start comes 9 minutes from now
            // and then repeats every 9 minutes, waking the device.
            am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 9 * 60 * 1000, 9 * 60 * 1000, pi);

            // DONT_KILL_APP lets the app keep running while these components are enabled.
            getPackageManager().setComponentEnabledSetting(new ComponentName(getPackageName(), KeepAliveComponent.class.getName()), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            getPackageManager().setComponentEnabledSetting(new ComponentName(getPackageName(), AutoStartComponent.class.getName()), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }

        return START_STICKY;
    }

    /**
     * Only startWatchdog reads or sets it.
     */
    private static boolean alarmScheduled;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return startWatchdog(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding runs the same start steps; the null return means no binder is offered.
        startWatchdog(intent, 0, 0);
        return null;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static class WatchDogNotificationService extends Service {
        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // Goes into the foreground under the shared id and then stops itself straight away.
            startForeground(notificationId, new Notification());
            stopSelf();
            return START_STICKY;
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    private void restartServices(Intent intent) {
        startService(new Intent(this, WorkService.class));
        startService(new Intent(this, WatchDogService.class));
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        restartServices(rootIntent);
    }

    @Override
    public void onDestroy() {
        // Destroying this service starts both services again.
        restartServices(null);
    }
}
