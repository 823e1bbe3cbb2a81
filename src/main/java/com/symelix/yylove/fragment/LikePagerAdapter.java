/*
 * Feeds the owning LikeFragment's child pages to a ViewPager by reading its fragments list on
 * every call. The list must therefore exist before the adapter is attached, and the page count
 * follows its current size.
 */
package com.symelix.yylove.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class LikePagerAdapter extends FragmentPagerAdapter {
    final LikeFragment owner ;

    public LikePagerAdapter(LikeFragment owner, FragmentManager fm) {
        super(fm);
        this.owner = owner ;
    }
    @Override
    public Fragment getItem(int position) {
        return owner.fragments.get(position);
    }

    @Override
    public int getCount() {
        return owner.fragments.size();
    }
}
