/*
 * Base class that ties a presenter, EventBus registration, hidden-state restore and navigation-bar
 * updates to the fragment lifecycle. Views are set up lazily: the private lazyLoad is called from
 * onActivityCreated and from the first setUserVisibleHint(true), and only the second of those
 * calls runs initViews. After that, onResume, onPause and later visibility hints pass on to the
 * presenter and to the onVisible and onInvisible hooks. Status codes 1, 2 and 3 tell updateNavBar
 * why it was called. Subclasses opt into EventBus through usesEventBus and receive events in
 * handleEvent.
 */
package com.symelix.yylove.fragment.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symelix.yylove.activity.base.BaseActivity;
import com.symelix.yylove.callback.ItemSelectListener;
import com.symelix.yylove.common.MessageEvent2;
import com.symelix.yylove.mvp.DefaultPresenter;
import com.symelix.yylove.ui.ToolbarController;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 1、onViewCreated 可在方法中监听EventBus，onDestroyView 解绑
 * 2、加入懒加载等
 */
public abstract class BaseFragment extends Fragment implements ItemSelectListener {

    protected final String className = getClass().getSimpleName();
    /**
     * Host activity, cast in onCreate; a host that is not a BaseActivity throws ClassCastException
     * there.
     */
    public BaseActivity activity;
    protected View rootView;

    /**
     * Bundle key under which onSaveInstanceState stores isHidden for onCreate to read back.
     */
    private final String hiddenStateKey = "isHidden";
    protected abstract int getLayoutId();
    protected abstract void initViews(); //用于初始化必须的视图，由lazyLoad调用
    /**
     * The first onResume is skipped, so presenter.resume and the status-2 nav-bar update run only
     * when coming back from a pause.
     */
    private boolean firstResume = true;
    /**
     * The first visible hint starts lazy loading instead of calling onVisible; the first hidden
     * hint goes to onFirstHidden.
     */
    private boolean firstVisible = true;
    private boolean firstHidden = true;
    private DefaultPresenter presenter;
    /**
     * Destroys the presenter it replaces and starts the new one at once. Passing null clears it,
     * and the lifecycle hooks then skip it.
     */
    public void setPresenter(DefaultPresenter presenter) {
        if (this.presenter != null)
            this.presenter.destroy();
        this.presenter = presenter;
        if (this.presenter != null)
            this.presenter.start();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (BaseActivity) getActivity();
        if (savedInstanceState != null) {
            boolean isSupportHidden = savedInstanceState.getBoolean(hiddenStateKey, false);
            //恢复隐藏状态
            if (isSupportHidden) {
                // Commits a hide transaction so a fragment saved while hidden comes back hidden.
                getFragmentManager().beginTransaction().hide(this).commit();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(hiddenStateKey, isHidden());
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    //是否需要navigation bar
    public boolean needsNavigationBar() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with unregistering in onDestroyView, so a subclass is subscribed only while its
        // view exists.
        if (usesEventBus())
            EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // One of the two calls lazyLoad needs before initViews runs.
        lazyLoad();
    }
    public void showLoading(boolean load) {
        // activity is set only in onCreate, so this must not be called before then.
        activity.showLoadingView(load);
    }
    @Override
    public void onDestroyView() {
        if (usesEventBus())
            EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Clears the support library's private child fragment manager field by reflection, so
            // the next attach builds a new one. If the field is missing or cannot be accessed,
            // detaching throws a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
        } else {

            if (presenter != null)
                presenter.resume();

            // The visibility hook and nav-bar status 2 apply only when this is the fragment the
            // user is seeing.
            if (getUserVisibleHint()) {
                onVisible();
                //2: onResume时设置navigation bar
                if (shouldUpdateNavBarOnResume())
                    updateNavBar(activity.getNavitionBar(), 2);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the fragment the user is seeing gets onInvisible on pause; the presenter is paused
        // either way.
        if (getUserVisibleHint())
            onInvisible();

        if (presenter != null)
            presenter.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //fragment销毁时，发送该消息
        EventBus.getDefault().post(new MessageEvent2<>(2004, this.hashCode()));
        if (presenter != null)
            presenter.destroy();
    }

    /**
     * fragment加载时执行
     */
    protected void onVisible() { }

    /**
     * fragment对应的Activity可操作时
     */
    public boolean shouldUpdateNavBarOnResume() { return false; }

    /**
     * 接口方法
     */
    public void updateNavBar(ToolbarController view, int navStatus) { }

    /**
     * The first hidden hint falls back to onInvisible; subclasses can override this to handle it
     * differently.
     */
    protected void onFirstHidden() { onInvisible();}

    /**
     * fragment隐藏时执行
     */
    protected void onInvisible() { }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.d("tag" , "basefragment setUserVisibleHint isVisibleToUser="+isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        // In a pager, the first true hint calls lazyLoad. Later true hints call onVisible and,
        // when a nav bar is needed, update it with status 3.
        if (isVisibleToUser) {//fragment显示
            if (firstVisible) {
                firstVisible = false;
                Log.d("tag" , "basefragment true isVisibleToUser="+isVisibleToUser);
                lazyLoad();
            } else {
                onVisible();
                //设置navigation bar，3: 再次可见
                if (needsNavigationBar()) {
                    activity.setNavigationBarStatus(this);
                    updateNavBar(activity.getNavitionBar(), 3);
                }
            }
        } else {
            if (firstHidden) {
                firstHidden = false;
                onFirstHidden();
            } else {
                onInvisible();
            }
        }
    }

    //用于初始化view
    private synchronized void lazyLoad() {
        // prepared starts false, so the first call only sets the flag and the second runs
        // initViews. With onActivityCreated and the first visible hint as the callers, initViews
        // waits until both have happened, in either order. A fragment that never gets a true
        // visibility hint never runs initViews.
        if (prepared) {
            initViews();

            //设置navigation bar，1: 懒加载
            if (needsNavigationBar()) {
                activity.setNavigationBarStatus(this);
                updateNavBar(activity.getNavitionBar(), 1);
            }
        } else {
            prepared = true;
        }
    }

    private boolean prepared;

    //一些接口方法
    @Override
    public boolean onItemSelectListener(int id) {
        // View.NO_ID (the navigation button) finishes the host activity. Every id is reported as handled.
        if (id == View.NO_ID)
            getActivity().finish();
        return true;
    }

    ///////////////////////////////////////////////////////////////////////////
    // EventBus methods
    ///////////////////////////////////////////////////////////////////////////
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent2 event) {
        // Receives every MessageEvent2; subclasses filter by code in handleEvent.
        if (event != null)
            handleEvent(event);
    }

    protected void handleEvent(MessageEvent2 event) { }

    /**
     * Subclasses return true to be registered on EventBus in onViewCreated and unregistered in
     * onDestroyView.
     */
    protected boolean usesEventBus() {
        return false;
    }
}
