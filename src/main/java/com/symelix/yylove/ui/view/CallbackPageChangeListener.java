/*
 * A page listener bound to one PagerTabTopLike. On a selection it stores the index in currentItem
 * and calls selectTab before forwarding. Scroll events are only forwarded. extraPageChangeListener
 * may be null and is read again on every event, so it can be replaced at any time.
 */
package com.symelix.yylove.ui.view;

import android.support.v4.view.ViewPager;

/**
 * Highlights the selected tab of a PagerTabTopLike and forwards every page event to its extra
 * listener.
 */
class CallbackPageChangeListener implements ViewPager.OnPageChangeListener {

	final PagerTabTopLike tab;

	CallbackPageChangeListener(PagerTabTopLike tab) {
		this.tab = tab;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (tab.extraPageChangeListener != null) {
			tab.extraPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// The tab is updated before the extra listener hears of the selection.
		tab.currentItem = position;
		tab.selectTab(position);
		if (tab.extraPageChangeListener != null) {
			tab.extraPageChangeListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (tab.extraPageChangeListener != null) {
			tab.extraPageChangeListener.onPageScrollStateChanged(state);
		}
	}
}
