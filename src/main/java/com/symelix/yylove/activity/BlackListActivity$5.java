package com.symelix.yylove.activity;

import com.symelix.yylove.api.callback.ApiCallback;
import com.symelix.yylove.api.model.RespBase;
import com.symelix.yylove.api.model.UserInfo;
import com.symelix.yylove.utils.StringUtils;

class BlackListActivity$5 extends ApiCallback<RespBase>
{

    final BlackListActivity this$0;
    final int val$position;
    final UserInfo val$userInfo;

    @Override
    public void onResponse(RespBase respbase)
    {
        // Hidden before the status check, so failures also end the loading state.
        this$0.hideLoadingView(true);
        if("0000".equalsIgnoreCase(respbase.getStatus()))
        {
            // Removed by equals but animated by the position captured at long press, so both must
            // refer to the same row.
            this$0.listUsers.remove(val$userInfo);
            if(null != this$0.mAdapter)
                this$0.mAdapter.notifyItemRemoved(val$position);
        }
        // The server message is shown on both success and failure.
        if(StringUtils.isNotEmpty(respbase.getMessage()))
            this$0.showToast(respbase.getMessage());
        // Shows the empty view once the last user is removed.
        this$0.emptyShowOrGone();
    }

    BlackListActivity$5(BlackListActivity blacklistactivity, UserInfo userinfo, int i)
    {
        super();
        this$0 = blacklistactivity;
        val$userInfo = userinfo;
        val$position = i;
    }
}
