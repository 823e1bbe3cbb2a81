package com.symelix.yylove.activity;

import android.content.DialogInterface;

import com.symelix.yylove.ui.view.dialog.DialogButtonListener;

class InternetAlbumActivity$2 implements DialogButtonListener {

    final InternetAlbumActivity activity;

    InternetAlbumActivity$2(InternetAlbumActivity activity){
        this.activity = activity;
    }

    @Override
    public void onButtonClick(int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // Only the positive button deletes. selectedList is read at the moment of the
                // click.
                activity.DeletePic(activity.selectedList);
                break;
        }
    }
}
