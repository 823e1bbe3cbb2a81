/*
 * Keeps an in-memory copy of the stored chat list, reloaded on demand by refresh.
 */
package com.symelix.yylove.presenter.chat;

import com.symelix.yylove.common.LoveApplication;
import com.symelix.yylove.greendao.ChatMessage;
import com.symelix.yylove.mvp.ToggleState;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天列表缓存
 *
 */
public class ChatListCache extends ToggleState {

    private List<ChatMessage> chats;

    private List<ChatMessage> queryChats() {
        return LoveApplication.getInstance().getImDbManager().loadChatList();
    }

    /**
     * The query runs before the clear, so a query that throws leaves the old rows in place. The
     * list instance is reused, so a reference obtained from getChats sees the new rows.
     */
    public void refresh() {
        List<ChatMessage> chats = queryChats();
        if (this.chats == null) {
            this.chats = new ArrayList<ChatMessage>();
        } else {
            this.chats.clear();
        }
        this.chats.addAll(chats);
    }

    public List<ChatMessage> getChats() {
        if (chats == null) {
            chats = new ArrayList<ChatMessage>();
        }
        return chats;
    }
}
