/*
 * Relaunches the app's entry activity after a logout completes: MessageNotifier passes it to
 * UserManager.logout, and onComplete starts the package launch intent.
 */
package com.symelix.yylove.notice;

import android.content.Intent;

import com.symelix.yylove.common.LogoutCallback;
import com.symelix.yylove.common.LoveApplication;

class LaunchAppCallback implements LogoutCallback {

    final MessageNotifier owner;

    LaunchAppCallback(MessageNotifier notify) {
        owner = notify;
    }

    @Override
    public void onComplete() {
        Intent launchIntent = LoveApplication.getInstance().getPackageManager()
                .getLaunchIntentForPackage(LoveApplication.getInstance().getPackageName());
        // CLEAR_TOP finishes the activities above an existing instance of the launch activity.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        LoveApplication.getInstance().startActivity(launchIntent);
    }
}
