/*
 * Minimal view contract: id lookup plus getThisActivity for the hosting BaseActivity.
 */
package com.symelix.yylove.mvp.view;

import android.view.View;

import com.symelix.yylove.activity.base.BaseActivity;
import com.symelix.yylove.mvp.PresenterModel;

public interface ThisActivityView extends PresenterModel {
    <T extends View> T getView(int id);

    BaseActivity getThisActivity();
}
