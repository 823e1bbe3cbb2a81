/*
 * View contract that gives a presenter views looked up by id and the hosting BaseActivity.
 */
package com.symelix.yylove.mvp.view;

import android.view.View;

import com.symelix.yylove.activity.base.BaseActivity;
import com.symelix.yylove.mvp.PresenterModel;

public interface ActivityView extends PresenterModel {
     <T extends View> T getView(int id);

     BaseActivity getActivity();

}
