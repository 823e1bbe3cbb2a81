/*
 * A concrete presenter with no overrides, so event bus, visibility and cache tracking all stay
 * off.
 */
package com.symelix.yylove.mvp;

/**
 * 一个简单的 Presenter 定义
 */
public class DefaultPresenter<T extends PresenterModel, U extends ToggleState> extends BasePresenter<T, U> {

    public DefaultPresenter(T model) {
        super(model);
    }
}
