package com.symelix.yylove.activity;

import android.view.View;

import com.symelix.yylove.R;
import com.symelix.yylove.utils.IntentUtils;

class GuideActivity$1 implements View.OnClickListener {
    final GuideActivity    activity;

    GuideActivity$1(GuideActivity owner) {
        activity = owner;
    }

    @Override
    public void onClick(View view) {
        activity.handler.removeCallbacksAndMessages(null);
        IntentUtils.startActivity(activity, RecommendActivity.class);
        activity.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        activity.closeActivity();
    }
}
