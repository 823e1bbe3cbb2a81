package com.symelix.yylove.likes;

import com.symelix.yylove.api.callback.ApiCallback;
import com.symelix.yylove.api.model.RespUserData;
import com.symelix.yylove.api.model.UserInfo;
import com.symelix.yylove.common.ToastUtil;
import com.symelix.yylove.utils.StringUtils;

import java.util.List;

class VisitorFragment$5 extends ApiCallback<RespUserData> {
    final VisitorFragment fragment;

    VisitorFragment$5(VisitorFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Refresh result: it replaces the visitor list and resets the cursor stored in lastId.
     */
    @Override
    public void onResponse(RespUserData result) {
        this.fragment.swipeLayout.setRefreshing(false);
        // Only "0000", case ignored, is success; on other statuses the list stays unchanged.
        if ("0000".equalsIgnoreCase(result.getStatus())) {
            // Cleared before the data check, so a success without data still resets the visitor
            // count.
            this.fragment.resetTopVisitorNum();
            if (result.getData() != null) {
                List<UserInfo> userArray = result.getData();
                // users now refers to the response list; load-more pages are appended to it.
                this.fragment.users = userArray;
                this.fragment.adapter.setData(this.fragment.users);
                if (this.fragment.users.size() < this.fragment.pageSize) {
                    this.fragment.swipeLayout.setLoadMoreEnabled(false);
                } else {
                    this.fragment.swipeLayout.setLoadMoreEnabled(true);
                    // The cursor is the smallest minid on the page; minids 9, 4, 7 give 4.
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
        } else if (StringUtils.isNotEmpty(result.getMessage())) {
            ToastUtil.getInstance().showMessage(result.getMessage());
        }
        // Runs on every outcome.
        this.fragment.updateEmptyView();
    }
}
