/*
 * Reads the current user's cached profile JSON off the main thread, then posts it to the main
 * looper so that LocalDataRunnable can parse and render it.
 */
package com.symelix.yylove.mvp.presenter;

import android.os.Handler;
import android.os.Looper;

import com.symelix.yylove.common.UserManager;
import com.symelix.yylove.utils.PreferenceHelper;

class LoadLocalDataThread extends Thread {
    final MineInfoPresenter presenter;

    LoadLocalDataThread(MineInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        // The key is "sp_mine_data" plus the current uid, the same key MineInfoCallback writes. A
        // missing entry yields "".
        String data = new PreferenceHelper(this.presenter.getModel().getThisActivity()).get("sp_mine_data" + UserManager.getInstance().getUid(), "");
        Handler handler = new Handler(Looper.getMainLooper());
        // Rendering touches views, so the work is posted to the main thread instead of running
        // here.
        handler.post(new LocalDataRunnable(this, data));
    }
}
