/*
 * Checks the black list screen end to end after two users have been reported through ApiService.
 * The list is opened from SettingActivity's entry. A tap on a row opens TaActitity with the block
 * button hidden. A confirmed long press removes a row, and a refresh reloads the list with one
 * user left.
 */
package com.symelix.yylove.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.symelix.yylove.JobTestBase;
import com.symelix.yylove.R;
import com.symelix.yylove.api.callback.ApiCallback;
import com.symelix.yylove.api.model.RespBase;
import com.symelix.yylove.api.model.UserInfo;
import com.symelix.yylove.api.request.ApiService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class BlackListTest extends JobTestBase {

    @Test
    public void tapOpensProfileAndLongPressRemoves() throws Exception {
        signIn("13800000004");
        // A one-element array, because the anonymous callbacks may only change the contents of
        // effectively final locals.
        int[] reported = {0};
        for (long uid : new long[] {11, 12}) {
            ApiService.reportUser(uid, new ApiCallback<RespBase>() {
                @Override
                public void onResponse(RespBase r) {
                    reported[0]++;
                }
            }, 0);
        }
        // Both reports must be answered before the list loads, or it could show fewer than two
        // rows.
        waitFor(() -> reported[0] == 2);

        SettingActivity hub = Robolectric.buildActivity(SettingActivity.class).setup().get();
        hub.findViewById(R.id.layout_black_list).performClick();
        BlackListActivity list = Robolectric.buildActivity(BlackListActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(R.id.swipe_target);
        waitFor(() -> rows.getChildCount() == 2);

        // Row 0 holds uid 12, the later report, and the remaining row after removal is uid 11.
        rows.getChildAt(0).performClick();
        Intent profile = shadowOf(list).getNextStartedActivity();
        assertEquals(TaActitity.class.getName(), profile.getComponent().getClassName());
        assertEquals(12L, ((UserInfo) profile.getSerializableExtra("userinfo_intent")).getUid().longValue());
        assertTrue(profile.getBooleanExtra("hide_black_button", false));

        rows.getChildAt(0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.listUsers.size() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(11L, list.listUsers.get(0).getUid().longValue());

        // Keeps the current list object, so the wait below ends only once onRefresh has put a new
        // list in its place.
        Object shown = list.listUsers;
        list.onRefresh();
        waitFor(() -> list.listUsers != shown);
        assertEquals(1, list.listUsers.size());
    }
}
