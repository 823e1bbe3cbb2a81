// Stand-in for JMessage's one-to-one conversation.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.MessageContent;

public class Conversation {
    private final String targetName;

    private Conversation(String targetName) {
        this.targetName = targetName;
    }

    /** null while no user is logged in. */
    public static Conversation createSingleConversation(String username) {
        return JMessageClient.getMyInfo() == null ? null : new Conversation(username);
    }

    public Message createSendMessage(MessageContent content, String customFromName) {
        return new Message(targetName, customFromName, content);
    }
}
