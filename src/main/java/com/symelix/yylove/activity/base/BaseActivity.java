/*
 * Common base for the app's screens, built on the permission base activity. onCreate registers the
 * activity on ActivityStack, plays the entry transition, sets the layout, binds ButterKnife,
 * builds the toolbar controller and optionally joins EventBus, with each step switched by an
 * overridable hook. Resume and pause are forwarded to the analytics and Bugtags agents and to an
 * optional Lifecycle presenter; onDestroy undoes the registrations, announces the destruction on
 * EventBus and tears down the loading overlay. A single loading overlay is shared per activity and
 * guarded by isLoadingShow so repeated show or hide calls do not stack.
 */
package com.symelix.yylove.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;

import com.bugtags.library.Bugtags;
import com.symelix.yylove.R;
import com.symelix.yylove.callback.ItemSelectListener;
import com.symelix.yylove.callback.Lifecycle;
import com.symelix.yylove.common.ActivityStack;
import com.symelix.yylove.common.MessageEvent2;
import com.symelix.yylove.common.ToastUtil;
import com.symelix.yylove.permission.activity.PermissionBaseActivity;
import com.symelix.yylove.ui.LoadingOverlay;
import com.symelix.yylove.ui.ToolbarController;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends PermissionBaseActivity implements ItemSelectListener {

    /**
     * Uses the runtime class, so each subclass logs under its own name.
     */
    protected final String TAG = getClass().getSimpleName();

    private ToolbarController mNavBar;
    private LoadingOverlay mLoadingDialog;
    private boolean isLoadingShow;
    private int mState;
    public boolean needLock = true;

    protected abstract int getContentView();

    private Lifecycle mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Taken before anything else; onResume computes the elapsed time once and resets startTime
        // to 0 so later resumes skip it.
        startTime = System.currentTimeMillis();
        ActivityStack.getInstance().push(this);
        // The same transition pair is applied here on entry and again in finish on exit.
        startAnime();
        super.onCreate(savedInstanceState);

        // A layout id of 0 or less skips setContentView, leaving the subclass to set its own
        // content.
        if (getContentView() > 0) {
            setContentView(getContentView());
        }
        if (isApplyButterKnife()) {
            // Runs after setContentView so the annotated views already exist when bound.
            ButterKnife.bind(this);
        }

        if (needCreateNavigitionBar()) {
            mNavBar = new ToolbarController(this);
            // The activity itself becomes the toolbar's item listener, so toolbar clicks reach
            // onItemSelectListener; where is 1 from onCreate and 2 from onResume.
            setNavigationBarStatus(this);
            if (needUpdateNavigationBarOnCreate()){
                updateNavigationBarStyle(mNavBar, 1);
            }
        }
        if (isApplyEventBus()) {
            EventBus.getDefault().register(this);
        }
        // Defers initAfterDecorViewPost to a later main-thread message, after onCreate has
        // returned.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                initAfterDecorViewPost();
            }
        });
    }

    public Context getContext() {
        return this;
    }

    protected void initAfterDecorViewPost() {
    }

    protected boolean needCalligraphyContextWrapper() {
        return true;
    }

    private long startTime;

    @Override
    protected void onResume() {
        super.onResume();
        if (startTime != 0) {
            int duration = (int) (System.currentTimeMillis() - startTime);
            startTime = 0;
        }

        // mNavBar stays null when needCreateNavigitionBar returns false, so no style update
        // happens then.
        if (mNavBar != null && needUpdateNavigationBarOnResume()) {
            updateNavigationBarStyle(mNavBar, 2);
        }
        MobclickAgent.onResume(this);
        Bugtags.onResume(this);

        if (mPresenter != null) {
            mPresenter.resume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public ToolbarController getNavitionBar() {
        return mNavBar;
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        Bugtags.onPause(this);
        super.onPause();
        if (mPresenter != null) {
            mPresenter.pause();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Bugtags.onDispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    public Lifecycle getPresenter() {
        return mPresenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
        // Posted before this activity unregisters, so a subclass registered on EventBus also
        // receives code 2004 with its own hashCode, which subscribers can compare to tell which
        // instance ended.
        EventBus.getDefault().post(new MessageEvent2<>(2004, hashCode()));
        if (isApplyEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        if (isApplyButterKnife()) {
            ButterKnife.unbind(this);
        }
        // Removes any overlay at once so none outlives the activity.
        hideLoadingView(true);
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    /**
     * Only called when isApplyEventBus returned true at creation, since registration depends on
     * it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent2 eventMessage) {
        if (eventMessage != null) {
            onEventComing(eventMessage);
        }
    }

    protected void onEventComing(MessageEvent2 eventMessage) {
    }

    public void setPresenter(Lifecycle presenter) {
        // A non-null presenter is started as soon as it is set; passing null just clears it.
        this.mPresenter = presenter;
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the exit animation follows the transition mode chosen for
        // this screen.
        startAnime();
    }

    protected boolean isControlStateBarBySelf() {
        return false;
    }

    private void startAnime() {
        // Returning false from toggleOverridePendingTransition leaves the system default
        // animation; otherwise each mode selects one in/out animation pair.
        if (toggleOverridePendingTransition()) {
            switch (getOverridePendingTransitionMode()) {
                case LEFT:
                    overridePendingTransition(R.anim.left_in,
                            R.anim.left_out);
                    break;
                case RIGHT:
                    overridePendingTransition(R.anim.right_in,
                            R.anim.right_out);
                    break;
                case TOP:
                    overridePendingTransition(R.anim.top_in,
                            R.anim.top_out);
                    break;
                case BOTTOM:
                    overridePendingTransition(R.anim.bottom_in,
                            R.anim.bottom_out);
                    break;
                case BOTTOMSLOW:
                    overridePendingTransition(R.anim.bottom_in_slow,
                            R.anim.bottom_out_slow);
                    break;
                case SCALE:
                    overridePendingTransition(R.anim.scale_in,
                            R.anim.scale_out);
                    break;
                case FADE:
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    break;
            }
        }

    }

    // 获取主题色内容
    protected int getColorPrimary() {
        // resolveRefs is true, so a colorPrimary that refers to another resource is followed to
        // the final color value held in data.
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        return typedValue.data;
    }

    public void showToast(String msg) {
        // Null or empty messages are dropped; the -1 code is not used by the two-argument overload
        // here.
        if (!TextUtils.isEmpty(msg)) {
            showToast(-1, msg);
        }
    }

    public void showToast(int errorCode, String msg) {
        ToastUtil.getInstance().showMessage(msg);
    }

    public boolean isLoadingShow() {
        return isLoadingShow;
    }

    public void showLoadingView(boolean loadingCancelable) {
        // Repeated calls while shown do nothing; the overlay is created lazily once and reused.
        if (!isLoadingShow) {
            isLoadingShow = true;
            if (mLoadingDialog == null) {
                mLoadingDialog = LoadingOverlay.create(this);
            }
            mLoadingDialog.show(loadingCancelable);
        }
    }

    public void hideLoadingView(boolean immediately) {

        // Only acts while the overlay is marked shown: true removes it at once, false calls
        // onStepComplete instead.
        if (isLoadingShow && mLoadingDialog != null) {
            isLoadingShow = false;
            if (immediately) {
                mLoadingDialog.removeOverlay();
            } else {
                mLoadingDialog.onStepComplete();
            }
        }
    }

    protected TransitionMode getOverridePendingTransitionMode() {
        // Default for every screen unless a subclass overrides it.
        return TransitionMode.RIGHT;
    }

    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    protected boolean isApplyButterKnife() {
        return true;
    }

    protected boolean isApplyEventBus() {
        // EventBus is off by default; subclasses that need onEventComing must return true.
        return false;
    }

    protected boolean needCreateNavigitionBar() {
        return true;
    }

    public boolean needUpdateNavigationBarOnCreate() {
        return true;
    }

    public boolean needUpdateNavigationBarOnResume() {
        return false;
    }

    public void setNavigationBarStatus(ItemSelectListener listener) {
        if (mNavBar != null) {
            mNavBar.setItemSelectListener(listener);
        }
    }
    @Override
    public boolean onItemSelectListener(int id) {
        // A NO_ID selection closes the screen; every id returns true.
        if(id == View.NO_ID){
            finish();
        }
        return true;
    }

    public void updateNavigationBarStyle(ToolbarController navigationBar, int where) {

    }

    @Override
    protected String getRationale4NeverAskAgain() {
        return getString(R.string.prompt_we_need_pro);
    }

    @Override
    public void onPermissionCusDenied(int requestCode, List<String> permissions) {

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> permissions) {

    }
}
