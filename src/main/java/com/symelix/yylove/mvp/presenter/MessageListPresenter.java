/*
 * Shows the chat conversation list. initView loads a ChatListCache, builds the RecyclerView and
 * its adapter over the cache's chats, and opens ChatActivity when a row is tapped. After that, the
 * event-bus codes handled below reload the cache and redraw the list, so the screen follows
 * incoming, sent and read messages without being rebuilt.
 */
package com.symelix.yylove.mvp.presenter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.symelix.yylove.R;
import com.symelix.yylove.activity.ChatActivity;
import com.symelix.yylove.adapter.MessageListAdapter;
import com.symelix.yylove.album.adapter.ItemClickListener;
import com.symelix.yylove.api.model.UserInfo;
import com.symelix.yylove.common.MessageEvent2;
import com.symelix.yylove.greendao.ChatMessage;
import com.symelix.yylove.mvp.DefaultPresenter;
import com.symelix.yylove.mvp.view.ActivityHost;
import com.symelix.yylove.presenter.chat.ChatListCache;
import com.symelix.yylove.utils.IntentUtils;

/**
 * 消息列表: the conversations from the local store, newest first, each with its unread badge.
 */
public class MessageListPresenter extends DefaultPresenter<ActivityHost, ChatListCache> {

    /**
     * Created in initView; the event handler uses it, so events are expected only after initView.
     */
    MessageListAdapter adapter;

    public MessageListPresenter(ActivityHost view) {
        super(view);
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    public void initView() {
        // 设置toolbar和客服入口
        getModel().lazyLoad();
        // The cache must be attached before refresh and getChats are called on it through getView.
        setView(new ChatListCache());
        getView().refresh();
        RecyclerView recyclerView = getModel().findView(R.id.recycler_view_message);
        recyclerView.setLayoutManager(new LinearLayoutManager(getModel().getHostActivity()));
        // Built after the first refresh, so the first layout already has the loaded conversations.
        adapter = new MessageListAdapter(getModel().getHostActivity(), R.layout.adapter_message_item, getView().getChats());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object item, int position) {
                // A list row keeps the partner under other field names (see MessageListAdapter).
                ChatMessage chat = (ChatMessage) item;
                // The chat partner is sent to ChatActivity as a UserInfo extra under the key
                // "userinfo_intent".
                UserInfo userInfo = new UserInfo();
                userInfo.setNick(chat.getContent());
                userInfo.setVip(chat.getModel());
                userInfo.setVipendday(chat.getTuid());
                userInfo.setHead(chat.getTimeDifference());
                userInfo.setUid(chat.getMinid());
                IntentUtils.startActivity(getModel().getHostActivity(), ChatActivity.class, "userinfo_intent", userInfo);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object item, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
    }

    /**
     * 2015 (received, after the row is saved), 2016 (sent, or the inbox sync stored) and 2018 (read
     * in the chat) reload the list.
     */
    @Override
    public void onEventMainThread(MessageEvent2 event) {
        super.onEventMainThread(event);
        // The base handler runs first; any other code changes nothing here.
        switch (event.getCode()) {
            case 2015:
            case 2016:
            case 2018:
                getView().refresh();
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
