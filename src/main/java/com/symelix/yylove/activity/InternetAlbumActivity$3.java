package com.symelix.yylove.activity;

import android.content.DialogInterface;

class InternetAlbumActivity$3 implements DialogInterface.OnDismissListener {

    final InternetAlbumActivity activity;

    InternetAlbumActivity$3(InternetAlbumActivity activity){
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clearing this lets showDeleteDialog create a fresh dialog next time.
        activity.mDialog = null;
    }
}
