package com.symelix.yylove.notice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver that WatchDogService enables at run time; the broadcasts it is declared for (boot
 * completed) start WorkService again.
 */
public class AutoStartComponent extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, WorkService.class));
    }
}
