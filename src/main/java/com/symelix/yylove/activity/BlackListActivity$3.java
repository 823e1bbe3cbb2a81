package com.symelix.yylove.activity;

import com.symelix.yylove.api.model.UserInfo;
import com.symelix.yylove.ui.view.dialog.DialogButtonListener;

class BlackListActivity$3 implements DialogButtonListener
{

    final BlackListActivity this$0;
    final int val$position;
    final UserInfo val$userInfo;

    @Override
    public void onButtonClick(int i)
    {
        switch(i)
        {
        default:
            return;

        // Only button code -1 acts. Any other code, including cancel, returns without a request.
        case -1:
            // A null uid or one below 10 sends nothing and gives no feedback.
            if(val$userInfo.getUid() != null && val$userInfo.getUid().longValue() >= 10L)
                this$0.backBlackListForServiceApi(val$userInfo, val$position);
            break;
        }
    }

    BlackListActivity$3(BlackListActivity blacklistactivity, UserInfo userinfo, int i)
    {
        super();
        this$0 = blacklistactivity;
        val$userInfo = userinfo;
        val$position = i;
    }
}
