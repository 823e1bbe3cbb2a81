/*
 * Builds a two-button AlertDialog with the photo-settings message. The Builder collects the
 * context, the cancelable flag and a listener. create maps the negative button to cancel and the
 * positive button to jump.
 */
package com.symelix.yylove.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.symelix.yylove.R;

/**
 * Asks whether to open the photo settings.
 */
public class DialogRobotShowPictureSure {

    public static class Builder {

        public interface UpgradeDialogListener {
            /**
             * The user declined.
             */
            void cancel();

            /**
             * The user wants the photo settings.
             */
            void jump();
        }

        private final Context context;
        /**
         * False stops back-key dismissal. A dialog closed that way calls neither listener method,
         * because cancel is tied only to the negative button.
         */
        private final boolean cancelable;
        /**
         * Read when a button is tapped, not in create, so a listener set after create still takes
         * effect; it must be set by then.
         */
        private UpgradeDialogListener listener;

        public Builder(Context context, boolean cancelable) {
            this.context = context;
            this.cancelable = cancelable;
        }

        /**
         * Returns the builder for chaining.
         */
        public Builder setListener(UpgradeDialogListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Returns the dialog without showing it; the caller calls show.
         */
        public Dialog create() {
            return new AlertDialog.Builder(context)
                    .setMessage(R.string.dialog_robot_show_picture_sure_message)
                    .setCancelable(cancelable)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.cancel();
                        }
                    })
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.jump();
                        }
                    })
                    .create();
        }
    }
}
