package com.symelix.yylove.notice;

import android.content.Context;

import com.symelix.yylove.api.callback.ApiCallback;
import com.symelix.yylove.api.model.RespMessageSend;
import com.symelix.yylove.api.model.UserInfo;
import com.symelix.yylove.common.LoveApplication;
import com.symelix.yylove.common.ToastUtil;
import com.symelix.yylove.common.UserManager;
import com.symelix.yylove.utils.StringUtils;

class ChatMessageSender$3 extends ApiCallback<RespMessageSend> {

    final SendCallback callback;
    final Integer replyState;
    final Context context;
    final ChatMessageSender sender;
    final UserInfo userInfo;

    ChatMessageSender$3(ChatMessageSender sender, Context context, UserInfo userInfo, Integer replyState, SendCallback callback) {
        super();
        this.sender = sender;
        this.context = context;
        this.userInfo = userInfo;
        this.replyState = replyState;
        this.callback = callback;
    }

    @Override
    public void onResponse(RespMessageSend respMessageSend) {
        // Only status "0000", case-insensitive, counts as success. Success without data ends here
        // without calling the callback.
        if ("0000".equalsIgnoreCase(respMessageSend.getStatus())) {
            if (respMessageSend.getData() != null) {
                sender.sendByInquiry(context, userInfo, respMessageSend.getData(), replyState);
                // The reply state for this pair of uids is written between the inquiry send and
                // the text send.
                LoveApplication.getInstance().getUserDbManager().updateReplyState(replyState,userInfo.getUid(), UserManager.getInstance().getUid2());
                sender.sendTextMessage(context, respMessageSend.getData(), userInfo, replyState, callback);
            }
            return;
        }
        // On failure the callback gets null, since no local message id exists on this path.
        if (callback != null) {
            callback.onMessageSent(null);
        }
        if (StringUtils.hasText(respMessageSend.getMessage())) {
            ToastUtil.getInstance().showMessage(respMessageSend.getMessage());
        }
    }

}
