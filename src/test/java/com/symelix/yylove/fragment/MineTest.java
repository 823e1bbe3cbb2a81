package com.symelix.yylove.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.symelix.yylove.JobTestBase;
import com.symelix.yylove.R;
import com.symelix.yylove.activity.ChangeInfoActivity;
import com.symelix.yylove.activity.ConfirmInfoActivity;
import com.symelix.yylove.activity.MainActivity;
import com.symelix.yylove.activity.SettingActivity;
import com.symelix.yylove.activity.UpgradeVipActivity;
import com.symelix.yylove.api.callback.ApiHttpClient;
import com.symelix.yylove.api.request.ImageUrlBuilder;
import com.symelix.yylove.common.MessageEvent2;
import com.symelix.yylove.utils.PreferenceHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class MineTest extends JobTestBase {

    /** The Mine tab of a man without VIP: info from /my/info, upgrade banner, labels with the edit
     * icon, an album of just the add tile; rows open their screens; 2028 reloads a new photo and the
     * approved intro with its red dot. */
    @Test
    public void mineTabShowsAndReloads() throws Exception {
        MainActivity main = signIn("13800000004");
        main.findViewById(R.id.tv_tab_mine).performClick();
        MineFragment mine = (MineFragment) main.getSupportFragmentManager().getFragments().get(3);
        waitFor(() -> mine.getView() != null && "阿杰".equals(text(mine, R.id.tv_user_info_name)));
        assertEquals(View.VISIBLE, mine.getView(R.id.rl_update_vip).getVisibility());
        assertEquals(View.GONE, mine.getView(R.id.iv_vip).getVisibility());
        ViewGroup labels = mine.getView(R.id.ll_user_info_label);
        ViewGroup row = null;
        int tags = 0;
        for (int i = 0; i < labels.getChildCount(); i++) tags += (row = (ViewGroup) labels.getChildAt(i)).getChildCount();
        assertEquals(4, tags); // 3 labels and the edit icon
        RecyclerView album = mine.getView(R.id.recycler_view_album);
        assertEquals(1, album.getAdapter().getItemCount());

        row.getChildAt(row.getChildCount() - 1).performClick();
        opened(main, ChangeInfoActivity.class);
        mine.getView(R.id.ml_identity_info).performClick();
        assertEquals("confirm_identity", opened(main, ConfirmInfoActivity.class));
        mine.getView(R.id.ibtn_setting).performClick();
        opened(main, SettingActivity.class);
        mine.getView(R.id.rl_update_vip).performClick();
        opened(main, UpgradeVipActivity.class);

        HashMap<String, String> p = new HashMap<>();
        p.put("key", "intro");
        p.put("value", "hello");
        ApiHttpClient.post(ImageUrlBuilder.apiHost + "/user/info_change_single", p);
        HashMap<String, List<File>> files = new HashMap<>();
        files.put("photoFiles", Collections.singletonList(File.createTempFile("photo", ".png")));
        ApiHttpClient.upload(ImageUrlBuilder.apiHost + "/my/upload", new HashMap<>(), files);
        backend.review(14, 1);
        new PreferenceHelper(main).put("sp_red_point_intro14", System.currentTimeMillis());
        EventBus.getDefault().post(new MessageEvent2<>(2028));
        waitFor(() -> "hello".equals(text(mine, R.id.tv_intro_content)) && album.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, mine.getView(R.id.iv_intro_red).getVisibility());
    }

    private static String text(MineFragment mine, int id) {
        return ((TextView) mine.getView(id)).getText().toString();
    }

    private static String opened(MainActivity main, Class<?> screen) {
        android.content.Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next.getStringExtra("label_name");
    }
}
