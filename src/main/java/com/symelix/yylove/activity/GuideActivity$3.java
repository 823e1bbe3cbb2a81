package com.symelix.yylove.activity;

class GuideActivity$3 implements Runnable {
    final GuideActivity    activity;

    GuideActivity$3(GuideActivity owner) {
        activity = owner;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
