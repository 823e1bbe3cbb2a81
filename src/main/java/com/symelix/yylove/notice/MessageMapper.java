/*
 * Converts chat message data between RespMessageSendData, message content extras and the two local
 * database entities. parseTextContent and fillMessageContent work over the same set of extra keys,
 * so a key renamed in one must be renamed in the other. The to* methods copy fields into
 * ChatMessage2 and ChatMessage setters whose names do not match the data they hold, so code
 * reading those entities must follow the same mapping. The sent and received variants differ
 * mainly in which of uid and tuid is treated as the peer.
 */
package com.symelix.yylove.notice;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;

import com.symelix.yylove.R;
import com.symelix.yylove.api.model.RespMessageSendData;
import com.symelix.yylove.api.request.ImageUrlBuilder;
import com.symelix.yylove.common.LoveApplication;
import com.symelix.yylove.greendao.ChatMessage;
import com.symelix.yylove.greendao.ChatMessage2;
import com.symelix.yylove.utils.StringUtils;

/**
 * Message映射工具类（将消息参数从RespMessageSendData实例中转换到自定义TextContent实例或其他实例中）
 */

public class MessageMapper {

    /**
     * 解析TextContent（数字类Extras字段只要不为空就为对应字段赋值）
     */
    public static RespMessageSendData parseTextContent(TextContent textContent) {
        // Missing string extras become empty strings. A number is set only when its key is
        // present, so a missing number keeps whatever default RespMessageSendData has. Each
        // present number is read twice and narrowed with longValue or intValue, so a stored 3.9
        // would become 3.
        RespMessageSendData msg = new RespMessageSendData();
        msg.setTimeDifference(StringUtils.nullToEmpty(textContent.getStringExtra("timeDifference")));
        msg.setContent(StringUtils.nullToEmpty(textContent.getStringExtra("content")));
        msg.setTimeDifferenceUpdate(StringUtils.nullToEmpty(textContent.getStringExtra("timeDifferenceUpdate")));

        msg.setHead(StringUtils.nullToEmpty(textContent.getStringExtra("head")));
        msg.setNick(StringUtils.nullToEmpty(textContent.getStringExtra("nick")));

        if (textContent.getNumberExtra("id") != null) {
            msg.setId(textContent.getNumberExtra("id").longValue());
        }
        if (textContent.getNumberExtra("uid") != null) {
            msg.setUid(textContent.getNumberExtra("uid").longValue());
        }
        if (textContent.getNumberExtra("model") != null) {
            msg.setModel(textContent.getNumberExtra("model").intValue());
        }
        if (textContent.getNumberExtra("tuid") != null) {
            msg.setTuid(textContent.getNumberExtra("tuid").longValue());
        }
        if (textContent.getNumberExtra("updated") != null) {
            msg.setUpdated(textContent.getNumberExtra("updated").longValue());
        }
        if (textContent.getNumberExtra("created") != null) {
            msg.setCreated(textContent.getNumberExtra("created").longValue());
        }
        if (textContent.getNumberExtra("status") != null) {
            msg.setStatus(textContent.getNumberExtra("status").intValue());
        }
        if (textContent.getNumberExtra("minid") != null) {
            msg.setMinid(textContent.getNumberExtra("minid").longValue());
        }
        if (textContent.getNumberExtra("isSend") != null) {
            msg.setIsSend(textContent.getNumberExtra("isSend").intValue());
        }
        if (textContent.getNumberExtra("ask") != null) {
            msg.setAsk(textContent.getNumberExtra("ask").intValue());
        }
        if (textContent.getNumberExtra("messageStatus") != null) {
            msg.setMessageStatus(textContent.getNumberExtra("messageStatus").intValue());
        }
        if (textContent.getNumberExtra("vip") != null) {
            msg.setVip(textContent.getNumberExtra("vip").intValue());
        }
        if (textContent.getNumberExtra("vipendday") != null) {
            msg.setVipendday(textContent.getNumberExtra("vipendday").longValue());
        }
        return msg;
    }

    /**
     * 将消息参数从RespMessageSendData实例中转换到MessageContent实例中
     */
    public static MessageContent fillMessageContent(MessageContent textContent, RespMessageSendData msg) {
        // Writes into the instance it was given and returns that same instance. It writes exactly
        // the keys that parseTextContent reads back.
        textContent.setStringExtra("timeDifference", msg.getTimeDifference());
        textContent.setStringExtra("content", msg.getContent());
        textContent.setStringExtra("timeDifferenceUpdate", msg.getTimeDifferenceUpdate());

        textContent.setNumberExtra("id", msg.getId());
        textContent.setNumberExtra("uid", msg.getUid());
        textContent.setNumberExtra("model", msg.getModel());
        textContent.setNumberExtra("tuid", msg.getTuid());
        textContent.setNumberExtra("updated", msg.getUpdated());
        textContent.setNumberExtra("created", msg.getCreated());
        textContent.setNumberExtra("status", msg.getStatus());
        textContent.setNumberExtra("minid", msg.getMinid());
        textContent.setNumberExtra("isSend", msg.getIsSend());
        textContent.setNumberExtra("ask", msg.getAsk());
        textContent.setNumberExtra("messageStatus", msg.getMessageStatus());

        textContent.setStringExtra("nick", msg.getNick());
        textContent.setStringExtra("head", msg.getHead());

        textContent.setNumberExtra("vip", msg.getVip());
        textContent.setNumberExtra("vipendday", msg.getVipendday());
        return textContent;
    }

    /**
     * 将RespMessageSendData对象转换成消息列表数据库中的ChatMessage2对象
     */
    public static ChatMessage2 toSentMessage(RespMessageSendData msg) {
        // Marks the row with direction 1 and delivery status 1. For a sent message uid is the
        // local user, so tuid goes into chatId as the peer and uid goes into groupId;
        // toReceivedMessage swaps these two.
        ChatMessage2 cm = new ChatMessage2();
        cm.setType(Short.valueOf((short) 1));//消息方向
        cm.setStatus(Short.valueOf((short) 1));//消息送达状态
        cm.setText(msg.getContent());//消息内容
        cm.setFileType(msg.getModel());//消息类别
        cm.setToUid(msg.getId());//消息ID
        cm.setChatId(msg.getTuid());//聊天对象UID
        cm.setGroupId(msg.getUid());//当前用户UID
        cm.setSeq(msg.getCreated());//消息创建时间
        cm.setSendState(msg.getStatus());//消息类型
        // The remaining fields reuse unrelated columns: updated goes to fromUid, the two
        // time-difference strings go to extra and avatar, ask goes to readState, and minid goes to
        // time.
        cm.setFromUid(msg.getUpdated());
        cm.setExtra(msg.getTimeDifference());
        cm.setAvatar(msg.getTimeDifferenceUpdate());
        cm.setReadState(msg.getAsk());
        cm.setTime(msg.getMinid());
        return cm;
    }

    /**
     * 将RespMessageSendData对象转换成消息列表数据库中的ChatMessage2对象
     */
    public static ChatMessage2 toReceivedMessage(RespMessageSendData msg) {
        ChatMessage2 cm = new ChatMessage2();
        cm.setType(Short.valueOf((short) 0));//消息方向
        cm.setStatus(Short.valueOf((short) 0));//消息送达状态
        cm.setText(msg.getContent());//消息内容
        cm.setFileType(msg.getModel());//消息类别
        cm.setToUid(msg.getId());//消息ID
        // Here the sender uid is the peer, so it fills chatId, and the receiving tuid fills
        // groupId.
        cm.setChatId(msg.getUid());//聊天对象UID
        cm.setGroupId(msg.getTuid());//当前用户UID
        cm.setSeq(msg.getCreated());//消息创建时间
        cm.setSendState(msg.getStatus());//消息类型
        cm.setFromUid(msg.getUpdated());
        cm.setExtra(msg.getTimeDifference());
        cm.setAvatar(msg.getTimeDifferenceUpdate());
        cm.setReadState(msg.getAsk());

        // 非普通消息且发送方UID小于10时，以当前时间作为minid
        if ((msg.getModel() != null) && (msg.getModel() != 0) && (msg.getUid() != null) && (msg.getUid() < 10))
            cm.setTime(System.currentTimeMillis());
        else
            cm.setTime(msg.getMinid());
        // The time field takes the current time only when model is non-null and non-zero and uid
        // is non-null and below 10. For example, model 2 from uid 5 gets
        // System.currentTimeMillis(), while model 0, uid 10 or a null model or uid keeps minid.
        return cm;
    }

    /**
     * 将RespMessageSendData对象转换成聊天列表数据对象
     */
    public static ChatMessage toChatListEntity(RespMessageSendData msg) {
        // Builds the chat-list row for a message from the other side: the sender uid goes into
        // minid and tuid goes into uid. Fields are stored under mismatched names: preview text in
        // timeDifferenceUpdate, model in status, nick in content, head in timeDifference, vip in
        // model and vipendday in tuid.
        ChatMessage cle = new ChatMessage();
        cle.setMinid(msg.getUid());//用户ID
        cle.setUid(msg.getTuid());//当前用户ID
        String content = msg.getContent();//消息内容
        // Model 1 always replaces the preview with a fixed resource string. For model 2, the else
        // binds to the inner ask check: ask 1 gives the accept string, ask 2 gives the refuse
        // string, and any other ask keeps the raw content. Both cases need the LoveApplication
        // instance.
        if ((msg.getModel() != null) && (msg.getModel() == 1))
            content = LoveApplication.getInstance().getString(R.string.chat_list_other_content_model1);
        if ((msg.getModel() != null) && (msg.getModel() == 2))
            if ((msg.getAsk() != null) && (msg.getAsk() == 1))
                content = LoveApplication.getInstance().getString(R.string.chat_list_other_content_model2_accept);
            else if ((msg.getAsk() != null) && (msg.getAsk() == 2))
                content = LoveApplication.getInstance().getString(R.string.chat_list_other_content_model2_refuse);
        cle.setTimeDifferenceUpdate(content);
        cle.setUpdated(msg.getUpdated());
        cle.setStatus(msg.getModel());
        // Nick and head are copied only when non-empty, so an empty value leaves the new entity's
        // default instead of blanking it.
        if (StringUtils.isNotEmpty(msg.getNick()))
            cle.setContent(msg.getNick());
        if (StringUtils.isNotEmpty(msg.getHead()))
            cle.setTimeDifference(msg.getHead());
        cle.setModel(msg.getVip());
        cle.setTuid(msg.getVipendday());
        return cle;

    }


    /**
     * 将RespMessageSendData对象转换成聊天列表数据对象
     */
    public static ChatMessage toSentChatListEntity(RespMessageSendData msg) {
        ChatMessage cle = new ChatMessage();
        // For a sent message the peer is tuid, so it goes into minid. The raw content is kept as
        // the preview, with no model-based substitution.
        cle.setMinid(msg.getTuid());//用户ID
        cle.setUid(msg.getUid());//当前用户ID
        cle.setTimeDifferenceUpdate(msg.getContent());//消息内容
        cle.setUpdated(msg.getUpdated());
        cle.setStatus(msg.getModel());
        if (StringUtils.isNotEmpty(msg.getNick()))
            cle.setContent(msg.getNick());
        if (StringUtils.isNotEmpty(msg.getHead()))
            cle.setTimeDifference(msg.getHead());
        cle.setModel(msg.getVip());
        cle.setTuid(msg.getVipendday());
        // Sets the received flag (1), which the chat list reads as a row whose last message I
        // sent. toChatListEntity leaves this field unset.
        cle.setMessageStatus(Short.valueOf((short) 1));
        return cle;
    }

    /**
     * 创建图片URL
     */
    public static String buildImageUrl(int size, String url) {
        // Passes size as both width and height, and adds a slash after the API host; size 200
        // gives 200 for each dimension.
        return ImageUrlBuilder.buildImageUrl(ImageUrlBuilder.apiHost + "/", url, size, size);
    }

}
