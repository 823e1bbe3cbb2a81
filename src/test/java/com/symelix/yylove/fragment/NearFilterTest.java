package com.symelix.yylove.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.symelix.yylove.JobTestBase;
import com.symelix.yylove.R;
import com.symelix.yylove.activity.MainActivity;
import com.symelix.yylove.activity.NearFilterActivity;
import com.symelix.yylove.ui.view.TagGroup;
import com.symelix.yylove.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class NearFilterTest extends JobTestBase {

    /** The filter opened from the Near menu: 50 km, identity + phone (mask 1 + 16), order 2; submit saves
     * it, re-queries the list (nobody is verified, so the empty view shows) and reopening restores it. */
    @Test
    public void filterIsSavedPostedAndRestored() throws Exception {
        MainActivity main = signIn("13800000004");
        NearFragment near = (NearFragment) main.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = near.findView(R.id.swipe_target);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        ((Toolbar) near.findView(R.id.common_toolbar)).getMenu().performIdentifierAction(R.id.action_near_filter, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();

        NearFilterActivity filter = Robolectric.buildActivity(NearFilterActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        tags(filter, R.id.tg_distance).getTagAt(1).performClick();
        tags(filter, R.id.tg_cen_info).getTagAt(0).performClick();
        tags(filter, R.id.tg_cen_info).getTagAt(2).performClick();
        tags(filter, R.id.tg_order).getTagAt(1).performClick();
        filter.findViewById(R.id.btn_filter_submit).performClick();
        assertTrue(filter.isFinishing());
        assertEquals("{\"near\":50,\"order\":2,\"limit\":20,\"auth\":17}",
                new PreferenceHelper(filter, "userinfo_filename14").get("sp_near_filter", ""));
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, near.findView(R.id.lay_empty_near_view_id).getVisibility());

        NearFilterActivity again = Robolectric.buildActivity(NearFilterActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TagGroup auth = tags(again, R.id.tg_cen_info);
        assertTrue(auth.getTagAt(0).isChecked() && !auth.getTagAt(1).isChecked() && auth.getTagAt(2).isChecked());
        assertTrue(tags(again, R.id.tg_distance).getTagAt(1).isChecked() && tags(again, R.id.tg_order).getTagAt(1).isChecked());
    }

    /** Submitting is for members only: a user waiting for review gets a notice and nothing is saved. */
    @Test
    public void submitNeedsMember() throws Exception {
        backend.review(14, 0);
        signIn("13800000004");
        NearFilterActivity filter = Robolectric.buildActivity(NearFilterActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        filter.findViewById(R.id.btn_filter_submit).performClick();
        assertFalse(filter.isFinishing());
        assertEquals(filter.getString(R.string.sorry_no_member), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertEquals("", new PreferenceHelper(filter, "userinfo_filename14").get("sp_near_filter", ""));
    }

    private static TagGroup tags(NearFilterActivity activity, int id) {
        return activity.findViewById(id);
    }
}
