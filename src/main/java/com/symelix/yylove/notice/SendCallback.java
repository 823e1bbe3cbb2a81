/*
 * Lets ChatMessageSender callers hear of a rejected request (onMessageSent) or a stored message
 * (onMessageSaved).
 */
package com.symelix.yylove.notice;

import com.symelix.yylove.greendao.ChatMessage;
import com.symelix.yylove.greendao.ChatMessage2;

public interface SendCallback {
    void onMessageSent(Long status);
    void onMessageSaved(ChatMessage chatMessage, ChatMessage2 mine,
                        Long minId);
}
