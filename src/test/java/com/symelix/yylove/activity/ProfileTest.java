package com.symelix.yylove.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.symelix.yylove.JobTestBase;
import com.symelix.yylove.R;
import com.symelix.yylove.api.callback.ApiHttpClient;
import com.symelix.yylove.api.model.UserInfo;
import com.symelix.yylove.api.request.ImageUrlBuilder;
import com.symelix.yylove.utils.HashUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ProfileTest extends JobTestBase {

    /** Another user's profile: her info and album (the private photo locked for a non-gold member),
     * the like toggle kept by the server, a letter to ChatActivity, and a report. */
    @Test
    public void profileLikesWritesAndReports() throws Exception {
        upload("0");
        upload("1");
        backend.review(11, 1);
        ApiHttpClient.clear();
        signIn("13800000004");
        TaActitity ta = open();
        RecyclerView album = ta.findViewById(R.id.recycler_view_album);
        waitFor(() -> album.getAdapter() != null && album.getChildCount() == 2);
        assertEquals(View.GONE, album.getChildAt(0).findViewById(R.id.iv_private).getVisibility());
        assertEquals(View.VISIBLE, album.getChildAt(1).findViewById(R.id.iv_private).getVisibility());

        ta.findViewById(R.id.tv_like).performClick();
        waitFor(() -> like(ta).equals(ta.getString(R.string.have_like)));
        TaActitity again = open();
        again.findViewById(R.id.tv_like).performClick();
        waitFor(() -> like(again).equals(ta.getString(R.string.like_her)));

        again.findViewById(R.id.tv_send_letter).performClick();
        Intent chat = shadowOf(again).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(11L, (long) ((UserInfo) chat.getSerializableExtra("userinfo_intent")).getUid());

        again.findViewById(R.id.ibtn_setting).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null && "举报成功，已将对方加入黑名单".equals(
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString()));
    }

    /** A member without VIP (pass 3) may neither write nor like: a notice, and nothing happens. */
    @Test
    public void vipCheckRefusesLetterAndLike() throws Exception {
        backend.review(14, 3);
        signIn("13800000004");
        TaActitity ta = open();
        waitFor(() -> like(ta).equals(ta.getString(R.string.like_her)));
        while (shadowOf(ta).getNextStartedActivity() != null) ;
        ta.findViewById(R.id.tv_send_letter).performClick();
        assertNull(shadowOf(ta).getNextStartedActivity());
        assertEquals(ta.getString(R.string.become_vip_chat), ((TextView) ShadowToast.getLatestToast().getView()).getText());
        ta.findViewById(R.id.tv_like).performClick();
        assertEquals(ta.getString(R.string.become_vip_like), ((TextView) ShadowToast.getLatestToast().getView()).getText());
    }

    private TaActitity open() throws Exception {
        UserInfo user = new UserInfo();
        user.setUid(11L);
        TaActitity ta = Robolectric.buildActivity(TaActitity.class, new Intent().putExtra("userinfo_intent", user)).setup().get();
        waitFor(() -> "小雨".equals(((TextView) ta.findViewById(R.id.tv_user_info_name)).getText().toString()));
        return ta;
    }

    private static String like(TaActitity ta) {
        return ((TextView) ta.findViewById(R.id.tv_like)).getText().toString();
    }

    /** Uploads a photo as user 11: type 0 public, 1 private. */
    private void upload(String type) throws Exception {
        HashMap<String, String> p = new HashMap<>();
        p.put("account", "13800000001");
        p.put("passwd", HashUtils.md5("123456"));
        ApiHttpClient.post(ImageUrlBuilder.apiHost + "/user/login", p);
        HashMap<String, List<File>> files = new HashMap<>();
        files.put("photoFiles", Collections.singletonList(File.createTempFile("photo", ".png")));
        ApiHttpClient.upload(ImageUrlBuilder.apiHost + "/my/upload", new HashMap<>(Collections.singletonMap("type", type)), files);
    }
}
