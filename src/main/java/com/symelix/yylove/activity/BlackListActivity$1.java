package com.symelix.yylove.activity;

import android.view.View;
import android.view.ViewGroup;

import com.symelix.yylove.album.adapter.ItemClickListener;
import com.symelix.yylove.api.model.UserInfo;
import com.symelix.yylove.utils.IntentUtils;

import java.util.HashMap;

/**
 * Taps open the user's profile; long presses offer removal from the black list.
 */
class BlackListActivity$1 implements ItemClickListener{

    final BlackListActivity this$0;

    BlackListActivity$1(BlackListActivity blacklistactivity) {
        this$0 = blacklistactivity;
    }

    @Override
    public void onItemClick(ViewGroup viewgroup, View view, Object item, int i) {
        UserInfo mInfo = (UserInfo) item;

        HashMap<String, Object> props = new HashMap<String, Object>();
        props.put("userinfo_intent", mInfo);
        // TaActitity reads these extras under the same keys, so renaming them here breaks the
        // profile screen.
        props.put("hide_black_button", true);
        IntentUtils.startActivity(this$0, TaActitity.class, props);
    }

    // 长按
    @Override
    public boolean onItemLongClick(ViewGroup viewgroup, View view, Object item, int i) {
        // i is the adapter position, later used to animate the removal.
        this$0.showBlackBackDialog((UserInfo) item, i);
        // False reports the long press as not consumed.
        return false;
    }
}
