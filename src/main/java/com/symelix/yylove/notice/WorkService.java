/*
 * Long-running service that goes into the foreground, starts WatchDogService and registers
 * MessageNotifier on each start or bind. WatchDogService's alarm starts it again every nine
 * minutes. Removing the task or destroying it restarts both services, so the two services keep
 * starting each other.
 */
package com.symelix.yylove.notice;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

public class WorkService extends Service {
    /**
     * Derived from the class name, so it is the same in each run and shared with
     * WorkNotificationService.
     */
    static final int notificationId = WorkService.class.getName().hashCode();

    private int startWork(Intent intent, int flags, int startId) {
        Notification notification = new Notification();
        startForeground(notificationId, notification);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            startService(new Intent(this, WorkNotificationService.class));
        }

        // Each start also starts WatchDogService, which sets its alarm only once per process.
        startService(new Intent(this, WatchDogService.class));

        // receiver msg
        MessageNotifier.getInstance().register();

        return START_STICKY;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return startWork(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        startWork(intent, 0, 0);
        return null;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static class WorkNotificationService extends Service {
        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // Uses the same id as WorkService and then stops itself.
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
        // Same restart path for task removal and destroy.
        startService(new Intent(this, WorkService.class));
        startService(new Intent(this, WatchDogService.class));
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        restartServices(rootIntent);
    }

    @Override
    public void onDestroy() {
        restartServices(null);
    }
}
