/*
 * Registration step that collects base information, driven by a presenter of type
 * BirthdayFragment. onCreate takes the ReqReg from the "registBundle" extra, binds it to the
 * presenter with bindData, then registers the presenter with the base class. The activity itself
 * only supplies context, views and a finish hook through ContextView. It hides the soft keyboard
 * when destroyed.
 */
package com.symelix.yylove.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.symelix.yylove.R;
import com.symelix.yylove.activity.base.BaseActivity;
import com.symelix.yylove.activity.base.TransitionMode;
import com.symelix.yylove.api.model.ReqReg;
import com.symelix.yylove.common.MessageEvent2;
import com.symelix.yylove.mvp.presenter.BirthdayFragment;
import com.symelix.yylove.mvp.view.ContextView;
import com.symelix.yylove.ui.ToolbarController;

public class RegistSecondActivity extends BaseActivity implements ContextView {

    private BirthdayFragment mPresenter;

    /**
     * Set to this in onCreate, so getContext returns null until then.
     */
    private Context mContext = null;

    private InputMethodManager mImm;

    /**
     * Request carried over from the earlier registration step and handed on to the presenter. It
     * is null when no extras arrive.
     */
    public ReqReg mReqRegist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImm =  (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        mContext = this;
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            // Bundle.get returns Object, so a value of another type under this key fails here with
            // ClassCastException.
            mReqRegist = (ReqReg) extras.get("registBundle");
        }
        mPresenter = new BirthdayFragment(this);
        // Data is bound before setPresenter, so the presenter holds the request from the start.
        mPresenter.bindData(mReqRegist);
        setPresenter(mPresenter);
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * Unchecked cast: the type is inferred from the assignment, so a mismatch surfaces as
     * ClassCastException at the call site.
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
        return R.layout.activity_regist_second;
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
        controller.setTitleRes(R.string.base_info);
        controller.setNavigationIcon(R.drawable.ic_back_white);

    }


    @Override
    protected void onEventComing(MessageEvent2 event) {
        if (null == event)
            return;
        switch (event.getCode()) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideInput();
    }

    private void hideInput(){
        if(mImm != null){
            mImm.hideSoftInputFromWindow(getView(R.id.tv_regist).getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void jumpToLoginActivity() {

    }

}
