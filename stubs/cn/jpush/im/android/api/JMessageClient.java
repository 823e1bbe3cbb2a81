// Stand-in for the JMessage IM client: works against the IM relay of the backend replacement
// (its /im/ paths), reached through the app's one address setting, ImageUrlBuilder.apiHost.
package cn.jpush.im.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.symelix.yylove.api.request.ImageUrlBuilder;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * login checks the name and password with the relay; sendMessage hands the message (its text and
 * extras) to the relay for the conversation's target. While signed in, a thread takes the messages
 * the relay keeps for this user and hands each to every registered receiver as a MessageEvent:
 * onEventMainThread on the main thread, onEvent on the taking thread. Callbacks answer on the main
 * thread, code 0 on success.
 */
public class JMessageClient {
    private static final Gson GSON = new Gson();
    private static final OkHttpClient HTTP = new OkHttpClient();
    private static final List<Object> receivers = new CopyOnWriteArrayList<>();
    private static volatile Session session;

    /** The signed-in user; it takes its messages while it is the current session. */
    private static class Session extends Thread {
        final String name, password;

        Session(String name, String password) {
            this.name = name;
            this.password = password;
            setDaemon(true);
        }

        @Override
        public void run() {
            while (session == this) {
                try {
                    for (JsonElement e : call("take", "name", name, "password", password).getAsJsonArray("data")) {
                        JsonObject item = e.getAsJsonObject();
                        TextContent content = GSON.fromJson(item.get("content"), TextContent.class);
                        if (session == this) deliver(new MessageEvent(new Message(name, item.get("from").getAsString(), content)));
                    }
                } catch (IOException e) {
                    // relay unreachable or refused: try again on the next round
                }
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    private static class Refused extends IOException {
        final int code;

        Refused(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    public static void init(Context context) {
        session = null; // a new process starts signed out
    }

    public static void setNotificationMode(int mode) {
    }

    public static void login(String username, String password, BasicCallback callback) {
        new Thread(() -> {
            try {
                call("login", "name", username, "password", password);
                Session s = new Session(username, password);
                session = s;
                s.start();
                answer(callback, 0, "Success");
            } catch (IOException e) {
                answer(callback, e);
            }
        }).start();
    }

    /** The logged-in user name, or null. */
    public static String getMyInfo() {
        Session s = session;
        return s == null ? null : s.name;
    }

    public static void logout() {
        session = null;
    }

    public static Conversation getSingleConversation(String username) {
        return Conversation.createSingleConversation(username);
    }

    public static void sendMessage(Message message) {
        Session s = session;
        BasicCallback callback = message.getOnSendCompleteCallback();
        if (s == null) {
            answer(callback, 1, "not logged in");
            return;
        }
        new Thread(() -> {
            try {
                call("send", "name", s.name, "password", s.password, "to", message.getTargetName(), "content", GSON.toJson(message.getContent()));
                answer(callback, 0, "Success");
            } catch (IOException e) {
                answer(callback, e);
            }
        }).start();
    }

    public static void registerEventReceiver(Object receiver) {
        if (!receivers.contains(receiver)) receivers.add(receiver);
    }

    /** The priority is not kept: receivers get each event in the order they registered. */
    public static void registerEventReceiver(Object receiver, int priority) {
        registerEventReceiver(receiver);
    }

    public static void unRegisterEventReceiver(Object receiver) {
        receivers.remove(receiver);
    }

    private static void deliver(MessageEvent event) {
        for (Object receiver : receivers) {
            Method onMain = handler(receiver, "onEventMainThread"), off = handler(receiver, "onEvent");
            if (onMain != null) new Handler(Looper.getMainLooper()).post(() -> invoke(onMain, receiver, event));
            if (off != null) invoke(off, receiver, event);
        }
    }

    private static Method handler(Object receiver, String name) {
        try {
            return receiver.getClass().getMethod(name, MessageEvent.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    private static void invoke(Method method, Object receiver, MessageEvent event) {
        try {
            method.invoke(receiver, event);
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }

    /** Posts a form to the relay; anything but status "0000" is refused with the relay's message. */
    private static JsonObject call(String path, String... kv) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        Request request = new Request.Builder().url(ImageUrlBuilder.apiHost + "/im/" + path).post(form.build()).build();
        try (Response response = HTTP.newCall(request).execute()) {
            JsonObject reply = GSON.fromJson(response.body().string(), JsonObject.class);
            String status = reply.get("status").getAsString();
            if (!status.equals("0000")) throw new Refused(Integer.parseInt(status), reply.get("message").getAsString());
            return reply;
        }
    }

    private static void answer(BasicCallback callback, IOException e) {
        answer(callback, e instanceof Refused ? ((Refused) e).code : -1, String.valueOf(e.getMessage()));
    }

    private static void answer(final BasicCallback callback, final int code, final String desc) {
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(code, desc));
    }
}
