// Stand-in for JMessage's message.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.api.BasicCallback;

public class Message {
    private final String targetName;
    private final String fromName;
    private final MessageContent content;
    private transient BasicCallback sendCompleteCallback;

    public Message(String targetName, String fromName, MessageContent content) {
        this.targetName = targetName;
        this.fromName = fromName;
        this.content = content;
    }

    public String getTargetName() {
        return targetName;
    }

    public MessageContent getContent() {
        return content;
    }

    /** Text is the only content kind here. */
    public ContentType getContentType() {
        // JMessage reports the content's own kind; this stub gives text even for other content.
        return ContentType.text;
    }

    public void setOnSendCompleteCallback(BasicCallback callback) {
        sendCompleteCallback = callback;
    }

    public BasicCallback getOnSendCompleteCallback() {
        return sendCompleteCallback;
    }
}
