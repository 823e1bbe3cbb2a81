/*
 * Profile tab screen whose content is driven by MineInfoPresenter, which reaches views through
 * getView and the host activity through getThisActivity. The fragment subscribes to EventBus and
 * answers code 2028 by showing the activity's loading view and asking the presenter for the user's
 * info. Every other code is ignored.
 */
package com.symelix.yylove.fragment;

import android.os.Bundle;
import android.view.View;

import com.symelix.yylove.R;
import com.symelix.yylove.activity.base.BaseActivity;
import com.symelix.yylove.common.MessageEvent2;
import com.symelix.yylove.fragment.base.BaseFragment;
import com.symelix.yylove.mvp.presenter.MineInfoPresenter;
import com.symelix.yylove.mvp.view.ThisActivityView;

/**
 * 个人中心
 */
public class MineFragment extends BaseFragment implements ThisActivityView {
    private MineInfoPresenter presenter;
    @Override
    public <T extends View> T getView(int viewId) {
        return rootView.findViewById(viewId);
    }
    @Override
    public BaseActivity getThisActivity() {
        return activity ;
    }
    @Override
    public boolean needsNavigationBar() {
        return false;
    }
    @Override
    protected void initViews() {
        presenter = new MineInfoPresenter(this) ;
        setPresenter(presenter);
    }
    @Override
    protected void onVisible() {
    }
    /**
     * Replaces the base subscriber outright, so handleEvent is never called for this fragment.
     * Before initViews the presenter is null, so a 2028 event does nothing.
     */
    @Override
    public void onEventMainThread(MessageEvent2 event) {
        int code = event.getCode();
        switch (code) {
            //请求我的信息的指令
            case 2028:
                if (presenter != null) {
                    showLoading(true);
                    presenter.requestMyInfo();
                }
                break;
            default:
                break;
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }
    @Override
    protected boolean usesEventBus() {
        return true;
    }
    public static MineFragment newInstance(String param1) {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        args.putString("param", param1);
        fragment.setArguments(args);
        return fragment;
    }
}
