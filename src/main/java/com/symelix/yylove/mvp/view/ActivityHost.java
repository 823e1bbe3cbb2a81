package com.symelix.yylove.mvp.view;

import android.view.View;

import com.symelix.yylove.activity.base.BaseActivity;
import com.symelix.yylove.mvp.PresenterModel;

/**
 * The host comes from getHostActivity; findView looks views up by id.
 */
public interface ActivityHost extends PresenterModel {
    <T extends View> T findView(int id);
    void lazyLoad();
    BaseActivity getHostActivity();
}
