package com.symelix.yylove.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.symelix.yylove.JobTestBase;
import com.symelix.yylove.R;
import com.symelix.yylove.activity.MainActivity;
import com.symelix.yylove.activity.TaActitity;
import com.symelix.yylove.api.callback.ApiHttpClient;
import com.symelix.yylove.api.request.ImageUrlBuilder;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class NearTest extends JobTestBase {

    /** The Near tab lists page 1 of /user/search, loads page 2 at the end, refreshes to page 1,
     * opens a row's profile, and on the next start shows the cached list even with no server. */
    @Test
    public void nearListPagesOpensProfileAndIsCached() throws Exception {
        for (int i = 0; i < 18; i++) addWoman(i); // 21 women with the 3 seeded ones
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

    private void addWoman(int i) throws Exception {
        String account = "1390000" + (1000 + i), host = ImageUrlBuilder.apiHost;
        HashMap<String, String> p = new HashMap<>();
        p.put("account", account);
        ApiHttpClient.post(host + "/validcode/send", p);
        p.put("code", backend.codeFor(account));
        p.put("passwd", "x");
        p.put("sex", "2");
        HashMap<String, List<File>> files = new HashMap<>();
        files.put("headFile", Collections.singletonList(File.createTempFile("head", ".png")));
        ApiHttpClient.upload(host + "/user/reg", p, files);
        backend.review(16 + i, 1);
    }
}
