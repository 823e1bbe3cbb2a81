/*
 * Sends a text message to a JMessage user, first filling the content with the app's message data.
 * It reuses or creates a single conversation for the username and sends at once. If no
 * conversation is available, it logs in first and sends only after a successful login. When no IM
 * credentials are stored, it fetches them from the API before the login. The send's outcome, or a
 * login or credential failure, reaches the caller through sendCallback.
 */
package com.symelix.yylove.jpush;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import com.symelix.yylove.api.callback.ApiCallback;
import com.symelix.yylove.api.model.RespJpushAuth;
import com.symelix.yylove.api.model.RespMessageSendData;
import com.symelix.yylove.api.request.ApiService;
import com.symelix.yylove.api.request.ChatLoginHelper;
import com.symelix.yylove.common.LoveApplication;
import com.symelix.yylove.notice.MessageMapper;
import com.symelix.yylove.utils.EventUtils;
import com.symelix.yylove.utils.StringUtils;

public class JpushMessageSender {

    /**
     * Static and shared by every call. The login callbacks set the conversation again before they
     * use it; each call's content is its own.
     */
    static Conversation conversation;
    /**
     * An empty username does nothing: there is no send and no event, and sendCallback is never
     * called.
     */
    public static void sendMessage(final String username, final String customFromName, String text, RespMessageSendData respMessageSendData, final BasicCallback sendCallback) {
        //** 验证 聊天
        if (!StringUtils.isEmpty(username)) {
            // The mapper fills the plain text content with the message's extras before it is sent.
            final MessageContent content = MessageMapper.fillMessageContent(new TextContent(text), respMessageSendData);

            // An existing conversation is used first; creating one is tried only when none is
            // found.
            conversation = JMessageClient.getSingleConversation(username);
            if(null == conversation || conversation == null){
                conversation = Conversation.createSingleConversation(username);
            }

            // Reached only when both the lookup and the creation gave null; sending then waits for
            // a login.
            if (null == conversation || conversation == null) {
                //** 需要验证
                if(StringUtils.isEmpty(LoveApplication.getInstance().getImUsername())){
                    ApiService.getAuthPlatform(new ApiCallback<RespJpushAuth>() {
                        @Override
                        public void accept(RespJpushAuth respJpushAuth) {
                            // Success needs the status "0000" (compared ignoring case) and
                            // non-null data. The credentials are stored before the login so that
                            // later calls skip the fetch.
                            if ("0000".equalsIgnoreCase(respJpushAuth.getStatus()) && respJpushAuth.getData() != null) {
                                String uName = respJpushAuth.getData().getUsername();
                                String uPassword = respJpushAuth.getData().getPassword();

                                LoveApplication.getInstance().setImUsername(uName);
                                LoveApplication.getInstance().setImPassword(uPassword);

                                ChatLoginHelper.login(LoveApplication.getInstance().getImUsername(),  LoveApplication.getInstance().getImPassword(), new BasicCallback() {
                                    @Override
                                    public void gotResult(int code, String desc) {
                                        // Only result code 0 sends. Any other code is handed to
                                        // sendCallback as the send's result.
                                        if (code == 0) {
                                            conversation = Conversation.createSingleConversation(username);
                                            Message msg = conversation.createSendMessage(content, customFromName);
                                            msg.setOnSendCompleteCallback(sendCallback);
                                            JMessageClient.sendMessage(msg);
                                        } else {
                                            sendCallback.gotResult(code, desc);
                                        }
                                    }
                                });
                            }else{
                                // Clearing both stored values keeps the next call on the fetch
                                // path; the caller gets code -1 with the server's message.
                                LoveApplication.getInstance().setImUsername("");
                                LoveApplication.getInstance().setImPassword("");
                                sendCallback.gotResult(-1, respJpushAuth.getMessage());
                            }
                        }
                    }, 0);
                }else{
                    ChatLoginHelper.login(LoveApplication.getInstance().getImUsername(),  LoveApplication.getInstance().getImPassword(), new BasicCallback() {
                        @Override
                        public void gotResult(int code, String desc) {
                            // Same handling as after a fresh fetch: code 0 recreates the
                            // conversation and sends, and any other code goes to sendCallback.
                            if (code == 0) {
                                conversation = Conversation.createSingleConversation(username);
                                Message msg = conversation.createSendMessage(content, customFromName);
                                msg.setOnSendCompleteCallback(sendCallback);
                                JMessageClient.sendMessage(msg);
                            } else {
                                sendCallback.gotResult(code, desc);
                            }
                        }
                    });
                }
            }else{
                // The conversation already exists, so the message is sent without a login.
                Message msg = conversation.createSendMessage(content, customFromName);
                msg.setOnSendCompleteCallback(sendCallback);
                JMessageClient.sendMessage(msg);
            }

            // Recorded once for each call with a non-empty username, whichever branch ran and
            // whatever the send's result.
            EventUtils.onEvent(LoveApplication.getInstance(), "city_message");
        }
    }

}
