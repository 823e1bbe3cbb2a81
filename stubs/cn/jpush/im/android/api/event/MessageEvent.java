// Stand-in for JMessage's incoming message event; the stand-in client never posts one.
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

public class MessageEvent {
    private Message message;

    public Message getMessage() {
        return message;
    }
}
