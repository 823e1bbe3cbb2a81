/*
 * A full-screen, two-page onboarding pager. It marks the guide as seen as soon as it opens, then
 * hands off to RecommendActivity. A tap on the button cancels pending handler work, starts
 * RecommendActivity with a fade, and finishes two seconds later. Reaching any page other than the
 * first schedules the same handoff after two seconds, and going back to page 0 cancels it.
 * onDestroy empties the shared handler, so no queued start fires after the screen is gone.
 */
package com.symelix.yylove.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.symelix.yylove.R;
import com.symelix.yylove.activity.base.BaseActivity;
import com.symelix.yylove.ui.view.CirclePageIndicator;
import com.symelix.yylove.utils.IntentUtils;
import com.symelix.yylove.utils.PreferenceHelper;

public class GuideActivity extends BaseActivity {

    private TextView                          textView;
    /**
     * The two guide drawables; their count also sets the offscreen page limit, so both pages stay
     * loaded.
     */
    int[]                                     images  = new int[] { R.drawable.guide_p1,
                                                              R.drawable.guide_p2            };
    ImageLoader                               imageLoader;

    Handler                                   handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The full-screen flag is set before super.onCreate runs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        init();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_guide_view;
    }

    private void init() {
        PreferenceHelper ph = new PreferenceHelper(this);
        // "guide_no_first" is written when the guide opens, not when it ends, so leaving it by any
        // route counts as having seen it.
        ph.put("guide_no_first", true);
        imageLoader = ImageLoader.getInstance();
        ViewPager viewPager = (ViewPager) findViewById(R.id.guide_viewPager);
        CirclePageIndicator guide_indicator = (CirclePageIndicator) findViewById(R.id.guide_indicator);
        textView = (TextView) findViewById(R.id.btn_to_mainview);
        GuidePagerAdapter adapter = new GuidePagerAdapter(this);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(images.length);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears any delayed handoff queued by onPageSelected, so RecommendActivity is not
                // started a second time.
                handler.removeCallbacksAndMessages(null);
                IntentUtils.startActivity(GuideActivity.this, RecommendActivity.class);
                overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
                closeActivity();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }

            // away from the first page the guide closes itself after a delay; back on it the delay is cancelled
            @Override
            public void onPageSelected(int position) {
                // Example: moving to page 1 posts a handoff due in 2000 ms; moving back to page 0
                // removes it before it runs.
                if (position != 0) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            IntentUtils.startActivity(GuideActivity.this, RecommendActivity.class);
                            overridePendingTransition(R.anim.activity_fade_in,
                                    R.anim.activity_fade_out);
                            finish();
                        }
                    }, 2000);
                } else {
                    handler.removeCallbacksAndMessages(null);
                }
            }

            @Override
            public void onPageScrollStateChanged(int value) {
            }
        });
        // Links the dot indicator to the pager once the pager has its adapter.
        guide_indicator.setViewPager(viewPager);
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    /**
     * Finishes after 2000 ms through a new Handler that is separate from the shared one, so the
     * clearing in onDestroy does not reach it.
     */
    public void closeActivity() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }

    @Override
    protected boolean needCreateNavigitionBar() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any delayed handoff still queued, so it cannot start RecommendActivity after this
        // screen is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

}
