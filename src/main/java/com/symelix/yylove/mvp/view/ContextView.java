/*
 * View contract offering id lookup, a Context, and requests to finish the screen or open the login
 * activity.
 */
package com.symelix.yylove.mvp.view;

import android.content.Context;
import android.view.View;

import com.symelix.yylove.mvp.PresenterModel;

public interface ContextView extends PresenterModel {
    <T extends View> T getView(int id);
    void finishActivity();
    void jumpToLoginActivity();
    Context getContext();
}
