/*
 * Base presenter that holds a model and a view and ties the Lifecycle calls to the shared
 * PresenterTracker. Three overridable switches decide whether the constructor registers with
 * EventBus and the cache list, and whether start and resume register with the tracker and set the
 * view's enabled state from the tracker's active flag. destroy undoes all of these registrations.
 */
package com.symelix.yylove.mvp;

import com.symelix.yylove.callback.Lifecycle;
import com.symelix.yylove.common.MessageEvent2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presenter 基类
 */
public class BasePresenter<T extends PresenterModel, U extends ToggleState> implements Lifecycle {


    /**
     * getClass is dynamic, so this holds the concrete subclass's simple name.
     */
    public final String tag = getClass().getSimpleName();


    private T model;

    U view;

    /**
     * The switches are called here, before subclass field initializers run, so an override must
     * not depend on subclass fields.
     */
    public BasePresenter(T model) {
        this.model = model;
        if (isEventBusEnabled()) {
            EventBus.getDefault().register(this);
        }
        // 启用缓存跟踪时, 注册到 PresenterTracker 的缓存列表
        if (isCacheTracked()) {
            // Stays in the cache list until destroy, whether or not start ever runs.
            PresenterTracker.getInstance().registerCache(this);
        }
    }

    public void setView(U view) {
        this.view = view;
    }

    /**
     * Gives EventBus a subscriber method, which register requires when isEventBusEnabled is true.
     * Subclasses override it to receive MessageEvent2 on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent2 event) {
    }

    /**
     * 标记页面开始
     * 启用可见性跟踪时, 注册到 {@link PresenterTracker}
     */
    @Override
    public void start() {
        started = true;
        // Registration happens on start, not in the constructor, so only started presenters are
        // tracked.
        if (isVisibilityTracked()) {
            PresenterTracker.getInstance().register(this);
        }
    }


    /**
     * 恢复页面活动
     * 启用可见性跟踪时, 按 {@link PresenterTracker} 的状态显示或隐藏
     */
    @Override
    public void resume() {
        resumed = true;
        if (isVisibilityTracked()) {
            if (PresenterTracker.getInstance().isActive()) {
                if (view != null)
                    getView().enable();
                // Has no effect unless start already registered this presenter.
                PresenterTracker.getInstance().showIfHidden(this);
            } else {
                if (view != null)
                    getView().disable();
                PresenterTracker.getInstance().hideIfVisible(this);
            }
        }
        if (isCacheTracked()) {
        }
    }

    @Override
    public void pause() {
        resumed = false;
    }

    @Override
    public void destroy() {
        started = false;
        // Called whatever the switches return, because unregister ignores presenters that were
        // never registered.
        PresenterTracker.getInstance().unregister(this);
        if (isEventBusEnabled()) {
            EventBus.getDefault().unregister(this);
        }
        if (isCacheTracked()) {
            PresenterTracker.getInstance().unregisterCache(this);
        }
    }


    private boolean started;

    private boolean resumed;

    /**
     * The tracker reads this flag so that it only shows hidden presenters and only hides visible
     * ones.
     */
    private boolean visible;

    /**
     * Dereferences the view, so setView must have run before the tracker shows this presenter.
     */
    public void show() {
        visible = true;
        getView().enable();
    }

    public void hide() {
        visible = false;
        getView().disable();
    }

    public boolean isVisible() {
        return visible;
    }

    public U getView() {
        return view;
    }

    protected boolean isEventBusEnabled() {
        return false;
    }

    protected boolean isVisibilityTracked() {
        return false;
    }

    protected boolean isCacheTracked() {
        return false;
    }

    public T getModel() {
        return model;
    }

}
