/*
 * Hosts a three-page ViewPager of like lists (my likes, likes of me, visitors) under a tab strip,
 * and keeps two tab badges in step with counts cached in per-user preferences. When the base class
 * calls initViews, the pager, adapter, tabs and page-change analytics are wired together and the
 * badges are loaded. Later EventBus events either refresh the page on screen (code 2011) or reload
 * the badges (code 2019). The start page comes from a static field set by newInstance, so every
 * instance shares it and the last call wins.
 */
package com.symelix.yylove.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.Gson;
import com.symelix.yylove.R;
import com.symelix.yylove.api.model.SpModelLikeVisitor;
import com.symelix.yylove.common.MessageEvent2;
import com.symelix.yylove.common.UserManager;
import com.symelix.yylove.fragment.base.BaseFragment;
import com.symelix.yylove.likes.LikeMeFragment;
import com.symelix.yylove.likes.MyLikeFragment;
import com.symelix.yylove.likes.VisitorFragment;
import com.symelix.yylove.ui.view.ExtraPageChangeListener;
import com.symelix.yylove.ui.view.PagerTabTopLike;
import com.symelix.yylove.utils.EventUtils;
import com.symelix.yylove.utils.PreferenceHelper;
import com.symelix.yylove.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * like fragment
 */
public class LikeFragment extends BaseFragment {
    /**
     * Page selected when the pager is first wired; it is written only by newInstance and read only
     * in lazyLoad.
     */
    private static int pageIndex ;
    /**
     * Looks up a view in the inflated layout. rootView is null until onCreateView, and because the
     * generic cast is unchecked, a wrong view type throws ClassCastException where the result is
     * assigned.
     */
    public <T extends View> T findView(int viewId){
        return rootView.findViewById(viewId);
    } ;
    private PagerTabTopLike tabs ;
    private ViewPager viewPager ;
    /**
     * Child pages in pager order. LikePagerAdapter reads this list directly, so it must be filled
     * before the adapter is set.
     */
    List<Fragment> fragments ;
    private LikePagerAdapter pagerAdapter ;
    private MyLikeFragment meLikeFragment ;
    private LikeMeFragment likeMeFragment ;
    private VisitorFragment visitorFragment ;

    /**
     * Runs from the base class lazy-load step once the view exists; both views must be found
     * before lazyLoad wires them together.
     */
    @Override
    protected void initViews() {
        viewPager = findView(R.id.viewpager_like);
        tabs = findView(R.id.pstabs_like_activity);
        lazyLoad();
    }
    private void lazyLoad() {
        fragments = new ArrayList<>() ;
        if (fragments.isEmpty()) {

            // The order of the adds fixes positions 0, 1 and 2, which the analytics listener and
            // the refresh switch in handleEvent both depend on.
            meLikeFragment = MyLikeFragment.newInstance("melike") ;
            likeMeFragment = LikeMeFragment.newInstance("likeme") ;
            visitorFragment = VisitorFragment.newInstance("visitor") ;

            fragments.add(meLikeFragment);
            fragments.add(likeMeFragment);
            fragments.add(visitorFragment);
        }
        // The adapter is built on the activity's fragment manager, not on this fragment's child
        // manager.
        pagerAdapter = new LikePagerAdapter(this, activity.getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabs.setViewPager(viewPager);
        // Keeps one neighbouring page on each side of the current one attached.
        viewPager.setOffscreenPageLimit(1);
        // The start page is selected before the extra listener is attached, so this first
        // selection is not sent to analytics.
        viewPager.setCurrentItem(pageIndex);
        tabs.setOnExtraPageChangeListener(new ExtraPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Only pages 1 and 2 log an analytics event; selecting page 0 logs nothing.
                if(position == 1) {
                    // 喜欢我的
                    EventUtils.onEvent(activity, "like_me");
                } else if(position == 2) {
                    // 访问我的
                    EventUtils.onEvent(activity, "like_visit");
                }
            }
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        });

        // Badges show the cached counts as soon as the tabs exist.
        loadBadgeCounts();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_like;
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    /**
     * Called by the base subscriber for every MessageEvent2 while registered; codes other than
     * 2011 and 2019 are ignored.
     */
    @Override
    protected void handleEvent(MessageEvent2 event) {
        super.handleEvent(event);
        switch (event.getCode()) {
            // 刷新当前页
            case 2011:
                if (viewPager != null) {
                    // Only the page on screen is refreshed. For example, with the visitor tab open
                    // the index is 2 and visitorFragment.autoRefresh runs; an index outside 0 to 2
                    // matches no case and nothing happens.
                    int index = viewPager.getCurrentItem();
                    switch (index) {
                        case 0:
                            if (meLikeFragment != null) {
                                meLikeFragment.startRefresh();
                            }
                            break;
                        case 1:
                            if (likeMeFragment != null) {
                                likeMeFragment.startRefresh();
                            }
                            break;
                        case 2:
                            if (visitorFragment != null) {
                                visitorFragment.autoRefresh();
                            }
                            break;
                    }
                }
                break;
            // 更新角标
            case 2019:
                loadBadgeCounts();
                break;
            default:
                break;

        }
    }


    /**
     * Reads the JSON cached under key sp_like_data in a preferences file named per user (uid 42
     * gives userinfo_filename42). It passes the two top counts to the like and visitor badges;
     * when nothing is cached, the badges stay as they are.
     */
    private void loadBadgeCounts() {
        PreferenceHelper pref = new PreferenceHelper(this.activity, "userinfo_filename" + String.valueOf(UserManager.getInstance().getUid()));
        String modelLike = pref.get("sp_like_data", "");
        if (StringUtils.isNotEmpty(modelLike)) {
            Gson gson = new Gson();
            SpModelLikeVisitor likeVisitor = gson.fromJson(modelLike, SpModelLikeVisitor.class);
            tabs.setBadgeViewLikeShowOrHide(likeVisitor.getTopLikeNum());
            tabs.setBadgeViewVisitorShowOrHide(likeVisitor.getTopVisitorNum());
        }
    }

    @Override
    public boolean needsNavigationBar() {
        return false;
    }

    /**
     * 返回一个实例
     * @param param1 Parameter 1.
     * @return LikeFragment.
     */
    public static LikeFragment newInstance(String param1, int startPage) {
        LikeFragment fragment = new LikeFragment();
        Bundle args = new Bundle();
        args.putString("param", param1);
        // Kept in the static field rather than the arguments bundle, so it is not restored with
        // the arguments, and a later newInstance call changes it for every instance.
        pageIndex = startPage ;
        fragment.setArguments(args);
        return fragment;
    }

}
