/*
 * View contract that adds, to id lookup and the host BaseActivity, a request to finish that
 * activity.
 */
package com.symelix.yylove.mvp.view;

import android.view.View;

import com.symelix.yylove.activity.base.BaseActivity;
import com.symelix.yylove.mvp.PresenterModel;

public interface FinishableView extends PresenterModel{

    <T extends View> T getView(int id);

    BaseActivity getActivity();

    void finishThisActivity();
}
