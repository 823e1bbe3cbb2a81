/*
 * Shows a one-to-one chat screen for the partner passed in the intent extras and hands loading,
 * sending, VIP and report actions to a ChatPresenter. onCreate reads the partner and publishes it
 * on the LoveApplication singleton. initAfterDecorViewPost clears that partner's unread count in
 * the local IM database, posts EventBus events, builds the presenter and wires the buttons. A
 * layout listener detects the soft keyboard so the presenter can scroll to the newest message.
 * Touch dispatch hides the keyboard when a tap lands outside the focused EditText and outside the
 * bottom bar, and onDestroy clears the partner from the application again.
 */
package com.symelix.yylove.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.symelix.yylove.R;
import com.symelix.yylove.activity.base.BaseActivity;
import com.symelix.yylove.api.model.UserInfo;
import com.symelix.yylove.common.LoveApplication;
import com.symelix.yylove.common.MessageEvent2;
import com.symelix.yylove.mvp.presenter.ChatPresenter;
import com.symelix.yylove.mvp.view.LoadingView;
import com.symelix.yylove.notice.NotificationHelper2;
import com.symelix.yylove.ui.ToolbarController;
import com.symelix.yylove.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class ChatActivity extends BaseActivity implements LoadingView {

    ChatPresenter mPresenter;
    RelativeLayout chatRootview;
    boolean keyBoardShown;
    private RelativeLayout bottomBar;
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NotificationHelper2 notificationHelper = new NotificationHelper2(this, 1);
        notificationHelper.cancel();
        if (getIntent() != null && getIntent().getExtras() != null) {
            // The partner stays null when the intent or its extras are missing;
            // initAfterDecorViewPost then finishes the screen.
            userInfo = (UserInfo) getIntent().getExtras().getSerializable("userinfo_intent");
        }
        // Runs before super.onCreate, so any base-class setup started from there already finds
        // userInfo and the application's current partner set.
        LoveApplication.getInstance().setUserInfo(userInfo);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            // Only uids above 10 trigger the refresh, the same threshold that gates history
            // loading in initAfterDecorViewPost.
            if (userInfo.getUid() != null && userInfo.getUid() > 10) {
                mPresenter.refreshIfUnread();
            }
        }
        LoveApplication.getInstance().setUserInfo(null);
        super.onDestroy();

    }

    @Override
    protected void initAfterDecorViewPost() {
        super.initAfterDecorViewPost();
        // Without a partner there is no chat to show.
        if (userInfo == null) {
            finish();
            return;
        }
        // The returned count is used twice: as the payload of event 2018 and as the condition for
        // loading history. For example, 3 cleared messages for uid 25 posts 3 and loads history,
        // while 0 skips the load.
        int unreadCount = LoveApplication.getInstance().getImDbManager().clearUnreadCount(userInfo.getUid());
        EventBus.getDefault().post(new MessageEvent2<>(2018, unreadCount));
        EventBus.getDefault().post(new MessageEvent2<>(2017, userInfo.getUid()));//聊天页Id
        bottomBar = getView(R.id.relay_chat_bottom_view);
        chatRootview = getView(R.id.relayout_chat_rootview);

        isSystemUId();
        mPresenter = new ChatPresenter(this);
        setPresenter(mPresenter);

        // The partner must be handed to the presenter before loadHistory or any button action can
        // use it.
        mPresenter.setUser(userInfo);
        if (unreadCount > 0 && userInfo.getUid() != null && userInfo.getUid() > 10) {
            mPresenter.loadHistory();
        }

        getView(R.id.btn_chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.sendChatMessage();
            }
        });
        getView(R.id.chat_now_open_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.openVip();
            }
        });

        chatRootview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int heightDifference = chatRootview.getRootView()
                        .getHeight() - chatRootview.getHeight();
                // The root view spans the whole window while chatRootview shrinks when the
                // keyboard takes space. Root 1920 and chat 1100 give 820, above 100, so the
                // keyboard counts as open.
                if (heightDifference > 100) {
                    // 键盘打开
                    if (!keyBoardShown) {
                        if (mPresenter != null)
                            mPresenter.scrollToLatest();
                        com.orhanobut.logger.Logger.d("软键盘打开了", new Object[0]);
                        keyBoardShown = true;
                    }
                } else {
                    keyBoardShown = false;
                }
            }
        });
    }

    public void isSystemUId() {

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_chat;
    }

    @Override
    public void updateNavigationBarStyle(ToolbarController navigationBar, int lifeCycle) {
        // The title is only replaced when the nickname is non-empty; otherwise the bar keeps its
        // default.
        if (userInfo != null && StringUtils.isNotEmpty(userInfo.getNick())) {
            navigationBar.setTitle(userInfo.getNick());
        }
        // The report menu appears from uid 10 upward, so uid 10 gets the menu although history
        // loading needs more than 10.
        if (userInfo != null && userInfo.getUid() != null && userInfo.getUid() >= 10) {
            navigationBar.setMenuItems(new int[]{R.menu.menu_chat});
        }

        navigationBar.setNavigationIcon(R.drawable.ic_back_white);
    }

    @Override
    public boolean onItemSelectListener(int itemId) {
        // Only the report item is handled here, and every id still reaches the base
        // implementation.
        switch (itemId) {
            case R.id.action_chat_report:
                mPresenter.showReportDialog();
                break;
        }

        return super.onItemSelectListener(itemId);
    }

    @Override
    public <T extends View> T getView(int id) {
        // Unchecked cast, so the caller's target type must match the real view class or a
        // ClassCastException follows at the assignment.
        return (T) findViewById(id);
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN can hide the keyboard. Other actions skip Activity's own dispatch and
        // go to the window first, then to onTouchEvent.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            // Taps on the bottom bar leave the keyboard open, so pressing send does not close it.
            if (isInBottomBar(event)) {//点击到了按钮，交给按钮处理事件
                return super.dispatchTouchEvent(event);
            }
            if (isShouldHideInput(view, event)) {//点到了输入框外面

                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // view is non-null here because isShouldHideInput returns false for a null or
                    // non-EditText focus.
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(event);
        }
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    /**
     * 判断按钮事件
     */
    private boolean isInBottomBar(MotionEvent event) {
        // Compares window coordinates from getLocationInWindow with the event's coordinates. The
        // bounds are strict, so a tap on the bar's exact edge counts as outside.
        int leftTop[] = {0, 0};
        //获取底部栏当前的location位置
        if (bottomBar == null) {
            // Looked up lazily in case a touch arrives before initAfterDecorViewPost has assigned
            // the field.
            bottomBar = getView(R.id.relay_chat_bottom_view);
        }
        bottomBar.getLocationInWindow(leftTop);
        int top = leftTop[1];
        int left = leftTop[0];

        if (event.getY() > top && event.getX() > left && event.getX() < left + bottomBar.getWidth() &&
                event.getY() < top + bottomBar.getHeight()) {
            return true;
        }
        return false;
    }

    /**
     * 判断点击的editText是否是当前的输入框
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Returns true only for a focused EditText tapped outside its strict bounds. A tap on its
        // border pixels keeps the keyboard.
        if (v != null && (v instanceof EditText)) {
            int[] inLeftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(inLeftTop);
            int left = inLeftTop[0];
            int top = inLeftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            //判断点击后的位置是否在EditText里面，如果不在则返回true，
            //如果在的话返回false
            return !(event.getX() > left && event.getX() < right && event.getY() > top &&
                    event.getY() < bottom);
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    @Override
    public void sendLoadIng(boolean isShow) {

    }

}
