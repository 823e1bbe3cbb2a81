package com.symelix.yylove.mvp;

/**
 * 模型接口，供 Presenter 基类使用
 */
public interface PresenterModel {}
