package com.symelix.yylove.likes;

import android.view.View;
import android.view.ViewGroup;

import com.symelix.yylove.activity.TaActitity;
import com.symelix.yylove.album.adapter.ItemClickListener;
import com.symelix.yylove.api.model.UserInfo;
import com.symelix.yylove.utils.IntentUtils;

class VisitorFragment$1 implements ItemClickListener {
    final VisitorFragment fragment;

    VisitorFragment$1(VisitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, Object item, int position) {
        // item must be a UserInfo or the cast throws; it is passed to TaActitity under
        // "userinfo_intent".
        UserInfo userInfo = (UserInfo) item;
        IntentUtils.startActivity(this.fragment.hostActivity, TaActitity.class, "userinfo_intent", userInfo);
    }

    @Override
    public boolean onItemLongClick(ViewGroup parent, View view, Object item, int position) {
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
