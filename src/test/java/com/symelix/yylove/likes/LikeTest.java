/*
 * Exercises the Like tab of the main screen against the backend reached through JobTestBase. Setup
 * signs several accounts in from outside to post likes and visits, then signs in as the receiving
 * account, stores its unseen counts and opens the tab. Each test finds a pager fragment with
 * page(), waits for its users list to load, then checks badges, the like-back toggle, opening a
 * profile, a notification that picks a page, and minid paging. The tests share the `main` activity
 * built in setup.
 */
package com.symelix.yylove.likes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.symelix.yylove.JobTestBase;
import com.symelix.yylove.R;
import com.symelix.yylove.activity.MainActivity;
import com.symelix.yylove.activity.TaActitity;
import com.symelix.yylove.api.callback.ApiHttpClient;
import com.symelix.yylove.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class LikeTest extends JobTestBase {
    private MainActivity main;

    /** 11 then 12 like 14, 14 likes 13, 11 then 13 visit 14; 14 signs in with 2 likes and 1 visit unseen. */
    @Before
    public void likesAndVisits() throws Exception {
        // Each row holds the account suffix appended to 1380000000, the path, the parameter name
        // and the target uid; by the javadoc, suffix n signs in as user 10+n, so {"4",
        // "/user/like", "luid", "13"} is 14 liking 13.
        String[][] acts = {{"1", "/user/like", "luid", "14"}, {"2", "/user/like", "luid", "14"}, {"4", "/user/like", "luid", "13"},
                {"1", "/user/info", "tuid", "14"}, {"3", "/user/info", "tuid", "14"}};
        for (String[] a : acts) {
            signInOutside("1380000000" + a[0]);
            post(a[1], a[2], a[3]);
        }
        ApiHttpClient.clear();
        main = signIn("13800000004");
        // The counts are written into user 14's preference file before the tab is clicked, so the
        // tab opens with 2 unseen likes and 1 unseen visit and both badges have something to show.
        new PreferenceHelper(main, "userinfo_filename14").put("sp_like_data", "{\"topLikeNum\":2,\"topVisitorNum\":1}");
        main.findViewById(R.id.tv_tab_like).performClick();
    }

    /** The Like tab: my likes; liked me (clears its badge, the like-back toggle likes and unlikes);
     * visitors (clears its badge, a row opens the profile); a visit notification opens the visitors. */
    @Test
    public void likeTabPages() throws Exception {
        // The first page lists whom 14 likes; only 13, so exactly one user is expected.
        MyLikeFragment myLikes = page(MyLikeFragment.class);
        waitFor(() -> myLikes.users != null && myLikes.users.size() == 1);
        View likeBadge = main.findViewById(R.id.top_like_rednum_id), visitBadge = main.findViewById(R.id.top_visitor_rednum_id);
        assertEquals(View.VISIBLE, likeBadge.getVisibility());

        main.findViewById(R.id.chatmessage_comment_id).performClick();
        LikeMeFragment likeMe = page(LikeMeFragment.class);
        // Two users (11 and 12) liked 14; opening this page must hide the like badge but leave the
        // visitor badge showing.
        waitFor(() -> likeMe.users != null && likeMe.users.size() == 2 && likeBadge.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, visitBadge.getVisibility());
        // The first click must set isLike to 1 and the second back to 0; each waits for the
        // server's answer before the next click.
        for (int liked : new int[]{1, 0}) {
            ((RecyclerView) likeMe.findView(R.id.swipe_target)).getChildAt(0).findViewById(R.id.iv_item_like_me).performClick();
            waitFor(() -> likeMe.users.get(0).getIsLike() == liked);
        }

        main.findViewById(R.id.chatmessage_siliao_id).performClick();
        VisitorFragment visitors = page(VisitorFragment.class);
        // Users 11 and 13 visited 14, so two rows load, and opening the page hides the visitor
        // badge.
        waitFor(() -> visitors.users != null && visitors.users.size() == 2 && visitBadge.getVisibility() == View.GONE);
        ((RecyclerView) visitors.findView(R.id.swipe_target)).getChildAt(0).performClick();
        assertEquals(TaActitity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A fresh MainActivity started with notify_intent "visitor_intent" must land on pager item
        // 2, the visitors page.
        MainActivity notified = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("notify_intent", "visitor_intent")).setup().get();
        assertEquals(2, ((ViewPager) notified.findViewById(R.id.viewpager_like)).getCurrentItem());
    }

    /** minid paging: a full page moves the cursor to its smallest minid, a short page ends load-more. */
    @Test
    public void minidPagingEnds() throws Exception {
        main.findViewById(R.id.chatmessage_siliao_id).performClick();
        VisitorFragment visitors = page(VisitorFragment.class);
        waitFor(() -> visitors.users != null && visitors.users.size() == 2);
        // With a page size of 1, the refresh reloads only the first row.
        visitors.pageSize = 1;
        visitors.swipeLayout.setRefreshing(true);
        waitFor(() -> visitors.users.size() == 1);
        // The next load-more fetches from the first row's minid and appends one more row, leaving
        // 13 ahead of 11.
        visitors.swipeLayout.setLoadingMore(true);
        waitFor(() -> visitors.users.size() == 2);
        assertEquals(13L, (long) visitors.users.get(0).getUid());
        assertEquals(11L, (long) visitors.users.get(1).getUid());
        // Counts adapter notifications; the third load-more gets a short page and must notify
        // exactly once.
        int[] shown = {0};
        visitors.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onChanged() { shown[0]++; }
        });
        visitors.swipeLayout.setLoadingMore(true);
        waitFor(() -> shown[0] == 1);
        // After a short page, a further setLoadingMore must not call the load-more listener; the
        // throwing listener proves this, and the list stays at two.
        visitors.swipeLayout.setOnLoadMoreListener(() -> { throw new AssertionError("load more past the last page"); });
        visitors.swipeLayout.setLoadingMore(true);
        assertEquals(2, visitors.users.size());
    }

    /**
     * Polls the fragment manager until a fragment of the type is attached; the one-element array
     * lets the lambda hand the match out.
     */
    private <T> T page(Class<T> type) throws Exception {
        Object[] found = {null};
        waitFor(() -> (found[0] = main.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().orElse(null)) != null);
        return type.cast(found[0]);
    }
}
