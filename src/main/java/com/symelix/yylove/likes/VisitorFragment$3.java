package com.symelix.yylove.likes;

import android.view.View;

import com.symelix.yylove.common.MessageEvent2;

import org.greenrobot.eventbus.EventBus;

class VisitorFragment$3 implements View.OnClickListener {
    final VisitorFragment fragment;

    VisitorFragment$3(VisitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The same event code as LikeMeFragment's button; MyLikeFragment posts 2022.
        EventBus.getDefault().post(new MessageEvent2<>(2023));
    }
}
