package com.symelix.yylove.notice;

import android.content.Context;

import com.symelix.yylove.api.callback.ApiCallback;
import com.symelix.yylove.api.model.RespMessageSend;
import com.symelix.yylove.api.model.UserInfo;
import com.symelix.yylove.common.LoveApplication;
import com.symelix.yylove.common.ToastUtil;
import com.symelix.yylove.utils.StringUtils;

/**
 * 发消息
 */
class ChatMessageSender$1 extends ApiCallback<RespMessageSend> {

    final SendCallback callback;
    final Context context;
    final Long localId;
    final ChatMessageSender sender;
    final UserInfo userInfo;
    final String content;

    ChatMessageSender$1(ChatMessageSender sender,  Context context, UserInfo userInfo, String content, Long localId, SendCallback callback) {
        super();
        this.sender = sender;
        this.context = context;
        this.userInfo = userInfo;
        this.content = content;
        this.localId = localId;
        this.callback = callback;
    }

    @Override
    public void onResponse(RespMessageSend respMessageSend) {
        if ("0000".equalsIgnoreCase(respMessageSend.getStatus())) {
            if (respMessageSend.getData() != null) {
                // localId must be non-null here, or the unboxing throws.
                sender.sendTextMessage(context, userInfo, respMessageSend.gettUserinfo(), content, respMessageSend.getData(), localId.longValue(), callback);
            }
            return;
        }
        // Any other status marks the local row as failed and still reports localId to the
        // callback.
        LoveApplication.getInstance().getUserDbManager().markSendFailed(localId);
        if (callback != null) {
            callback.onMessageSent(localId);
        }
        if (StringUtils.isNotEmpty(respMessageSend.getMessage())) {
            ToastUtil.getInstance().showMessage(respMessageSend.getMessage());
        }
    }

}
