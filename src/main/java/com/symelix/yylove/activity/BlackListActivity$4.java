package com.symelix.yylove.activity;

import android.content.DialogInterface;

class BlackListActivity$4 implements android.content.DialogInterface.OnDismissListener
{
    final BlackListActivity this$0;

    BlackListActivity$4(BlackListActivity blacklistactivity)
    {
        super();
        this$0 = blacklistactivity;
    }

    @Override
    public void onDismiss(DialogInterface dialoginterface)
    {
        // Clearing this lets the next long press build a fresh dialog for its own user and
        // position. Without it no dialog would show again.
        this$0.mDialog = null;
    }
}
