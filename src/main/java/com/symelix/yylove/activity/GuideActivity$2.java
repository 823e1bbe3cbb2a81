package com.symelix.yylove.activity;

import android.support.v4.view.ViewPager;

class GuideActivity$2 implements ViewPager.OnPageChangeListener {
    final GuideActivity    activity;

    GuideActivity$2(GuideActivity owner) {
        activity = owner;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    // away from the first page the guide closes itself after a delay; back on it the delay is cancelled
    @Override
    public void onPageSelected(int position) {
        if (position != 0) {
            activity.handler.postDelayed(new GuideActivity$2$1(this), 2000);
        } else {
            activity.handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onPageScrollStateChanged(int value) {
    }
}
