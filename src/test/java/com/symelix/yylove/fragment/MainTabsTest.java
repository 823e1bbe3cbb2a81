package com.symelix.yylove.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.symelix.yylove.JobTestBase;
import com.symelix.yylove.R;
import com.symelix.yylove.activity.*;
import com.symelix.yylove.api.callback.ApiHttpClient;
import com.symelix.yylove.api.model.UserInfo;
import com.symelix.yylove.common.MessageEvent2;
import com.symelix.yylove.ui.view.TagGroup;
import com.symelix.yylove.utils.PreferenceHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The Near, Mine and profile jobs, signed in as 14 (a man, member, no VIP) with the tabs MainTabPresenter makes. */
public class MainTabsTest extends JobTestBase {

    /** Near lists page 1 of /user/search, loads page 2 at the end, refreshes to page 1, opens a
     * row's profile, and on the next start shows the cached list with the server gone. */
    @Test
    public void nearListPagesOpensProfileAndIsCached() throws Exception {
        for (int i = 0; i < 18; i++) { // 21 women with the seeded three
            String account = "1390000" + (1000 + i);
            post("/validcode/send", "account", account);
            upload("/user/reg", "headFile", "account", account, "code", backend.codeFor(account), "passwd", "x", "sex", "2");
            backend.review(16 + i, 1);
        }
        MainActivity main = signIn("13800000004");
        NearFragment near = (NearFragment) main.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = near.findView(R.id.swipe_target);
        SwipeToLoadLayout swipe = near.findView(R.id.swipeToLoadLayout);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        swipe.setLoadingMore(true);
        waitFor(() -> list.getAdapter().getItemCount() == 21);
        swipe.setRefreshing(true);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertEquals(View.GONE, near.findView(R.id.lay_empty_near_view_id).getVisibility());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(TaActitity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        backend.stop();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView cached = ((NearFragment) again.getSupportFragmentManager().getFragments().get(0)).findView(R.id.swipe_target);
        waitFor(() -> cached.getAdapter().getItemCount() == 20);
    }

    /** With nothing saved, the distance drawn checked (the first) is what submit saves. The filter from
     * the Near menu: 50 km, identity + phone (mask 1 + 16), order 2; submit saves it, re-queries the
     * list (nobody is verified: the empty view shows), and reopening restores it. */
    @Test
    public void nearFilterIsSavedPostedAndRestored() throws Exception {
        MainActivity main = signIn("13800000004");
        NearFragment near = (NearFragment) main.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = near.findView(R.id.swipe_target);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        Robolectric.buildActivity(NearFilterActivity.class).setup().get().findViewById(R.id.btn_filter_submit).performClick();
        assertTrue(new PreferenceHelper(main, "userinfo_filename14").get("sp_near_filter", "").startsWith("{\"near\":20,"));
        waitFor(() -> list.getAdapter().getItemCount() == 1); // only 11 lives within 20 km
        ((Toolbar) near.findView(R.id.common_toolbar)).getMenu().performIdentifierAction(R.id.action_near_filter, 0);
        NearFilterActivity filter = Robolectric.buildActivity(NearFilterActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        for (int[] tag : new int[][]{{R.id.tg_distance, 1}, {R.id.tg_cen_info, 0}, {R.id.tg_cen_info, 2}, {R.id.tg_order, 1}})
            ((TagGroup) filter.findViewById(tag[0])).getTagAt(tag[1]).performClick();
        filter.findViewById(R.id.btn_filter_submit).performClick();
        assertTrue(filter.isFinishing());
        assertEquals("{\"near\":50,\"order\":2,\"limit\":20,\"auth\":17}", new PreferenceHelper(filter, "userinfo_filename14").get("sp_near_filter", ""));
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, near.findView(R.id.lay_empty_near_view_id).getVisibility());

        NearFilterActivity again = Robolectric.buildActivity(NearFilterActivity.class).setup().get();
        TagGroup auth = again.findViewById(R.id.tg_cen_info);
        assertTrue(auth.getTagAt(0).isChecked() && !auth.getTagAt(1).isChecked() && auth.getTagAt(2).isChecked());
        assertTrue(((TagGroup) again.findViewById(R.id.tg_distance)).getTagAt(1).isChecked());
        assertTrue(((TagGroup) again.findViewById(R.id.tg_order)).getTagAt(1).isChecked());
    }

    /** Only members filter: a user waiting for review gets a notice, and nothing is saved. */
    @Test
    public void nearFilterNeedsMember() throws Exception {
        backend.review(14, 0);
        signIn("13800000004");
        NearFilterActivity filter = Robolectric.buildActivity(NearFilterActivity.class).setup().get();
        filter.findViewById(R.id.btn_filter_submit).performClick();
        assertEquals(filter.getString(R.string.sorry_no_member), toast());
        assertEquals("", new PreferenceHelper(filter, "userinfo_filename14").get("sp_near_filter", ""));
    }

    /** Mine: /my/info with the upgrade banner, labels and their edit icon, an album of just the add
     * tile; rows open their screens; 2028 reloads a new photo and the approved intro with its red dot. */
    @Test
    public void mineTabShowsAndReloads() throws Exception {
        MainActivity main = signIn("13800000004");
        main.findViewById(R.id.tv_tab_mine).performClick();
        MineFragment mine = (MineFragment) main.getSupportFragmentManager().getFragments().get(3);
        waitFor(() -> mine.getView() != null && "阿杰".equals(text(mine.getView(R.id.tv_user_info_name))));
        assertEquals(View.VISIBLE, mine.getView(R.id.rl_update_vip).getVisibility());
        assertEquals(View.GONE, mine.getView(R.id.iv_vip).getVisibility());
        ViewGroup labels = mine.getView(R.id.ll_user_info_label), row = null;
        int tags = 0;
        for (int i = 0; i < labels.getChildCount(); i++) tags += (row = (ViewGroup) labels.getChildAt(i)).getChildCount();
        assertEquals(4, tags); // 3 labels and the edit icon
        RecyclerView album = mine.getView(R.id.recycler_view_album);
        assertEquals(1, album.getAdapter().getItemCount());

        Object[][] rows = {{row.getChildAt(row.getChildCount() - 1), ChangeInfoActivity.class, null},
                {mine.getView(R.id.ml_identity_info), ConfirmInfoActivity.class, "confirm_identity"},
                {mine.getView(R.id.ibtn_setting), SettingActivity.class, null}, {mine.getView(R.id.rl_update_vip), UpgradeVipActivity.class, null}};
        for (Object[] r : rows) {
            ((View) r[0]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) r[1]).getName(), next.getComponent().getClassName());
            assertEquals(r[2], next.getStringExtra("label_name"));
        }

        post("/user/info_change_single", "key", "intro", "value", "hello");
        upload("/my/upload", "photoFiles");
        backend.review(14, 1);
        new PreferenceHelper(main).put("sp_red_point_intro14", System.currentTimeMillis());
        EventBus.getDefault().post(new MessageEvent2<>(2028));
        waitFor(() -> "hello".equals(text(mine.getView(R.id.tv_intro_content))) && album.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, mine.getView(R.id.iv_intro_red).getVisibility());
    }

    /** Another user's profile: her info and album (the private photo locked without gold VIP), the
     * like toggle kept by the server, a letter opening ChatActivity, and a report. */
    @Test
    public void profileLikesWritesAndReports() throws Exception {
        signInOutside("13800000001");
        upload("/my/upload", "photoFiles", "type", "0");
        upload("/my/upload", "photoFiles", "type", "1");
        backend.review(11, 1);
        ApiHttpClient.clear();
        signIn("13800000004");
        TaActitity ta = profile();
        RecyclerView album = ta.findViewById(R.id.recycler_view_album);
        waitFor(() -> album.getChildCount() == 2);
        assertEquals(View.GONE, album.getChildAt(0).findViewById(R.id.iv_private).getVisibility());
        assertEquals(View.VISIBLE, album.getChildAt(1).findViewById(R.id.iv_private).getVisibility());

        ta.findViewById(R.id.tv_like).performClick();
        waitFor(() -> text(ta.findViewById(R.id.tv_like)).equals(ta.getString(R.string.have_like)));
        TaActitity again = profile();
        again.findViewById(R.id.tv_like).performClick();
        waitFor(() -> text(again.findViewById(R.id.tv_like)).equals(ta.getString(R.string.like_her)));

        again.findViewById(R.id.tv_send_letter).performClick();
        Intent chat = shadowOf(again).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(11L, (long) ((UserInfo) chat.getSerializableExtra("userinfo_intent")).getUid());

        again.findViewById(R.id.ibtn_setting).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "举报成功，已将对方加入黑名单".equals(toast()));
    }

    /** Opens user 11's profile, as a row tap does, once /user/info has answered. */
    private TaActitity profile() throws Exception {
        UserInfo user = new UserInfo();
        user.setUid(11L);
        TaActitity ta = Robolectric.buildActivity(TaActitity.class, new Intent().putExtra("userinfo_intent", user)).setup().get();
        waitFor(() -> "小雨".equals(text(ta.findViewById(R.id.tv_user_info_name))));
        return ta;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
