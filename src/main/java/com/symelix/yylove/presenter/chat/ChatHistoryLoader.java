/*
 * Pages one conversation's stored messages into a growing list, advancing the page counter only
 * when a query returns rows.
 */
package com.symelix.yylove.presenter.chat;

import com.symelix.yylove.api.model.UserInfo;
import com.symelix.yylove.common.LoveApplication;
import com.symelix.yylove.common.UserManager;
import com.symelix.yylove.greendao.ChatMessage2;
import com.symelix.yylove.mvp.ToggleState;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天历史记录提供者(分页)
 */
public class ChatHistoryLoader extends ToggleState {

    private int page = 0;
    private List<ChatMessage2> messages;


    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Pairs the current user's uid with the other user's uid, so user and its uid must both be
     * non-null.
     */
    private List<ChatMessage2> queryMessages(UserInfo user) {
        return LoveApplication.getInstance().getUserDbManager().loadMessagePage(UserManager.getInstance().getUid(), user.getUid().longValue(), getPage());
    }

    /**
     * Returns 0 for no rows, 1 for a short final page and 2 for a full 20-row page. Example: 20
     * rows from page 0 give 2 and move to page 1, 7 rows then give 1 and page 2, and no rows then
     * give 0 with the page left at 2.
     */
    public int loadNextPage(UserInfo user) {
        int result = 0;
        List<ChatMessage2> messages = queryMessages(user);
        if (messages == null || messages.size() == 0) {
            // 没有更多记录
        } else {
            // The local list shadows the field, so appending must go through getMessages.
            getMessages().addAll(messages);
            setPage(getPage() + 1);
            if (messages.size() < 20) {
                // 加载完毕，加载的数量不满一页
                result = 1;
            } else {
                // 记录加载成功
                result = 2;
            }
        }
        return result;
    }

    public List<ChatMessage2> getMessages() {
        if (messages == null) {
            messages = new ArrayList<ChatMessage2>();
        }
        return messages;
    }
}
