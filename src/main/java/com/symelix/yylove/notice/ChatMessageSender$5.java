package com.symelix.yylove.notice;

import android.content.Context;

import com.symelix.yylove.api.callback.ApiCallback;
import com.symelix.yylove.api.model.RespMessageSend;
import com.symelix.yylove.api.model.UserInfo;
import com.symelix.yylove.common.ToastUtil;
import com.symelix.yylove.utils.StringUtils;

/**
 * 发送咨询
 */
class ChatMessageSender$5 extends ApiCallback<RespMessageSend> {

    final SendCallback callback;
    final Context context;
    final ChatMessageSender sender;
    final UserInfo userInfo;


    ChatMessageSender$5(ChatMessageSender sender, Context context, UserInfo userInfo, SendCallback callback) {
        super();
        this.sender = sender;
        this.context = context;
        this.userInfo = userInfo;
        this.callback = callback;
    }

    @Override
    public void onResponse(RespMessageSend respMessageSend) {
        // Only status "0000", case-insensitive, counts as success. On success the inquiry is sent
        // before the text. Success without data ends here without calling the callback.
        if ("0000".equalsIgnoreCase(respMessageSend.getStatus())) {
            if (respMessageSend.getData() != null) {
                sender.sendByInquiry(context, userInfo, respMessageSend.getData());
                sender.sendTextMessage(context, respMessageSend.getData(), userInfo, callback);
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
