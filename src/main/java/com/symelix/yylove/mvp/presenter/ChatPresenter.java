package com.symelix.yylove.mvp.presenter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.symelix.yylove.R;
import com.symelix.yylove.activity.UpgradeVipActivity;
import com.symelix.yylove.adapter.ChatMessageAdapter;
import com.symelix.yylove.api.model.UserInfo;
import com.symelix.yylove.api.request.ApiService;
import com.symelix.yylove.common.LoveApplication;
import com.symelix.yylove.common.MessageEvent2;
import com.symelix.yylove.common.UserManager;
import com.symelix.yylove.greendao.ChatMessage;
import com.symelix.yylove.greendao.ChatMessage2;
import com.symelix.yylove.mvp.BasePresenter;
import com.symelix.yylove.mvp.view.LoadingView;
import com.symelix.yylove.notice.ChatMessageSender;
import com.symelix.yylove.notice.SendCallback;
import com.symelix.yylove.presenter.chat.ChatHistoryLoader;
import com.symelix.yylove.ui.view.dialog.CommonDialog;
import com.symelix.yylove.utils.IntentUtils;
import com.symelix.yylove.utils.StringUtils;

/**
 * 聊天页: the history comes page by page from the local store, newest first, so the list is laid
 * out reversed with the newest message at the bottom; pulling down loads the next older page.
 */
public class ChatPresenter extends BasePresenter<LoadingView, ChatHistoryLoader> {

    UserInfo chatUser;
    SwipeToLoadLayout swipeLayout;
    ChatMessageAdapter adapter;
    CommonDialog reportDialog;
    private RecyclerView recyclerView;
    private EditText inputText;

    public ChatPresenter(LoadingView view) {
        super(view);
        setView(new ChatHistoryLoader());
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Sets up the list for this partner and loads the first page.
     */
    public void setUser(UserInfo user) {
        chatUser = user;
        swipeLayout = getModel().getView(R.id.swipeToLoadLayout);
        recyclerView = getModel().getView(R.id.swipe_target);
        inputText = getModel().getView(R.id.et_chat_input);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getModel().getActivity());
        layoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(layoutManager);
        UserInfo self = UserManager.getInstance().getUser();
        adapter = new ChatMessageAdapter(getModel().getActivity(), getView().getMessages(), self, chatUser);
        recyclerView.setAdapter(adapter);
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                new LoadHistoryTask(ChatPresenter.this).execute();
            }
        });
        // The same viewers the adapter hides partner texts from (not a woman, no VIP) get the banner.
        boolean locked = chatUser.getUid() != null && chatUser.getUid() > 10 && !self.userIsWoman()
                && (self.getVip() == null || self.getVip() < 1);
        getModel().getView(R.id.chat_now_open_id).setVisibility(locked ? View.VISIBLE : View.GONE);
        getModel().getView(R.id.btn_chat_private_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPrivatePic();
            }
        });
        loadHistory();
    }

    /**
     * The spinner's refresh callback runs LoadHistoryTask for the next page.
     */
    public void loadHistory() {
        swipeLayout.post(new StartRefreshRunnable(this));
    }

    /**
     * The text is stored at once as a sending row (ownerUid 1) under a local minid; the sender
     * moves it to the server's minid or marks it failed, and updateSendStatus shows the outcome.
     */
    public void sendChatMessage() {
        String text = inputText.getText().toString();
        if (StringUtils.isNotBlank(text)) {
            long localMinId = System.currentTimeMillis();
            ChatMessage2 message = new ChatMessage2();
            message.setType((short) 1);
            message.setStatus((short) 1);
            message.setText(text);
            message.setFileType(0);
            message.setSendState(1);
            message.setChatId(chatUser.getUid());
            message.setGroupId(UserManager.getInstance().getUid());
            message.setSeq(localMinId / 1000);
            message.setFromUid(localMinId / 1000);
            message.setTime(localMinId);
            message.setOwnerUid(1L);
            LoveApplication.getInstance().getUserDbManager().insertMessage(message);
            showNewMessage(message);
            inputText.setText("");
            ChatMessageSender.getInstance().sendMessage(getModel().getActivity(), chatUser, text, localMinId, new SendMessageCallback(this));
        }
    }

    /**
     * true: sent, the row's send state is cleared; false: failed, the row shows the retry icon.
     */
    void updateSendStatus(boolean success, Long minId) {
        for (ChatMessage2 message : getView().getMessages()) {
            if (minId.equals(message.getTime())) {
                message.setOwnerUid(success ? null : 2L);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 请求查看私照: the saved request row is added to the list.
     */
    public void requestPrivatePic() {
        ChatMessageSender.getInstance().requestPrivatePic(getModel().getActivity(), chatUser, new SendCallback() {
            @Override
            public void onMessageSent(Long status) {
            }

            @Override
            public void onMessageSaved(ChatMessage chatMessage, ChatMessage2 mine, Long minId) {
                showNewMessage(mine);
            }
        });
    }

    private void showNewMessage(ChatMessage2 message) {
        getView().getMessages().add(0, message);
        adapter.notifyDataSetChanged();
        scrollToLatest();
    }

    public void openVip() {
        IntentUtils.startActivity(getModel().getActivity(), UpgradeVipActivity.class);
    }

    public void scrollToLatest() {
        recyclerView.scrollToPosition(0);
    }

    public void showReportDialog() {
        if (reportDialog == null) {
            reportDialog = new CommonDialog(getModel().getActivity(),
                    R.string.report, R.string.report_tips, R.string.cancel, R.string.sure, new ReportConfirmListener(this));
            reportDialog.setOnDismissListener(new ReportDismissListener(this));
            reportDialog.setCanceledOnTouchOutside(true);
            reportDialog.show();
        }
    }

    /**
     * 离开时标记已读
     */
    public void refreshIfUnread() {
        ApiService.markMessageRead(chatUser.getUid(), new IgnoreResultCallback(this), hashCode());
    }

    /**
     * 2015: a message received from this partner is shown at once.
     */
    @Override
    public void onEventMainThread(MessageEvent2 event) {
        super.onEventMainThread(event);
        if (event.getCode() == 2015) {
            ChatMessage2 message = (ChatMessage2) event.getData();
            if (chatUser.getUid().equals(message.getChatId())) {
                showNewMessage(message);
            }
        }
    }
}
