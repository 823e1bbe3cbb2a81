package com.symelix.yylove.activity;

import com.symelix.yylove.activity.base.BaseActivity;
import com.symelix.yylove.api.callback.ApiCallback;
import com.symelix.yylove.api.model.RespBase;
import com.symelix.yylove.common.MessageEvent2;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 专门为用作删除网络 照片而使用的特殊操作 通过 Ids 是的相册得到删除     ,并得到网络通信回调
 */
class InternetAlbumActivity$1 extends ApiCallback {

    final InternetAlbumActivity activity;
    final List albumList;

    InternetAlbumActivity$1(InternetAlbumActivity activity, List albumList){
        this.activity = activity;
        // Kept so that a successful response removes exactly the photos that were sent.
        this.albumList = albumList;
    }

    @Override
    public void onSuccess(Object response) {
        final RespBase mResp = (RespBase) response;
        // The loading view and the server message are shown whatever the status.
        activity.hideLoadingView(true);
        ((BaseActivity)activity.mContext).showToast(mResp.getMessage());

        // Only status "0000" removes the photos locally and posts event 2028.
        if ("0000".equalsIgnoreCase(mResp.getStatus())) {
            activity.refreshData(albumList);
            EventBus.getDefault().post(new MessageEvent2<Integer>(2028));
        }
        // Leaves choose mode even when deletion failed.
        activity.updateTitle_editChoose();
    }
}
