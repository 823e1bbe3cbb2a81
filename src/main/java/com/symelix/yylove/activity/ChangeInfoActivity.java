/*
 * Opens the profile edit screen and hands its work to a ProfileEditPresenter. In onCreate the
 * optional "degreeConfirm" extra (false when absent) sets the presenter's education lock, and then
 * the user's info is bound and a "myinfo_edit" event is logged. The save menu item is handled by
 * ChangeInfoMenuListener. A new avatar path is passed to the presenter for upload, and the soft
 * keyboard is hidden when the screen is destroyed.
 */
package com.symelix.yylove.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.symelix.yylove.R;
import com.symelix.yylove.activity.base.TakePhotoActivity;
import com.symelix.yylove.activity.base.TransitionMode;
import com.symelix.yylove.mvp.presenter.ProfileEditPresenter;
import com.symelix.yylove.mvp.view.ContextView;
import com.symelix.yylove.ui.ToolbarController;
import com.symelix.yylove.utils.EventUtils;

public class ChangeInfoActivity extends TakePhotoActivity implements  ContextView {

    private Context mContext = null;
    private InputMethodManager mImm;
    ProfileEditPresenter mPresenter;
    private boolean mDegreeConfirm = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mContext = this;

        Bundle bundle = getIntent().getExtras();

        // With no extras at all, education stays unlocked.
        if(null !=  bundle){
            mDegreeConfirm = bundle.getBoolean("degreeConfirm", false);
        }

        mPresenter = new ProfileEditPresenter(this);
        setPresenter(mPresenter);

        mPresenter.setEducationLocked(mDegreeConfirm);
        mPresenter.bindUserInfo();

        EventUtils.onEvent(this, "myinfo_edit");
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.RIGHT;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_change_info;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
            // Uses the nickname field's window token to close the soft keyboard when the screen is
            // torn down.
            hideInput();
    }

    private void hideInput(){
        if (null != mImm){
            mImm.hideSoftInputFromWindow(getView(R.id.layout_nickname).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected boolean needCreateNavigitionBar() {
        return true;
    }

    @Override
    public void updateNavigationBarStyle(ToolbarController controller, int where) {
        controller.setTitleRes(R.string.change_info);
        controller.setNavigationIcon(R.drawable.ic_back_white);
        // Adds a save menu item; its clicks go to ChangeInfoMenuListener, which is given this
        // activity.
        controller.setMenuItems(new int[]{R.menu.menu_save});
        controller.getToolbar().setOnMenuItemClickListener(new ChangeInfoMenuListener(this));
    }

    @Override
    public void alterUserinfoHead(String path) {
        // Does nothing if no presenter has been created yet.
        if(mPresenter != null){
            mPresenter.uploadAvatar(path);
        }
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public <T extends View>  T getView(int id){
        return (T) findViewById(id);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    /**
     * Left empty, so a request to go to login has no effect on this screen.
     */
    @Override
    public void jumpToLoginActivity() {

    }
}
