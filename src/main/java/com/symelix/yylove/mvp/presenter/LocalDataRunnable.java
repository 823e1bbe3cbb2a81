/*
 * Runs on the main thread with the cached JSON string, parses it with Gson into RespMyInfoClass
 * and hands it to the presenter for display.
 */
package com.symelix.yylove.mvp.presenter;

import com.google.gson.Gson;
import com.symelix.yylove.api.model.RespMyInfoClass;
import com.symelix.yylove.utils.StringUtils;

class LocalDataRunnable implements Runnable {
    final LoadLocalDataThread thread;
    final String data;

    LocalDataRunnable(LoadLocalDataThread thread, String data) {
        this.thread = thread;
        this.data = data;
    }

    @Override
    public void run() {
        // An empty string means nothing has been cached yet, so nothing is rendered from the
        // cache.
        if (StringUtils.isNotEmpty(data)) {
            Gson gson = new Gson();
            RespMyInfoClass myInfo = gson.fromJson(data, RespMyInfoClass.class);
            MineInfoPresenter.deliverMyInfo(thread.presenter, myInfo);
        }
    }
}
