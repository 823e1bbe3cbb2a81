/*
 * Registration step for uploading a head image, built on TakePhotoActivity. onCreate takes the
 * ReqReg carried in the "registBundle" extra and gives it to RegistHeadPresenter through
 * setRequest before registering the presenter with the base class. When the photo flow delivers an
 * image url to alterUserinfoHead, it is passed to the presenter to display. The ContextView
 * methods let the presenter reach views and close the screen.
 */
package com.symelix.yylove.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.symelix.yylove.R;
import com.symelix.yylove.activity.base.TakePhotoActivity;
import com.symelix.yylove.activity.base.TransitionMode;
import com.symelix.yylove.api.model.ReqReg;
import com.symelix.yylove.mvp.presenter.RegistHeadPresenter;
import com.symelix.yylove.mvp.view.ContextView;
import com.symelix.yylove.ui.ToolbarController;

public class RegistFourthActivity extends TakePhotoActivity implements ContextView {

    private RegistHeadPresenter mPresenter;

    private InputMethodManager mImm;

    /**
     * Request from the previous step. It is null when the activity starts without extras, and a
     * ClassCastException is thrown if the extra holds another type.
     */
    public ReqReg mReqRegist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImm =  (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            mReqRegist = (ReqReg) extras.get("registBundle");
        }
        mPresenter = new RegistHeadPresenter(this);
        // The request is handed over before setPresenter, so the presenter already has it when the
        // base class takes over.
        mPresenter.setRequest(mReqRegist);
        setPresenter(mPresenter);
    }

    @Override
    public void alterUserinfoHead(String url) {
        // Guards against a callback arriving before onCreate has created the presenter.
        if (null != mPresenter)
            mPresenter.showHeadImage(url);
    }

    @Override
    public Context getContext() {
        // Returns the activity itself, so unlike the sibling registration screens it never yields
        // null.
        return this;
    }

    @Override
    public <T extends View> T getView(int id) {
        // Unchecked cast whose type is inferred from the assignment; a mismatch surfaces as
        // ClassCastException at the call site.
        return (T) findViewById(id);
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.RIGHT;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_regist_fourth;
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
        controller.setTitleRes(R.string.upload_head);
        controller.setNavigationIcon(R.drawable.ic_back_white);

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
