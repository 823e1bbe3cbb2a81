package com.symelix.yylove.mvp.presenter;

import com.google.gson.Gson;
import com.symelix.yylove.api.callback.ApiCallback;
import com.symelix.yylove.api.model.RespMyInfoClass;
import com.symelix.yylove.common.UserManager;
import com.symelix.yylove.utils.PreferenceHelper;

class MineInfoCallback extends ApiCallback {
    final MineInfoPresenter presenter;

    MineInfoCallback(MineInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object result) {
        RespMyInfoClass eo = (RespMyInfoClass)result;
        this.presenter.getModel().getThisActivity().hideLoadingView(true);
        if ("0000".equalsIgnoreCase(eo.getStatus())) {
            MineInfoPresenter.deliverMyInfo(this.presenter, eo);
            // These changes happen after the response is shown, so they affect only the stored
            // user and the cache, not the current screen.
            if ((eo.getData().getUserHead() != null) && (eo.getData().getUserHead().getHead() != null)) {
                eo.getData().getUserInfo().setCheckingHead(eo.getData().getUserHead().getHead());
            }

            if ((eo.getData().getUserHead() != null) && (eo.getData().getUserHead().getPubStatus() != null)) {
                eo.getData().getUserInfo().setHeadStatus(eo.getData().getUserHead().getPubStatus());
            }
            UserManager.getInstance().setUser(eo.getData().getUserInfo());

            PreferenceHelper helper = new PreferenceHelper(this.presenter.getModel().getThisActivity());
            Gson gson = new Gson();
            String date = gson.toJson(eo);
            // Stored per user so LoadLocalDataThread can show this response first on the next
            // launch.
            helper.put("sp_mine_data" + UserManager.getInstance().getUid2(), date);
        }
    }
}
