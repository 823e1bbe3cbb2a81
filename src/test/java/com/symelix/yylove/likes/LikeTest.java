package com.symelix.yylove.likes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.symelix.yylove.JobTestBase;
import com.symelix.yylove.R;
import com.symelix.yylove.activity.MainActivity;
import com.symelix.yylove.activity.TaActitity;
import com.symelix.yylove.api.callback.ApiHttpClient;
import com.symelix.yylove.api.request.ImageUrlBuilder;
import com.symelix.yylove.utils.HashUtils;
import com.symelix.yylove.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;

import java.util.HashMap;

public class LikeTest extends JobTestBase {
    private MainActivity main;

    /** 11 and then 12 like 14, 14 likes 13, 11 and then 13 visit 14; 14 signs in with 2 likes and 1 visit unseen. */
    @Before
    public void likesAndVisits() throws Exception {
        act("13800000001", "/user/like", "luid", 14);
        act("13800000002", "/user/like", "luid", 14);
        act("13800000004", "/user/like", "luid", 13);
        act("13800000001", "/user/info", "tuid", 14);
        act("13800000003", "/user/info", "tuid", 14);
        ApiHttpClient.clear();
        main = signIn("13800000004");
        new PreferenceHelper(main, "userinfo_filename14").put("sp_like_data", "{\"topLikeNum\":2,\"topVisitorNum\":1}");
        main.findViewById(R.id.tv_tab_like).performClick();
    }

    /** The Like tab: my likes, liked me (opening it clears its badge; the like-back toggle likes and
     * unlikes), visitors (clears its badge; a row opens the profile). */
    @Test
    public void likeTabPages() throws Exception {
        RecyclerView mine = list(MyLikeFragment.class);
        waitFor(() -> mine.getAdapter().getItemCount() == 1);
        View likeBadge = main.findViewById(R.id.top_like_rednum_id), visitBadge = main.findViewById(R.id.top_visitor_rednum_id);
        assertEquals(View.VISIBLE, likeBadge.getVisibility());

        main.findViewById(R.id.chatmessage_comment_id).performClick();
        LikeMeFragment likeMe = find(LikeMeFragment.class);
        waitFor(() -> likeMe.users.size() == 2 && likeBadge.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, visitBadge.getVisibility());
        View toggle = likeMe.findView(R.id.swipe_target);
        ((RecyclerView) toggle).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_item_like_me).performClick();
        waitFor(() -> likeMe.users.get(0).getIsLike() == 1);
        ((RecyclerView) toggle).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_item_like_me).performClick();
        waitFor(() -> likeMe.users.get(0).getIsLike() == 0);

        main.findViewById(R.id.chatmessage_siliao_id).performClick();
        RecyclerView visitors = list(VisitorFragment.class);
        waitFor(() -> visitors.getAdapter().getItemCount() == 2 && visitBadge.getVisibility() == View.GONE);
        visitors.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(TaActitity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** minid paging: a full page moves the cursor to its smallest minid, a short page ends load-more. */
    @Test
    public void minidPagingEnds() throws Exception {
        main.findViewById(R.id.chatmessage_siliao_id).performClick();
        VisitorFragment visitors = find(VisitorFragment.class);
        waitFor(() -> visitors.users != null && visitors.users.size() == 2);
        visitors.pageSize = 1;
        visitors.swipeLayout.setRefreshing(true);
        waitFor(() -> visitors.users.size() == 1);
        visitors.swipeLayout.setLoadingMore(true);
        waitFor(() -> visitors.users.size() == 2);
        assertEquals(13L, (long) visitors.users.get(0).getUid());
        assertEquals(11L, (long) visitors.users.get(1).getUid());
        int[] shown = {0};
        visitors.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onChanged() { shown[0]++; }
        });
        visitors.swipeLayout.setLoadingMore(true);
        waitFor(() -> shown[0] == 1);
        visitors.swipeLayout.setOnLoadMoreListener(() -> { throw new AssertionError("load more past the last page"); });
        visitors.swipeLayout.setLoadingMore(true);
        assertEquals(2, visitors.users.size());
    }

    private <T extends Fragment> T find(Class<T> type) throws Exception {
        waitFor(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        return type.cast(main.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    private RecyclerView list(Class<? extends Fragment> type) throws Exception {
        Fragment f = find(type);
        waitFor(() -> f.getView() != null && ((RecyclerView) f.getView().findViewById(R.id.swipe_target)).getAdapter() != null);
        return f.getView().findViewById(R.id.swipe_target);
    }

    private void act(String account, String path, String key, long uid) throws Exception {
        HashMap<String, String> p = new HashMap<>();
        p.put("account", account);
        p.put("passwd", HashUtils.md5("123456"));
        ApiHttpClient.post(ImageUrlBuilder.apiHost + "/user/login", p);
        p.clear();
        p.put(key, String.valueOf(uid));
        ApiHttpClient.post(ImageUrlBuilder.apiHost + path, p);
    }
}
