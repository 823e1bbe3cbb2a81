package com.symelix.yylove.activity;

class BlackListActivity$6
    implements Runnable
{

    final BlackListActivity this$0;

    BlackListActivity$6(BlackListActivity blacklistactivity)
    {
        super();
        this$0 = blacklistactivity;
    }

    @Override
    public void run()
    {
        // swipeToLoadLayout was checked non-null before posting; this runs later on the UI thread.
        this$0.swipeToLoadLayout.setRefreshing(true);
    }
}
