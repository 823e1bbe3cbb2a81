/*
 * Builds the main screen's four-page pager and its tab bar, and keeps the highlighted tab in step
 * with the shown page, whether the user swipes or taps a tab. initTabs must run first: it sets
 * viewPager and tabs, which selectTab and markTab read. initTabs then picks the opening tab from
 * the intent and calls startMessaging. Later work arrives from outside: event-bus messages go to
 * onEventMainThread, and location fixes go to onEvent once registerEvents has run. destroy removes
 * the location registration.
 */
package com.symelix.yylove.mvp.presenter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.jpush.im.api.BasicCallback;

import com.baidu.location.BDLocation;
import com.symelix.yylove.R;
import com.symelix.yylove.api.callback.ApiCallback;
import com.symelix.yylove.api.model.RespBase;
import com.symelix.yylove.api.model.RespJpushAuth;
import com.symelix.yylove.api.model.RespJpushSynchronData;
import com.symelix.yylove.api.request.ApiService;
import com.symelix.yylove.api.request.ChatLoginHelper;
import com.symelix.yylove.common.LoveApplication;
import com.symelix.yylove.common.MessageEvent2;
import com.symelix.yylove.fragment.LikeFragment;
import com.symelix.yylove.fragment.MessageFragment;
import com.symelix.yylove.fragment.MineFragment;
import com.symelix.yylove.fragment.NearFragment;
import com.symelix.yylove.location.BroadcastRegistry;
import com.symelix.yylove.location.DataObserver;
import com.symelix.yylove.mvp.BasePresenter;
import com.symelix.yylove.mvp.ToggleState;
import com.symelix.yylove.mvp.view.ActivityView;
import com.symelix.yylove.notice.WorkService;
import com.symelix.yylove.presenter.chat.JpushSyncConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * The four tabs of MainActivity (Near, Like, Message, Mine) in one ViewPager, so each fragment gets
 * the visible hints its lazy setup waits for.
 */
public class MainTabPresenter extends BasePresenter<ActivityView, ToggleState> implements DataObserver {

    /**
     * Set in initTabs; every later tab switch goes through it.
     */
    private ViewPager viewPager;
    /**
     * Ordered like the fragment list, so tab i stands for page i: 0 Near, 1 Like, 2 Message, 3
     * Mine.
     */
    private View[] tabs;

    public MainTabPresenter(ActivityView view) {
        super(view);
    }

    /**
     * "notify_intent" = "like_intent" opens the Like tab on page 1 (liked me), "visitor_intent" on
     * page 2 (visitors); anything else opens the Near tab.
     */
    public void initTabs(Intent intent) {
        // Without a known "notify_intent" value, both stay 0: the Near tab, and the Like fragment
        // on its page 0.
        int tab = 0;
        int likePage = 0;
        String notify = intent.getStringExtra("notify_intent");
        if ("like_intent".equals(notify)) {
            tab = 1;
            likePage = 1;
        } else if ("visitor_intent".equals(notify)) {
            tab = 1;
            likePage = 2;
        }
        // The fragments are created once here and the adapter hands back these same instances;
        // their order must match the tabs array below.
        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(NearFragment.newInstance("near"));
        fragments.add(LikeFragment.newInstance("like", likePage));
        fragments.add(MessageFragment.newInstance("message"));
        fragments.add(MineFragment.newInstance("mine"));

        viewPager = getModel().getView(R.id.main_viewpager);
        // A limit of size minus one (3 for four pages) keeps every page attached, so moving
        // between tabs does not tear fragments down and rebuild them.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewPager.setAdapter(new FragmentPagerAdapter(getModel().getActivity().getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // Only swipes need this listener to move the highlight; selectTab marks the tab itself, so
        // a tap may mark it twice, which only sets the same flags again.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markTab(position);
            }
        });
        tabs = new View[]{getModel().getView(R.id.tv_tab_near), getModel().getView(R.id.tv_tab_like),
                getModel().getView(R.id.tv_tab_message), getModel().getView(R.id.tv_tab_mine)};
        for (int i = 0; i < tabs.length; i++) {
            // Copied into a final local because the anonymous listener cannot capture the changing
            // loop variable.
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
        }
        // Example: "visitor_intent" gives tab 1, and the Like fragment above was created with page
        // 2.
        selectTab(tab);
        startMessaging();
    }

    /**
     * 登录IM并同步收件箱: the IM sign-in brings the messages waiting for this user to
     * MessageNotifier, the sync stores what the server holds after the newest local message, and
     * WorkService keeps the receiver alive.
     */
    private void startMessaging() {
        // Counts only a status of "0000" (any letter case) with data; the IM credentials are
        // stored on the application before the sign-in, and any other response is ignored.
        ApiService.getAuthPlatform(new ApiCallback<RespJpushAuth>() {
            @Override
            public void onSuccess(RespJpushAuth resp) {
                if ("0000".equalsIgnoreCase(resp.getStatus()) && resp.getData() != null) {
                    LoveApplication.getInstance().setImUsername(resp.getData().getUsername());
                    LoveApplication.getInstance().setImPassword(resp.getData().getPassword());
                    ChatLoginHelper.login(resp.getData().getUsername(), resp.getData().getPassword(), new BasicCallback() {
                        @Override
                        public void gotResult(int status, String desc) {
                        }
                    });
                }
            }
        }, hashCode());
        // Starts right after the auth request without waiting for it. It passes the newest local
        // message id, so the server returns only newer ones.
        ApiService.getSyncInbox(LoveApplication.getInstance().getUserDbManager().findLatestMinid(), new ApiCallback<RespJpushSynchronData>() {
            @Override
            public void onSuccess(RespJpushSynchronData resp) {
                if ("0000".equalsIgnoreCase(resp.getStatus()) && resp.getData() != null) {
                    new JpushSyncConverter().syncMessages(resp.getData());
                }
            }
        }, hashCode());
        // The service starts at once, whatever the two requests later return.
        getModel().getActivity().startService(new Intent(getModel().getActivity(), WorkService.class));
    }

    /**
     * Jumps without a scroll animation and then marks the tab, so the highlight is right even when
     * the page does not change.
     */
    final void selectTab(int index) {
        viewPager.setCurrentItem(index, false);
        markTab(index);
    }

    /**
     * Leaves exactly one tab selected for an index from 0 to 3; any other index clears all four.
     */
    private void markTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onEventMainThread(MessageEvent2 event) {
        super.onEventMainThread(event);
        // The base handler runs first; this presenter reacts only to these two codes, and every
        // other code falls through the switch.
        switch (event.getCode()) {
            // 空列表的按钮: 去同城
            case 2022:
            case 2023:
                selectTab(0);
                break;
        }
    }

    /**
     * Runs once location permission is granted: every location fix is reported to the server.
     */
    public void registerEvents() {
        // Listens for type 1 only; destroy unregisters the same type.
        BroadcastRegistry.register(this, 1);
    }

    @Override
    public void onEvent(Object data, int type) {
        // Only type 1 is handled, and its data is taken as a BDLocation. The report's response is
        // not read.
        if (type == 1) {
            BDLocation location = (BDLocation) data;
            ApiService.reportGeo(location.getLatitude(), location.getLongitude(), location.getCity(), new ApiCallback<RespBase>() {
            }, hashCode());
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Unregisters the location observer after the base cleanup.
        BroadcastRegistry.unregister(this, 1);
    }
}
