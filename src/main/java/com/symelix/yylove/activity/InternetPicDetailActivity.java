/*
 * Shows album photos in a full-screen ViewPager that starts at the tapped photo, with an "n/total"
 * title kept current by a page listener. onCreate reads the list, the start index and the viewer
 * flags from the intent extras. For the user's own album it drops the leading add tile, then wires
 * the pager and the back button. A tap on a pager image toggles the top bar through the shared
 * click listener.
 */
package com.symelix.yylove.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symelix.yylove.R;
import com.symelix.yylove.activity.base.BaseActivity;
import com.symelix.yylove.api.model.RespMyInfoClass;
import com.symelix.yylove.common.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over the net photos of an album, own or another user's; a tap toggles the top
 * bar. Private photos of another user show only when the look status allows it.
 */
public class InternetPicDetailActivity extends BaseActivity {

    /**
     * A private copy of the passed list, so removing the add tile leaves the extras list
     * untouched.
     */
    List<RespMyInfoClass.Photos> ModelList;
    /**
     * True for the own album; for another user's album, true only when UserManager grants the
     * passed look status.
     */
    boolean canShowPriPic;

    RelativeLayout rl_top;
    TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mBundle = getIntent().getExtras();
        ModelList = new ArrayList<>((List<RespMyInfoClass.Photos>) mBundle.get("album_list"));
        int currentPosition = mBundle.getInt("num");
        boolean isTa = mBundle.getBoolean("is_ta", false);
        canShowPriPic = !isTa || UserManager.getInstance().hasPermission(mBundle.getInt("request_look_status"));
        // The own album list holds the add tile at index 0.
        if (!isTa) {
            ModelList.remove(0);
            // The start index shifts with the list: a tap on item 3 of the own list opens page 2,
            // titled "3/n".
            currentPosition = currentPosition - 1;
        }

        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        tv_title = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.rl_bottom).setVisibility(View.GONE);
        findViewById(R.id.btn_back).setOnClickListener(onClickListener);

        ViewPager guide_viewPager = (ViewPager) findViewById(R.id.guide_viewPager);
        guide_viewPager.setAdapter(new InternetPicPagerAdapter(this));
        guide_viewPager.setCurrentItem(currentPosition);
        // Set by hand because setCurrentItem runs before the page listener is added.
        tv_title.setText((currentPosition + 1) + "/" + ModelList.size());
        guide_viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tv_title.setText((position + 1) + "/" + ModelList.size());
            }
        });
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_view_pager_img:
                    rl_top.setVisibility(rl_top.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    break;
                case R.id.btn_back:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected boolean needCreateNavigitionBar() {
        return false;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_pic_detail;
    }
}
