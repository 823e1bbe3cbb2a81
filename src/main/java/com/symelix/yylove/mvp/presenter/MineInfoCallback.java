/*
 * Handles a successful getMyInfo response. It first hides the loading view, and it continues only
 * when the status equals "0000" (compared case-insensitively). It then renders the data, copies
 * the head and pubStatus from getUserHead() into the user info, and stores that user in
 * UserManager. Finally it caches the whole response as JSON for LoadLocalDataThread to read on the
 * next start. Any other status changes nothing except hiding the loader.
 */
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
        RespMyInfoClass myInfo = (RespMyInfoClass)result;
        this.presenter.getModel().getThisActivity().hideLoadingView(true);
        if ("0000".equalsIgnoreCase(myInfo.getStatus())) {
            // Rendering happens before the head fields are copied below; showMyInfo reads the head
            // from getUserHead() on its own.
            MineInfoPresenter.deliverMyInfo(this.presenter, myInfo);
            if ((myInfo.getData().getUserHead() != null) && (myInfo.getData().getUserHead().getHead() != null)) {
                myInfo.getData().getUserInfo().setCheckingHead(myInfo.getData().getUserHead().getHead());
            }

            if ((myInfo.getData().getUserHead() != null) && (myInfo.getData().getUserHead().getPubStatus() != null)) {
                myInfo.getData().getUserInfo().setHeadStatus(myInfo.getData().getUserHead().getPubStatus());
            }
            UserManager.getInstance().setUser(myInfo.getData().getUserInfo());

            PreferenceHelper helper = new PreferenceHelper(this.presenter.getModel().getThisActivity());
            Gson gson = new Gson();
            String json = gson.toJson(myInfo);
            // The key is built after setUser, so it uses whatever uid UserManager reports at this
            // point. The saved JSON already includes the copied head fields.
            helper.put("sp_mine_data" + UserManager.getInstance().getUid(), json);
        }
    }
}
