// Stand-in for the JMessage IM client: signs in and sends in-process, with no IM server behind it.
package cn.jpush.im.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

/**
 * Callbacks answer on the main thread, code 0 on success. A message sent waits here for its target
 * user, and reaches the receivers' onEventMainThread(MessageEvent) when that user signs in (all
 * users of a test share this process). init, a new process, starts with nobody signed in and
 * nothing waiting.
 */
public class JMessageClient {
    private static String myName;
    private static final List<Object> receivers = new ArrayList<>();
    private static final Map<String, List<Message>> waiting = new HashMap<>();

    public static void init(Context context) {
        myName = null;
        waiting.clear();
    }

    public static void setNotificationMode(int mode) {
    }

    public static void login(String username, String password, BasicCallback callback) {
        boolean ok = !TextUtils.isEmpty(username) && !TextUtils.isEmpty(password);
        if (ok) myName = username;
        answer(callback, ok ? 0 : 1, ok ? "Success" : "username or password empty");
        if (ok) deliver(waiting.remove(username));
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
        if (myName != null) waiting.computeIfAbsent(message.getTargetID(), k -> new ArrayList<>()).add(message);
        answer(message.getOnSendCompleteCallback(), myName != null ? 0 : 1, myName != null ? "Success" : "not logged in");
    }

    public static void registerEventReceiver(Object receiver) {
        if (!receivers.contains(receiver)) receivers.add(receiver);
    }

    public static void registerEventReceiver(Object receiver, int priority) {
        registerEventReceiver(receiver);
    }

    public static void unRegisterEventReceiver(Object receiver) {
        receivers.remove(receiver);
    }

    private static void deliver(final List<Message> messages) {
        if (messages != null) new Handler(Looper.getMainLooper()).post(() -> {
            for (Message m : messages) {
                for (Object r : new ArrayList<>(receivers)) {
                    try {
                        r.getClass().getMethod("onEventMainThread", MessageEvent.class).invoke(r, new MessageEvent(m));
                    } catch (NoSuchMethodException e) {
                        // this receiver takes no messages
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        });
    }

    private static void answer(final BasicCallback callback, final int code, final String desc) {
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(code, desc));
    }
}
