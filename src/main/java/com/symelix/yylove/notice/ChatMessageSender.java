/*
 * Sends outgoing chat messages, private-photo requests, private-photo replies and like/visit
 * notices. Each public method except sendLikeOrVisitNotice first calls an ApiService endpoint.
 * When the response status is "0000" and it carries data, the returned RespMessageSendData is
 * stamped with the signed-in user's profile and a model number, then pushed to the peer through
 * JpushMessageSender. A separate copy is written to the IM chat-list database and the user message
 * database, and a MessageEvent2 with code 2016 is posted. Rejected responses report back through
 * SendCallback.onMessageSent and toast the server message. Like and visit notices skip the server
 * and local storage and are only pushed.
 */
package com.symelix.yylove.notice;

import android.content.Context;

import cn.jpush.im.api.BasicCallback;

import com.symelix.yylove.R;
import com.symelix.yylove.api.callback.ApiCallback;
import com.symelix.yylove.api.model.RespMessageSend;
import com.symelix.yylove.api.model.RespMessageSendData;
import com.symelix.yylove.api.model.UserInfo;
import com.symelix.yylove.api.request.ApiService;
import com.symelix.yylove.common.LoveApplication;
import com.symelix.yylove.common.MessageEvent2;
import com.symelix.yylove.common.ToastUtil;
import com.symelix.yylove.common.UserManager;
import com.symelix.yylove.greendao.ChatMessage;
import com.symelix.yylove.greendao.ChatMessage2;
import com.symelix.yylove.jpush.JpushMessageSender;
import com.symelix.yylove.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class ChatMessageSender {

    private ChatMessageSender() {
    }

    /**
     * Eagerly created single instance; the private constructor keeps every caller on getInstance.
     */
    private static ChatMessageSender instance = new ChatMessageSender();

    public static ChatMessageSender getInstance() {
        return instance;
    }

    /**
     * referenceMinId identifies the locally pending message row. It is marked failed on rejection
     * and marked successful by saveLocalMessage on success. On the success path it is unboxed into
     * sendTextMessage's long parameter, so it must not be null there.
     */
    public void sendMessage(final Context context, final UserInfo userInfo,
                            final String content, Long referenceMinId, SendCallback callback) {

        // Because this class is a singleton, every request made here passes the same hashCode
        // value as its last argument.
        ApiService.sendMessage(userInfo.getUid(), content,
                new ApiCallback<RespMessageSend>() {
                    @Override
                    public void onResponse(RespMessageSend result) {
                        // Only a status of "0000", compared case-insensitively, counts as success.
                        // A success with null data returns without saving, pushing or calling the
                        // callback.
                        if ("0000".equalsIgnoreCase(result.getStatus())) {
                            if (result.getData() != null) {
                                sendTextMessage(context, userInfo, result.gettUserinfo(), content,
                                        result.getData(), referenceMinId,
                                        callback);
                            }
                            return;
                        }
                        // Any other status marks the pending row failed, then hands the same
                        // referenceMinId back through onMessageSent.
                        LoveApplication.getInstance().getUserDbManager().updateMessageFail(referenceMinId);
                        if (callback != null) {
                            callback.onMessageSent(referenceMinId);
                        }
                        if (StringUtils.isNotEmpty(result.getMessage())) {
                            ToastUtil.getInstance().showMessage(result.getMessage());
                        }
                    }
                }, this.hashCode());
    }


    /**
     * Step run after a successful send. senderInfo is the recipient passed to sendMessage, and
     * chatUserInfo is the user returned by the server; senderInfo takes its place when
     * chatUserInfo is null.
     */
    final void sendTextMessage(Context context, UserInfo senderInfo, UserInfo chatUserInfo, String msgContent,
                         RespMessageSendData retMessage, long referenceMinId,
                         SendCallback callback) {
        // This fallback covers a response without user info, so targetUserId and the saved profile
        // fields still have a source.
        if (chatUserInfo == null) {
            chatUserInfo = senderInfo;
        }
        // 如果消息是普通聊天，并且我是女，并且聊天对象不是VIP（vip=null或者vip<1）
        // 就发送一条给女性引导提示的文案给对方
        String targetUserId = String.valueOf(chatUserInfo.getUid());

        // 将信息存到本地
        UserInfo userInfo = UserManager.getInstance().getUser();
        // retMessage becomes the push payload, so it carries the signed-in user's formatted nick,
        // head and VIP fields with model 0. The locally saved copy gets the chat partner's profile
        // instead.
        String nick = userInfo.getNick();
        retMessage.setNick(StringUtils.formatNick(nick));
        retMessage.setHead(userInfo.getHead());
        retMessage.setVip(userInfo.getVip());
        retMessage.setVipendday(userInfo.getVipendday());
        retMessage.setModel(0);
        // Example: a woman sender chatting with a partner whose vip is null or 0 has only the
        // pushed text replaced by the chat_no_read_for_vip string. The saved copy keeps
        // retMessage's server content, and a partner with vip 1 or more receives msgContent
        // unchanged.
        if (userInfo.userIsWoman() &&
                (chatUserInfo.getVip() == null || chatUserInfo.getVip() < 1)) {
            msgContent = context.getString(R.string.chat_no_read_for_vip);
        }
        com.orhanobut.logger.Logger.t("ChatPresenter").d("minid:" + referenceMinId, new Object[0]);


        // Local storage and onMessageSaved run before the push and do not depend on it. A JPush
        // failure only shows a toast; nothing here reverts the local success.
        saveLocalMessage(retMessage, chatUserInfo, referenceMinId);
        // The callback receives no entities here, only referenceMinId, so listeners must locate
        // the message by that id.
        if (callback != null)
            callback.onMessageSaved(null, null, referenceMinId);

        // 向Jpush发送消息
        JpushMessageSender.sendMessage(targetUserId, nick, msgContent, retMessage, new BasicCallback() {
            @Override
            public void gotResult(int status, String desc) {
                // Any non-zero JPush status shows its description inside 【】 brackets; status 0
                // stays silent.
                if (status != 0) {
                    ToastUtil.getInstance().showMessage("【" + desc + "】");
                }
            }
        });
    }


    /**
     * Builds a fresh RespMessageSendData instead of reusing data, so the sender profile set on the
     * push payload does not end up in the stored record. Server fields are copied, and the profile
     * fields come from userInfo, the chat partner.
     */
    private void saveLocalMessage(RespMessageSendData data, UserInfo userInfo, long referenceMinId) {
        RespMessageSendData pureData = new RespMessageSendData();
        pureData.setContent(data.getContent());
        pureData.setAsk(data.getAsk());
        pureData.setCreated(data.getCreated());
        pureData.setUpdated(data.getUpdated());
        pureData.setId(data.getId());
        pureData.setMinid(data.getMinid());
        pureData.setStatus(data.getStatus());
        pureData.setMessageStatus(data.getMessageStatus());
        pureData.setTimeDifference(data.getTimeDifference());
        pureData.setTimeDifferenceUpdate(data.getTimeDifferenceUpdate());
        pureData.setUid(data.getUid());
        pureData.setTuid(data.getTuid());
        pureData.setModel(0);
        pureData.setIsSend(1);
        pureData.setNick(userInfo.getNick());
        pureData.setHead(userInfo.getHead());
        pureData.setVip(userInfo.getVip());
        pureData.setVipendday(userInfo.getVipendday());

        ChatMessage chatMessage = MessageMapper.toSentChatListEntity(pureData);
        // The chat-list entry is written with false as its second argument, the same value
        // handleIncomingMessage passes for a message it does not count as unread.
        LoveApplication.getInstance().getImDbManager().insertOrUpdateChat(chatMessage, false);
        ChatMessage2 chatMessage2 = MessageMapper.toSentMessage(pureData);
        // Unlike the reply and ask paths, which insert new rows, this updates the pending row
        // found by referenceMinId with the server-confirmed message.
        LoveApplication.getInstance().getUserDbManager().updateMessageSuccess(chatMessage2, referenceMinId);
        // Code 2016 is posted with the chat-list entity only after both database writes.
        EventBus.getDefault().post(new MessageEvent2<>(2016, chatMessage));
    }


    /**
     * 回复私照请求
     */
    public void replyToAsk(final Context context, final Integer ask, final UserInfo partnerInfo, SendCallback callback) {
        // ask is sent to the server unchanged. On success the reply is pushed, the stored ask
        // status between partner and current user is set to ask, and the reply is saved, in that
        // order. A rejection reports null through onMessageSent, since this path has no row id to
        // return.
        ApiService.changeUserPhotoPermission(partnerInfo.getUid(), ask,
                new ApiCallback<RespMessageSend>() {
                    @Override
                    public void onResponse(RespMessageSend result) {
                        if ("0000".equalsIgnoreCase(result.getStatus())) {
                            if (result.getData() != null) {
                                sendReplyMessage(context, partnerInfo, result.getData(), ask);
                                LoveApplication.getInstance().getUserDbManager().updateAskStatus(ask, partnerInfo.getUid(), UserManager.getInstance().getUid());
                                saveReplyMessage(context, result.getData(), partnerInfo, ask, callback);
                            }
                            return;
                        }
                        if (callback != null) {
                            callback.onMessageSent(null);
                        }
                        if (StringUtils.isNotEmpty(result.getMessage())) {
                            ToastUtil.getInstance().showMessage(result.getMessage());
                        }
                    }
                }, this.hashCode());
    }



    /**
     * Pushes the reply with model 2 and the given ask. ask 1 selects the accept text, and any
     * other value, for example 2, selects the refuse text. ask is unboxed for the comparison, so
     * it must not be null here.
     */
    private void sendReplyMessage(final Context context, final UserInfo partnerInfo,
                                           RespMessageSendData data, final Integer ask) {
        String targetUserId = String.valueOf(partnerInfo.getUid());

        UserInfo userInfo = UserManager.getInstance().getUser();
        String nick = userInfo.getNick();
        data.setNick(StringUtils.formatNick(nick));
        data.setHead(userInfo.getHead());
        data.setVip(userInfo.getVip());
        data.setVipendday(userInfo.getVipendday());
        data.setModel(2);
        data.setAsk(ask);


        String content;
        if (ask == 1) {
            content = context.getString(R.string.chat_reply_message_accept);
        } else {
            content = context.getString(R.string.chat_reply_message_jujue);
        }

        JpushMessageSender.sendMessage(targetUserId, nick, content, data, new BasicCallback() {
            @Override
            public void gotResult(int status, String desc) {
                if (status != 0) {
                    ToastUtil.getInstance().showMessage("【" + desc + "】");
                }
            }
        });
    }


    /**
     * Stores the reply locally. content becomes the accept string for ask 1 and the refuse string
     * for ask 2. A null ask or any other value keeps the server content; for example, ask 3 stores
     * data.getContent().
     */
    private void saveReplyMessage(Context context, RespMessageSendData data,
                                  UserInfo userInfo, Integer ask, SendCallback callback) {
        RespMessageSendData pureData = new RespMessageSendData();

        String content = data.getContent();
        if (ask != null && ask == 1) {
            content = context.getString(R.string.chat_list_me_content_model2_accept);
        }
        if (ask != null && ask == 2) {
            content = context.getString(R.string.chat_list_me_content_model2_refuse);
        }

        pureData.setContent(content);
        pureData.setAsk(ask);
        pureData.setCreated(data.getCreated());
        pureData.setUpdated(data.getUpdated());
        pureData.setId(data.getId());
        pureData.setMinid(data.getMinid());
        pureData.setStatus(data.getStatus());
        pureData.setMessageStatus(data.getMessageStatus());
        pureData.setTimeDifference(data.getTimeDifference());
        pureData.setTimeDifferenceUpdate(data.getTimeDifferenceUpdate());
        pureData.setUid(data.getUid());
        pureData.setTuid(data.getTuid());
        pureData.setIsSend(1);
        pureData.setNick(userInfo.getNick());
        pureData.setHead(userInfo.getHead());
        pureData.setVip(userInfo.getVip());
        pureData.setVipendday(userInfo.getVipendday());
        pureData.setModel(2);

        ChatMessage chatMessage = MessageMapper.toSentChatListEntity(pureData);
        LoveApplication.getInstance().getImDbManager().insertOrUpdateChat(chatMessage, false);
        ChatMessage2 chatMessage2 = MessageMapper.toSentMessage(pureData);
        // A new history row is inserted because this path has no referenceMinId to update.
        LoveApplication.getInstance().getUserDbManager().insertMessage(chatMessage2);

        // The callback gets both entities and 0L before code 2016 is posted; saveAskMessage does
        // these two steps in the opposite order.
        if (callback != null) {
            callback.onMessageSaved(chatMessage, chatMessage2, 0L);
        }
        EventBus.getDefault().post(new MessageEvent2<>(2016, chatMessage));
    }

    /**
     * Asks the server for private-photo access to userInfo's uid, passed as a string. On success
     * it pushes the request with model 1 and stores it; on rejection it reports null and toasts
     * the server message.
     */
    public void requestPrivatePic(final Context context, final UserInfo userInfo, SendCallback callback) {
        ApiService.requestPrivatePhoto(String.valueOf(userInfo.getUid()),
                new ApiCallback<RespMessageSend>() {
                    @Override
                    public void onResponse(RespMessageSend result) {
                        if ("0000".equalsIgnoreCase(result.getStatus())) {
                            if (result.getData() != null) {
                                sendAskMessage(context, userInfo, result.getData());
                                saveAskMessage(context, result.getData(), userInfo, callback);
                            }
                            return;
                        }
                        if (callback != null) {
                            callback.onMessageSent(null);
                        }
                        if (StringUtils.isNotEmpty(result.getMessage())) {
                            ToastUtil.getInstance().showMessage(result.getMessage());
                        }
                    }
                }, this.hashCode());
    }


    /**
     * The push text is the fixed chat_ask_message_notify string. retMessage is stamped with the
     * current user's profile and model 1 before it becomes the payload.
     */
    private void sendAskMessage(final Context context, final UserInfo userInfo,
                                RespMessageSendData retMessage) {
        String targetUserId = String.valueOf(userInfo.getUid());

        UserInfo senderInfo = UserManager.getInstance().getUser();
        String nick = senderInfo.getNick();
        retMessage.setNick(StringUtils.formatNick(nick));
        retMessage.setHead(senderInfo.getHead());
        retMessage.setVip(senderInfo.getVip());
        retMessage.setVipendday(senderInfo.getVipendday());
        retMessage.setModel(1);

        String content = context.getString(R.string.chat_ask_message_notify);

        JpushMessageSender.sendMessage(targetUserId, nick, content, retMessage, new BasicCallback() {
            @Override
            public void gotResult(int status, String desc) {
                if (status != 0) {
                    ToastUtil.getInstance().showMessage("【" + desc + "】");
                }

            }
        });
    }


    /**
     * The stored content is the fixed chat_list_me_content_model1_private_pic string rather than
     * the server content. ask and the other server fields are copied as returned, and the profile
     * fields come from userInfo, the photo owner.
     */
    private void saveAskMessage(Context context, RespMessageSendData data,
                                UserInfo userInfo, SendCallback callback) {
        RespMessageSendData pureData = new RespMessageSendData();
        pureData.setContent(context.getString(R.string.chat_list_me_content_model1_private_pic));
        pureData.setAsk(data.getAsk());
        pureData.setCreated(data.getCreated());
        pureData.setUpdated(data.getUpdated());
        pureData.setId(data.getId());
        pureData.setMinid(data.getMinid());
        pureData.setStatus(data.getStatus());
        pureData.setMessageStatus(data.getMessageStatus());
        pureData.setTimeDifference(data.getTimeDifference());
        pureData.setTimeDifferenceUpdate(data.getTimeDifferenceUpdate());
        pureData.setUid(data.getUid());
        pureData.setTuid(data.getTuid());
        pureData.setIsSend(1);
        pureData.setNick(userInfo.getNick());
        pureData.setHead(userInfo.getHead());
        pureData.setVip(userInfo.getVip());
        pureData.setVipendday(userInfo.getVipendday());
        pureData.setModel(1);

        ChatMessage chatMessage = MessageMapper.toSentChatListEntity(pureData);
        LoveApplication.getInstance().getImDbManager().insertOrUpdateChat(chatMessage, false);
        ChatMessage2 chatMessage2 = MessageMapper.toSentMessage(pureData);
        LoveApplication.getInstance().getUserDbManager().insertMessage(chatMessage2);
        EventBus.getDefault().post(new MessageEvent2<>(2016, chatMessage));

        if (callback != null)
            callback.onMessageSaved(chatMessage, chatMessage2, 0L);
    }




    /**
     * Makes no server call and saves nothing locally. islike true sends the like text with model
     * 3, and false sends the visitor text with model 4, in an empty RespMessageSendData.
     */
    public void sendLikeOrVisitNotice(Context context, UserInfo userInfo, boolean islike, SendCallback callback) {
        String content;
        int model;
        if (islike) {
            content = context.getString(R.string.like_you_str_jmessage);
            model = 3;
        } else {
            content = context.getString(R.string.visitor_you_str_jmessage);
            model = 4;
        }
        RespMessageSendData data = new RespMessageSendData();
        sendCustomNotice(userInfo, content, model, data);
    }


    /**
     * Fills only uid (current user), tuid (target), content, the sender's profile and model; every
     * other payload field keeps its default.
     */
    private void sendCustomNotice(UserInfo user, String content, int model, RespMessageSendData data) {
        String targetUserId = String.valueOf(user.getUid());
        UserInfo senderInfo = UserManager.getInstance().getUser();
        String nick = senderInfo.getNick();
        data.setUid(senderInfo.getUid());
        data.setTuid(user.getUid());
        data.setContent(content);
        data.setNick(StringUtils.formatNick(nick));
        data.setHead(senderInfo.getHead());
        data.setVip(senderInfo.getVip());
        data.setVipendday(senderInfo.getVipendday());
        data.setModel(model);
        JpushMessageSender.sendMessage(targetUserId, nick, content, data, new BasicCallback() {
            @Override
            public void gotResult(int status, String desc) {
                if (status != 0) {
                    ToastUtil.getInstance().showMessage("【" + desc + "】");
                }
            }
        });
    }

}
