/*
 * Drives the app's launch path under Robolectric. Each test builds the splash screen, reads which
 * screen it starts next, and then builds that screen itself, passing on the captured intent where
 * its extras matter. The helpers next and nextScreen poll the shadow's started-activity list
 * through waitFor, because the splash picks its route after background work. State carries across
 * steps inside a test: setting up GuideActivity once is enough to route a later splash past the
 * guide, and after signInAs the splash leads to MainActivity.
 */
package com.symelix.yylove.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.symelix.yylove.JobTestBase;
import com.symelix.yylove.R;
import com.symelix.yylove.common.LoveApplication;
import com.symelix.yylove.common.MessageEvent2;
import com.symelix.yylove.common.UserManager;
import com.symelix.yylove.fragment.LikeFragment;
import com.symelix.yylove.fragment.MessageFragment;
import com.symelix.yylove.fragment.MineFragment;
import com.symelix.yylove.fragment.NearFragment;
import com.symelix.yylove.utils.PreferenceHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The start path: Application, Splash and its three routes, Guide, Recommend, Main's tabs. */
public class StartTest extends JobTestBase {

    /** Waits for the screen the activity opens and returns its intent. */
    private Intent next(Activity activity) throws Exception {
        // The one-element array lets the lambda store the intent it found, since a lambda may
        // capture only effectively final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each started screen can be read
        // only once; a second call for the same start would wait for a further one.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private Class<?> nextScreen(Activity activity) throws Exception {
        // Turns the started component's class name back into a Class, so tests can compare it
        // directly with an activity class.
        return Class.forName(next(activity).getComponent().getClassName());
    }

    @Test
    public void firstRunOpensGuideWhichLeadsToRecommend() throws Exception {
        LoveApplication app = (LoveApplication) RuntimeEnvironment.getApplication();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(1, app.getStartedActivityCount()); // onCreate ran to its last step
        assertEquals(GuideActivity.class, nextScreen(splash));
        // The preference is polled rather than read once, because the value "1" is written by work
        // that finishes after the splash has already chosen its next screen.
        waitFor(() -> "1".equals(new PreferenceHelper(app).get("user_city_list_version", ""))); // the city list cached

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_viewPager);
        // The guide has exactly two pages, and moving to the second is the step that leads on to
        // RecommendActivity.
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1); // the second page closes the guide after a while
        assertEquals(RecommendActivity.class, nextScreen(guide));
    }

    @Test
    public void aSecondProcessSetsNothingUp() {
        LoveApplication app = (LoveApplication) RuntimeEnvironment.getApplication();
        // Reporting one running process named package plus ":pushcore" with this pid makes the
        // application see itself as that process rather than the main one.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo(app.getPackageName() + ":pushcore", Process.myPid(), null)));
        // Destroying the loader first means isInited afterwards reflects only this onCreate call,
        // not setup done when the test application started.
        ImageLoader.getInstance().destroy();
        app.onCreate(); // as a push service's own process creates it
        assertFalse(ImageLoader.getInstance().isInited());
    }

    @Test
    public void signedOutOpensRecommend() throws Exception {
        Robolectric.buildActivity(GuideActivity.class).setup(); // the guide was seen once
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(RecommendActivity.class, nextScreen(splash));

        RecommendActivity recommend = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        recommend.findViewById(R.id.tv_login_id).performClick();
        assertEquals(LoginActivity.class, nextScreen(recommend));
    }

    @Test
    public void signedInSignsInAgainAndOpensMainWithFourTabs() throws Exception {
        Robolectric.buildActivity(GuideActivity.class).setup();
        signInAs("13800000001");
        backend.review(11, 3); // changed on the server since: the automatic sign-in brings it
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waiting for pass 3 in the stored user shows that the splash's automatic sign-in fetched
        // fresh data instead of keeping the copy saved at signInAs.
        waitFor(() -> UserManager.getInstance().getUser().getPass() == 3);
        Intent intent = next(splash);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());

        // The splash's own intent is handed to MainActivity, so any extras it carries reach the
        // tab setup.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.main_viewpager)).getAdapter();
        // Tab order is fixed by index: 0 Near, 1 Like, 2 Message, 3 Mine; the notification test
        // below relies on these indices.
        assertEquals(4, tabs.getCount());
        assertEquals(NearFragment.class, tabs.getItem(0).getClass());
        assertEquals(LikeFragment.class, tabs.getItem(1).getClass());
        assertEquals(MessageFragment.class, tabs.getItem(2).getClass());
        assertEquals(MineFragment.class, tabs.getItem(3).getClass());
    }

    @Test
    public void notificationChoosesTheTabAndEmptyListButtonsGoToNear() throws Exception {
        Robolectric.buildActivity(GuideActivity.class).setup();
        signInAs("13800000002");
        // a visitor notification tapped while Main is closed opens Splash, which hands the choice on
        Intent tap = new Intent().putExtra("notify_intent", "visitor_intent");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next(splash)).setup().get();
        ViewPager pager = main.findViewById(R.id.main_viewpager);
        // The single "visitor_intent" extra, passed on through the splash, selects outer tab 1 and
        // page 2 of the Like screen's inner pager.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewpager_like)).getCurrentItem());

        // EventBus delivers to Main during the post call, so the tab change can be asserted on the
        // very next line.
        EventBus.getDefault().post(new MessageEvent2<>(2023));
        assertEquals(0, pager.getCurrentItem());
        // Starting from tab 3 shows that code 2022 returns to Near from any tab, not only from the
        // one the notification chose.
        pager.setCurrentItem(3);
        EventBus.getDefault().post(new MessageEvent2<>(2022));
        assertEquals(0, pager.getCurrentItem());
    }
}
