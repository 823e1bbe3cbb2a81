/*
 * Turns server sync records into local chat rows on an AsyncTask background thread. For each
 * record with two present, differing ids, every message is converted into the message batch. A
 * receipt value from the other side is copied onto later incoming messages and written with
 * updateAskStatus. The first message becomes the conversation-list row through toChatEntity or
 * toSentChatEntity. Conversation rows are written one by one inside the loop, the message rows in
 * a single insert afterwards, and a MessageEvent2 is posted on the main thread at the end.
 */
package com.symelix.yylove.presenter.chat;

import android.os.AsyncTask;

import com.symelix.yylove.R;
import com.symelix.yylove.api.model.RespJpushSynchron;
import com.symelix.yylove.api.model.RespJpushSynchronMsgs;
import com.symelix.yylove.common.LoveApplication;
import com.symelix.yylove.common.MessageEvent2;
import com.symelix.yylove.greendao.ChatMessage;
import com.symelix.yylove.greendao.ChatMessage2;
import com.symelix.yylove.mvp.ToggleState;
import com.symelix.yylove.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 极光同步数据转换类
 */

public class JpushSyncConverter extends ToggleState {


    /**
     * The list is read on the background thread, so callers must not change it after this call.
     * Each record's getMsgs must be non-null.
     */
    public void syncMessages(final List<RespJpushSynchron> synchrons) {

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... v) {
                List<ChatMessage2> messageList = new ArrayList<ChatMessage2>();

                int count = synchrons.size();
                for (int i = 0; i < count; i++) {
                    RespJpushSynchron synchron = synchrons.get(i);
                    if (synchron.getTuid() != null && synchron.getUid() != null &&
                            synchron.getTuid().longValue() != synchron.getUid().longValue()) {
                        //Tuid和Uid不一致时才作处理
                        int msgCount = synchron.getMsgs().size();//获取消息数量
                        boolean hasOtherAsk = false; //对方是否回执
                        int otherAskValue= 0; //对方回执的内容
                        for (int j = 0; j < msgCount; j++) {
                            RespJpushSynchronMsgs msgs = synchron.getMsgs().get(j);
                            // Only the first model-2 message with a non-null ask sets the value. A
                            // later one is ignored even if this one held 0.
                            if (!hasOtherAsk && msgs.getModel() != null && msgs.getModel() == 2 && msgs.getAsk() != null) {
                                otherAskValue = msgs.getAsk();
                                hasOtherAsk = true;
                            }
                            // The copy happens in the same pass, so only messages after the
                            // model-2 one receive it. Example: [model 1 isSend 0, model 2 ask 1,
                            // model 1 isSend 0] leaves the first unchanged and sets ask 1 on the
                            // third.
                            if (otherAskValue != 0 && msgs.getModel() != null && msgs.getModel() == 1 && msgs.getIsSend() != null && msgs.getIsSend() == 0) {
                                msgs.setAsk(otherAskValue);
                            }
                            // Converted after the copy, so the propagated ask reaches the row's
                            // read state. Null results are dropped.
                            ChatMessage2 message = toChatMessage(msgs);
                            if (message != null)
                                messageList.add(message);
                        }
                        // Only a positive value is written. A failure is printed and swallowed, so
                        // the remaining records and the batch insert still run.
                        if (otherAskValue > 0) {
                            try {
                                LoveApplication.getInstance().getUserDbManager().updateAskStatus(otherAskValue, synchron.getTuid(), synchron.getUid());//更新
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Index 0 supplies the list row. Its ask, content and model are copied
                        // onto the record first, because both entity builders read these _Cliend
                        // fields.
                        RespJpushSynchronMsgs msgs = msgCount > 0 ? synchron.getMsgs().get(0) : null;
                        if (msgCount > 0 && msgs != null) {
                            //将当前更新到会话列表数据库
                            synchron.setAsk_Cliend(msgs.getAsk());
                            synchron.setContent_Cliend(msgs.getContent());
                            synchron.setModel_Cliend(msgs.getModel());
                            ChatMessage entity;
                            // isSend 1 takes the builder that keeps the raw content. Any other
                            // value, including null, goes through the content substitution in
                            // toChatEntity.
                            if (msgs.getIsSend() != null && msgs.getIsSend() == 1) {
                                entity = toSentChatEntity(synchron);
                            } else {
                                entity = toChatEntity(synchron);
                            }
                            LoveApplication.getInstance().getImDbManager().insertOrUpdateChat(entity, false);
                        }
                    } else {
                        com.orhanobut.logger.Logger.t("synchronizedLocalDb").d("uid==tuid" + synchron.getNick() + " " + synchron.getUid());
                    }
                }
                if (messageList.size() > 0) {
                    // One insert after every record, so the conversation rows are already stored
                    // when the messages are written.
                    LoveApplication.getInstance().getUserDbManager().insertMessages(messageList);
                }
                return null;
            }

            // Runs on the main thread, and only after doInBackground returns normally.
            @Override
            protected void onPostExecute(Void v) {
                // the conversation list reloads on 2016 with what was stored
                EventBus.getDefault().post(new MessageEvent2<>(2016));
            }
        }.execute();
    }


    /**
     * Returns null when either id is missing or both are equal. Fields cross under differing
     * names, e.g. id into toUid, created into seq and minid into time, so readers of ChatMessage2
     * must follow this mapping.
     */
    public ChatMessage2 toChatMessage(RespJpushSynchronMsgs msgs) {
        ChatMessage2 message = null;
        if (msgs.getUid() != null && msgs.getTuid() != null && msgs.getTuid().longValue() != msgs.getUid().longValue()) {
            message = new ChatMessage2();
            Integer isSend = msgs.getIsSend();
            if (isSend != null && isSend == 1) message.setType(Short.valueOf((short) 1));//本地发送的消息为1.
            else message.setType(Short.valueOf((short) 0));//远程接收到的消息为0
            message.setChatId(msgs.getTuid());
            message.setGroupId(msgs.getUid());
            message.setStatus(Short.valueOf((short) 1));
            message.setText(msgs.getContent());
            message.setFileType(msgs.getModel());
            message.setToUid(msgs.getId());
            message.setSeq(msgs.getCreated());
            message.setSendState(msgs.getStatus());
            message.setFromUid(msgs.getUpdated());
            message.setExtra(msgs.getTimeDifference());
            message.setAvatar(msgs.getTimeDifferenceUpdate());
            message.setReadState(msgs.getAsk());
            message.setTime(msgs.getMinid());
        }
        return message;
    }

    /**
     * The list text goes into timeDifferenceUpdate. Model 1 gets one fixed string, and model 2
     * gets the accept string for ask 1 or the refuse string for ask 2. Any other combination keeps
     * the raw content.
     */
    public ChatMessage toChatEntity(RespJpushSynchron synchron) {
        ChatMessage entity = new ChatMessage();
        entity.setMinid(synchron.getTuid());
        entity.setUid(synchron.getUid());
        String content = synchron.getContent_Cliend();
        if (synchron.getModel_Cliend() != null && synchron.getModel_Cliend() == 1) {
            content = LoveApplication.getInstance().getString(R.string.chat_list_other_content_model1);
        } else if (synchron.getModel_Cliend() != null && synchron.getModel_Cliend() == 2) {
            if (synchron.getAsk_Cliend() != null && synchron.getAsk_Cliend() == 1) {
                content = LoveApplication.getInstance().getString(R.string.chat_list_other_content_model2_accept);
            } else if (synchron.getAsk_Cliend() != null && synchron.getAsk_Cliend() == 2) {
                content = LoveApplication.getInstance().getString(R.string.chat_list_other_content_model2_refuse);
            }
        }
        entity.setTimeDifferenceUpdate(content);
        entity.setUpdated(synchron.getUpdate());
        entity.setStatus(synchron.getModel_Cliend());
        // Nick and head are set only when non-empty, and otherwise stay unset on the new entity.
        if (StringUtils.isNotEmpty(synchron.getNick())) {
            entity.setContent(synchron.getNick());
        }
        if (StringUtils.isNotEmpty(synchron.getHead())) {
            entity.setTimeDifference(synchron.getHead());
        }
        entity.setModel(synchron.getVip());
        entity.setTuid(synchron.getVipendday());

        return entity;
    }

    /**
     * Same mapping as toChatEntity, but it keeps the raw content and sets messageStatus to 1.
     */
    public ChatMessage toSentChatEntity(RespJpushSynchron synchron) {
        ChatMessage entity = new ChatMessage();
        entity.setMinid(synchron.getTuid());
        entity.setUid(synchron.getUid());
        entity.setTimeDifferenceUpdate(synchron.getContent_Cliend());
        entity.setUpdated(synchron.getUpdate());
        entity.setStatus(synchron.getModel_Cliend());
        if (StringUtils.isNotEmpty(synchron.getNick())) {
            entity.setContent(synchron.getNick());
        }
        if (StringUtils.isNotEmpty(synchron.getHead())) {
            entity.setTimeDifference(synchron.getHead());
        }
        entity.setModel(synchron.getVip());
        entity.setTuid(synchron.getVipendday());
        entity.setMessageStatus(Short.valueOf((short) 1));
        return entity;
    }
}
