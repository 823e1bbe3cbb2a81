/*
 * View contract with id lookup, the host BaseActivity, and sendLoadIng to toggle a loading
 * indicator.
 */
package com.symelix.yylove.mvp.view;

import android.view.View;

import com.symelix.yylove.activity.base.BaseActivity;
import com.symelix.yylove.mvp.PresenterModel;

public interface LoadingView extends PresenterModel {
    <T extends View> T getView(int id);

    void sendLoadIng(boolean isShow);

    BaseActivity getActivity();
}
