package com.symelix.yylove.likes;

import com.symelix.yylove.api.callback.ApiCallback;
import com.symelix.yylove.api.model.RespUserData;
import com.symelix.yylove.api.model.UserInfo;

import java.util.List;

class VisitorFragment$6 extends ApiCallback<RespUserData> {
    final VisitorFragment fragment;

    VisitorFragment$6(VisitorFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Load-more result: it appends to users and moves lastId only after a full page.
     */
    @Override
    public void onResponse(RespUserData result) {
        this.fragment.swipeLayout.setLoadingMore(false);
        if ("0000".equalsIgnoreCase(result.getStatus())) {
            if (result.getData() != null) {
                List<UserInfo> userArray = result.getData();
                // Appended before the size check, so a short final page is still shown.
                this.fragment.users.addAll(userArray);
                // A page shorter than pageSize ends paging, and lastId keeps its previous value.
                if (userArray.size() < this.fragment.pageSize) {
                    this.fragment.swipeLayout.setLoadMoreEnabled(false);
                } else {
                    this.fragment.swipeLayout.setLoadMoreEnabled(true);
                    long thisPageMinId = userArray.get(0).getMinid();
                    for (int i = 0; i < userArray.size(); i++) {
                        UserInfo userInfo = userArray.get(i);
                        if (thisPageMinId > userInfo.getMinid()) {
                            thisPageMinId = userInfo.getMinid();
                        }
                    }
                    this.fragment.lastId = thisPageMinId;
                }
            } else {
                this.fragment.swipeLayout.setLoadMoreEnabled(false);
            }
            // Runs only on success; a failed load-more shows no message.
            this.fragment.adapter.setData(this.fragment.users);
        }
    }
}
