// Stand-in for the JMessage IM client: signs in and sends in-process, with no IM server behind it.
package cn.jpush.im.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

/**
 * Callbacks answer on the main thread, code 0 on success. Messages from other users come through
 * the server's inbox sync, so no event ever reaches a registered receiver.
 */
public class JMessageClient {
    private static String myName;

    public static void init(Context context) {
        myName = null; // a new process starts signed out
    }

    public static void setNotificationMode(int mode) {
    }

    public static void login(String username, String password, BasicCallback callback) {
        boolean ok = !TextUtils.isEmpty(username) && !TextUtils.isEmpty(password);
        if (ok) myName = username;
        answer(callback, ok ? 0 : 1, ok ? "Success" : "username or password empty");
    }

    /** The logged-in user name, or null. */
    public static String getMyInfo() {
        return myName;
    }

    public static void logout() {
        myName = null;
    }

    public static Conversation getSingleConversation(String username) {
        return Conversation.createSingleConversation(username);
    }

    public static void sendMessage(Message message) {
        answer(message.getOnSendCompleteCallback(), myName != null ? 0 : 1, myName != null ? "Success" : "not logged in");
    }

    public static void registerEventReceiver(Object receiver) {
    }

    public static void registerEventReceiver(Object receiver, int priority) {
    }

    public static void unRegisterEventReceiver(Object receiver) {
    }

    private static void answer(final BasicCallback callback, final int code, final String desc) {
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(code, desc));
    }
}
