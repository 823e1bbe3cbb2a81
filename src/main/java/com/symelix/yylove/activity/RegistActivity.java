/*
 * First registration screen, acting as the view side of RegistPresenter. The activity only hands
 * out its context and views through the ContextView methods, while the presenter, registered with
 * the base class in onCreate, drives the form. The presenter calls back jumpToLoginActivity or
 * finishActivity to navigate. On destroy, the presenter's location lookup is stopped and the soft
 * keyboard is hidden.
 */
package com.symelix.yylove.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.symelix.yylove.R;
import com.symelix.yylove.activity.base.BaseActivity;
import com.symelix.yylove.activity.base.TransitionMode;
import com.symelix.yylove.mvp.presenter.RegistPresenter;
import com.symelix.yylove.mvp.view.ContextView;
import com.symelix.yylove.ui.ToolbarController;
import com.symelix.yylove.utils.IntentUtils;

public class RegistActivity extends BaseActivity implements ContextView {

    private RegistPresenter mPresenter;

    /**
     * Set to this in onCreate, so getContext returns null if called before that.
     */
    private Context mContext = null;

    private InputMethodManager mImm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImm =  (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        mContext = this;
        mPresenter = new RegistPresenter(this);
        setPresenter(mPresenter);
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * Unchecked cast: the caller's target type decides the view type, so a wrong type fails with
     * ClassCastException where the result is assigned.
     */
    @Override
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.RIGHT;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_regist;
    }


    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected boolean needCreateNavigitionBar() {
        return true;
    }

    @Override
    public void updateNavigationBarStyle(ToolbarController controller, int where) {
        controller.setTitleRes(R.string.vip_regist);
        controller.setNavigationIcon(R.drawable.ic_back_white);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter's location lookup is stopped here, and the soft keyboard is then dismissed
        // using the tv_regist view.
        mPresenter.stopLocation();
        hideInput();
    }

    /**
     * Uses the window token of the tv_regist view, and is skipped when the input method service
     * was not available.
     */
    private void hideInput(){
        if(mImm != null){
            mImm.hideSoftInputFromWindow(getView(R.id.tv_regist).getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void jumpToLoginActivity() {
        IntentUtils.startActivity(this, LoginActivity.class);
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
