package com.symelix.yylove.mvp.view;

import android.view.View;

import com.symelix.yylove.activity.base.BaseActivity;
import com.symelix.yylove.mvp.PresenterModel;

public interface ActivityHolder extends PresenterModel {

   <T extends View> T findView(int id);

    /**
     * As in ActivityHost, the host comes from getHostActivity, and lazyLoad returns nothing.
     */
    BaseActivity getHostActivity();
    void lazyLoad();
}
