package com.symelix.yylove.activity;

import com.symelix.yylove.api.callback.ApiCallback;
import com.symelix.yylove.api.model.RespUserData;
import com.symelix.yylove.api.model.UserInfo;

import java.util.List;

class BlackListActivity$8 extends ApiCallback<RespUserData>
{

    final BlackListActivity this$0;

    @Override
    public void onResponse(RespUserData respuserdata)
    {
        // Stopped first, so a failed status also ends the loading indicator.
        this$0.swipeToLoadLayout.setLoadingMore(false);
        if("0000".equalsIgnoreCase(respuserdata.getStatus()))
        {
            if(respuserdata.getData() != null)
            {
                List<UserInfo> list = respuserdata.getData();
                // Appended as-is, with no check for rows already in the list.
                this$0.listUsers.addAll(list);
                // Judged by this page's size, not the total: 20 new rows moves page 2 to 3, and 5
                // new rows stops loading.
                if(list.size() < this$0.limit)
                {
                    this$0.swipeToLoadLayout.setLoadMoreEnabled(false);
                } else
                {
                    this$0.swipeToLoadLayout.setLoadMoreEnabled(true);
                    this$0.page = 1 + this$0.page;
                }
            } else
            {
                this$0.swipeToLoadLayout.setLoadMoreEnabled(false);
            }
            // Only on success. A failed status shows no message and leaves the empty view
            // untouched.
            this$0.mAdapter.setData(this$0.listUsers);
        }
    }

    BlackListActivity$8(BlackListActivity blacklistactivity)
    {
        super();
        this$0 = blacklistactivity;
    }
}
