/*
 * Supplies ViewPager pages for the activity's list of remote photos, one inflated frame per entry
 * in ModelList, with the image fetched through the universal image loader. instantiateItem builds
 * the page, adds it to the container and returns the view itself as the page key, so
 * isViewFromObject compares by equality and destroyItem removes that same view. No page state is
 * saved or restored.
 */
package com.symelix.yylove.activity;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.symelix.yylove.R;
import com.symelix.yylove.api.model.RespMyInfoClass;
import com.symelix.yylove.api.request.ImageUrlBuilder;
import com.symelix.yylove.utils.ImageLoaderUtils;

class InternetPicPagerAdapter extends PagerAdapter
{

    final InternetPicDetailActivity activity;
    RespMyInfoClass.Photos currentPhoto;

    InternetPicPagerAdapter(InternetPicDetailActivity internetpicdetailactivity)
    {
        activity = internetpicdetailactivity;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        return createPageView(container, position);
    }

    @Override
    public int getCount()
    {
        return activity.ModelList.size();
    }

    public View createPageView(ViewGroup container, int position)
    {
        // Overwritten each time a page is built, so it holds the most recently instantiated photo,
        // which may be a preloaded neighbour rather than the page on screen.
        currentPhoto = activity.ModelList.get(position);
        // Inflated with no parent and without attaching, so the frame is added to the container
        // explicitly below and returned as the page key.
        FrameLayout framelayout = (FrameLayout)activity.getLayoutInflater().inflate(R.layout.item_album_pager_image, null, false);
        ImageView imageview = (ImageView)framelayout.findViewById(R.id.iv_view_pager_img);
        String url;
        // private photos get the restricted url unless the viewer may see them
        if(!activity.canShowPriPic && currentPhoto.getPriv() != null && currentPhoto.getPriv().intValue() == 1)
        {
            url = ImageUrlBuilder.getThumbnailUrl(activity, currentPhoto.getPhoto());
        } else
        {
            // Taken for public photos, for photos whose priv is null, and for every photo when
            // canShowPriPic is set.
            url = ImageUrlBuilder.getImageUrl(activity, currentPhoto.getPhoto(), 1);
        }
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageview, ImageLoaderUtils.getBigPictureOptions());
        // Every page shares the activity's single click listener.
        imageview.setOnClickListener(activity.onClickListener);
        container.addView(framelayout);
        return framelayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View)object);
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classloader)
    {
    }

    @Override
    public Parcelable saveState()
    {
        return null;
    }
}
