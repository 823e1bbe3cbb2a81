/*
 * Passes message send events to the chat presenter's updateSendStatus, with true for a saved
 * message and false for a sent one, along with the group id. The saved event also logs the group
 * id under the presenter's tag; the message objects themselves are not used.
 */
package com.symelix.yylove.mvp.presenter;

import com.orhanobut.logger.Logger;
import com.symelix.yylove.greendao.ChatMessage;
import com.symelix.yylove.greendao.ChatMessage2;
import com.symelix.yylove.notice.SendCallback;

class SendMessageCallback implements SendCallback {
    final ChatPresenter presenter;

    SendMessageCallback(ChatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onMessageSaved(ChatMessage savedMessage, ChatMessage2 sendMessage, Long groupId) {
        Logger.t(presenter.tag).d("success：" + groupId);
        presenter.updateSendStatus(true, groupId);
    }

    @Override
    public void onMessageSent(Long groupId) {
        presenter.updateSendStatus(false, groupId);
    }
}
