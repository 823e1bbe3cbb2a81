/*
 * Feeds GuideActivity's ViewPager one page per drawable id in activity.images. Each page is
 * inflated from an image layout, filled through the activity's image loader and added to the
 * container. The page view itself is the key object, so destroyItem removes that same view and
 * isViewFromObject compares by equality. Saving and restoring pager state are turned off.
 */
package com.symelix.yylove.activity;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.symelix.yylove.R;
import com.symelix.yylove.utils.EventUtils;

class GuidePagerAdapter extends PagerAdapter {

	final GuideActivity activity;

	GuidePagerAdapter(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return instantiateItemView(container, position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return activity.images.length;
	}

	public View instantiateItemView(ViewGroup container, int position) {
		int drawableId = activity.images[position];
		FrameLayout view = (FrameLayout) activity.getLayoutInflater().inflate(R.layout.item_pager_image, null, false);
		final ImageView imageView = (ImageView) view.findViewById(R.id.iv_view_pager_img);
		activity.imageLoader.displayImage("drawable://" + drawableId, imageView);

		container.addView(view);

		// Position 0 logs guide_page1 and every later position logs guide_page2. The event fires
		// when the pager creates the page, which can be before the page is shown.
		if(position == 0) {
			EventUtils.onEvent(activity, "guide_page1");
		} else {
			EventUtils.onEvent(activity, "guide_page2");
		}
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}
}
