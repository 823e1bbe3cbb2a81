package com.symelix.yylove.activity;

import com.symelix.yylove.R;
import com.symelix.yylove.utils.IntentUtils;

class GuideActivity$2$1 implements Runnable {
    final GuideActivity$2    pagerListener;

    GuideActivity$2$1(GuideActivity$2 owner) {
        pagerListener = owner;
    }

    @Override
    public void run() {
        IntentUtils.startActivity(pagerListener.activity, RecommendActivity.class);
        pagerListener.activity.overridePendingTransition(R.anim.activity_fade_in,
                R.anim.activity_fade_out);
        pagerListener.activity.finish();
    }
}
