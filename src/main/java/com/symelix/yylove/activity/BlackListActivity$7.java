package com.symelix.yylove.activity;

import com.symelix.yylove.api.callback.ApiCallback;
import com.symelix.yylove.api.model.RespUserData;
import com.symelix.yylove.api.model.UserInfo;
import com.symelix.yylove.common.ToastUtil;
import com.symelix.yylove.utils.StringUtils;

import java.util.List;

/**
 * Page-1 response: replaces the whole list.
 */
class BlackListActivity$7 extends ApiCallback<RespUserData>
{

    final BlackListActivity this$0;

    @Override
    public void onResponse(RespUserData respuserdata)
    {
        this$0.swipeToLoadLayout.setRefreshing(false);
        if("0000".equalsIgnoreCase(respuserdata.getStatus()))
            if(respuserdata.getData() != null)
            {
                List<UserInfo> list = respuserdata.getData();
                // listUsers now points at the response list, so later appends and removals act on
                // it, not on the list first given to the adapter.
                this$0.listUsers = list;
                this$0.mAdapter.setData(this$0.listUsers);
                // A short page means there is nothing more. A full page of 20 moves page to 2.
                if(this$0.listUsers.size() < this$0.limit)
                {
                    this$0.swipeToLoadLayout.setLoadMoreEnabled(false);
                } else
                {
                    this$0.swipeToLoadLayout.setLoadMoreEnabled(true);
                    this$0.page = 1 + this$0.page;
                }
            } else
            {
                // Success with null data disables load more but keeps the rows already shown.
                this$0.swipeToLoadLayout.setLoadMoreEnabled(false);
            }
        else
        if(StringUtils.isNotEmpty(respuserdata.getMessage()))
            ToastUtil.getInstance().showMessage(respuserdata.getMessage());
        // Runs for every status, so a failed refresh still updates the empty view.
        this$0.emptyShowOrGone();
    }

    BlackListActivity$7(BlackListActivity blacklistactivity)
    {
        super();
        this$0 = blacklistactivity;
    }
}
