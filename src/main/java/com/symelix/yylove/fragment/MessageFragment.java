/*
 * Message tab screen that hands its list work to MessageListPresenter. The presenter gets views
 * through findView and the host activity through getHostActivity. initViews creates the presenter,
 * lets setPresenter destroy any earlier one and start it, and only then calls initView on it.
 * lazyLoad titles the toolbar and adds a menu whose service-message item opens a chat screen.
 */
package com.symelix.yylove.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.symelix.yylove.R;
import com.symelix.yylove.activity.ChatActivity;
import com.symelix.yylove.activity.base.BaseActivity;
import com.symelix.yylove.api.model.UserInfo;
import com.symelix.yylove.fragment.base.BaseFragment;
import com.symelix.yylove.mvp.presenter.MessageListPresenter;
import com.symelix.yylove.mvp.view.ActivityHost;
import com.symelix.yylove.utils.IntentUtils;

/**
 * 消息Fragment
 */
public class MessageFragment extends BaseFragment implements ActivityHost {
    private MessageListPresenter presenter;

    @Override
    protected void initViews() {
         presenter = new MessageListPresenter(this) ;
         setPresenter(presenter);
         presenter.initView();
    }

    @Override
    public boolean needsNavigationBar() {
        return false;
    }

    @Override
    public void lazyLoad() {
        // 设置toolbar
        Toolbar toolbar = findView(R.id.common_toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        TextView tv = findView(R.id.tv_middle_content);
        tv.setText(activity.getString(R.string.message_name));
        toolbar.inflateMenu(R.menu.menu_message);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_service_message:
                        // Builds a fixed chat partner with uid 1, the app name as nickname and sex
                        // 2, and passes it to ChatActivity under the extra key userinfo_intent.
                        UserInfo user = new UserInfo();
                        user.setUid(1L);
                        user.setNick(activity.getString(R.string.app_name));
                        user.setSex(2);
                        IntentUtils.startActivity(activity, ChatActivity.class, "userinfo_intent", user);
                        break;
                }
                // Every menu item is reported as handled, including ids that match no case.
                return true;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }
    public static MessageFragment newInstance(String param1) {
        MessageFragment fragment = new MessageFragment();
        Bundle args = new Bundle();
        args.putString("param", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public <T extends View> T findView(int viewId) {
        return rootView.findViewById(viewId);
    }

    @Override
    public BaseActivity getHostActivity() {
        return this.activity ;
    }
}
