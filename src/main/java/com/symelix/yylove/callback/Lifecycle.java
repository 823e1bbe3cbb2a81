/*
 * Four lifecycle hooks, which BasePresenter implements to drive tracker registration and
 * visibility.
 */
package com.symelix.yylove.callback;

/**
 * 生命周期接口
 */
public interface Lifecycle {

    void start();

    void resume();

    void pause();

    void destroy();
}
