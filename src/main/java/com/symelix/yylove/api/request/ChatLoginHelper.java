/*
 * Logs a user into the JMessage chat service and passes the outcome to the given callback.
 */
package com.symelix.yylove.api.request;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

public class ChatLoginHelper {

    public static void login(String userName, String password, BasicCallback callback) {
        JMessageClient.login(userName, password, callback);
    }

}
