/*
 * Checks views in Robolectric without a backend. It makes every layout file inflate, measure and
 * draw at 480x800. It checks single-choice and multi-choice TagGroup behaviour on the nearby
 * filter, that the loading overlay is gone after a repeated show and a hide, that the pull-to-zoom
 * header springs back after a cancel, and the TimerButton countdown. Each test builds its own
 * activity.
 */
package com.symelix.yylove.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.symelix.yylove.R;
import com.symelix.yylove.activity.GuideActivity;
import com.symelix.yylove.activity.NearFilterActivity;
import com.symelix.yylove.api.model.RespReg;
import com.symelix.yylove.api.model.UserInfo;
import com.symelix.yylove.common.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    private static AppCompatActivity activity() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void everyLayoutInflatesMeasuresAndDraws() throws Exception {
        AppCompatActivity activity = activity();
        List<String> failed = new ArrayList<>();
        // The directory path is relative, so it depends on the working directory; if the directory
        // is missing, File.list returns null and the loop throws.
        for (String file : new File("src/main/res/layout").list()) {
            String name = file.replace(".xml", "");
            try {
                FrameLayout parent = new FrameLayout(activity);
                // The R.layout field is looked up by file name, so a layout without a matching
                // field fails inside the try and is reported like any other failure.
                LayoutInflater.from(activity).inflate(R.layout.class.getField(name).getInt(null), parent, true);
                parent.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
                parent.layout(0, 0, 480, 800);
                parent.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
            } catch (Throwable e) {
                failed.add(name + ": " + e);
            }
        }
        assertEquals(String.join("\n", failed), 0, failed.size());
    }

    /**
     * Returns the checked indices as a string such as "[0, 2]", so the assertions can compare one
     * short value.
     */
    private static String checked(TagGroup group) {
        List<Integer> checked = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getTagAt(i).isChecked()) checked.add(i);
        }
        return checked.toString();
    }

    @Test
    public void nearFilterTagsPickOneDistanceAndOrderButManyAuths() {
        UserInfo me = new UserInfo();
        me.setSex(1);
        RespReg.UserData data = new RespReg.UserData();
        data.setUser(me);
        UserManager.getInstance().saveUserData(data);
        NearFilterActivity activity = Robolectric.buildActivity(NearFilterActivity.class).setup().get();
        // Runs the main-looper work queued during setup before the tag states are read.
        shadowOf(Looper.getMainLooper()).idle();
        TagGroup distance = activity.findViewById(R.id.tg_distance);
        TagGroup auth = activity.findViewById(R.id.tg_cen_info);
        TagGroup order = activity.findViewById(R.id.tg_order);
        assertEquals("[0]", checked(distance));
        assertEquals("[]", checked(auth));

        distance.getTagAt(2).performClick();
        // In the single-choice distance group, clicking the checked tag again leaves it checked
        // instead of toggling it off.
        distance.getTagAt(2).performClick(); // the checked one stays checked
        assertEquals("[2]", checked(distance));
        // The checked tag takes checkedTextColor and the unchecked ones keep tagTextColor.
        assertEquals(distance.checkedTextColor, distance.getTagAt(2).getCurrentTextColor());
        assertEquals(distance.tagTextColor, distance.getTagAt(0).getCurrentTextColor());
        order.getTagAt(1).performClick();
        assertEquals("[1]", checked(order));

        // The auth group is multi-choice: clicks toggle tags one by one, so 0 then 2 gives [0, 2],
        // and clicking 0 again leaves [2].
        auth.getTagAt(0).performClick();
        auth.getTagAt(2).performClick();
        assertEquals("[0, 2]", checked(auth));
        auth.getTagAt(0).performClick();
        assertEquals("[2]", checked(auth));

        // clearChecked empties even a single-choice group, leaving no default checked.
        distance.clearChecked();
        assertEquals("[]", checked(distance));
    }

    /** Shown again within its first second, the loading overlay replaces the one still up; the hide leaves none. */
    @Test
    public void loadingOverlayShownTwiceHidesWhole() {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Show, hide, show within the first second; after two idle seconds, one hide must remove
        // every view with id mv_loading from the decor view.
        activity.showLoadingView(false);
        activity.hideLoadingView(false);
        activity.showLoadingView(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.hideLoadingView(false);
        assertNull(activity.getWindow().getDecorView().findViewById(R.id.mv_loading));
    }

    /** A pull stretches the header; when a parent takes the gesture (a cancel, no up), it springs back to its size. */
    @Test
    public void pulledHeaderSpringsBackOnCancel() {
        AppCompatActivity activity = activity();
        PullToZoomScrollView scroll = new PullToZoomScrollView(activity, null);
        ImageView image = new ImageView(activity);
        image.setLayoutParams(new RelativeLayout.LayoutParams(100, 100));
        RelativeLayout header = new RelativeLayout(activity);
        header.setLayoutParams(new FrameLayout.LayoutParams(100, 100));
        scroll.setHeaderViews(image, header, 300);
        // Read after setHeaderViews, so the final check compares against the height set there.
        int imageHeight = image.getLayoutParams().height;
        // Two moves, from y 100 to y 300, with no down event, stretch the header from its rest
        // height of 300 to 400.
        for (float y : new float[] {100, 300}) scroll.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, y, 0));
        assertEquals(400, header.getLayoutParams().height);
        scroll.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 300, 0));
        // One second of idling lets the spring-back finish, so the header returns to 300 and the
        // image to its earlier height.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(300, header.getLayoutParams().height);
        assertEquals(imageHeight, image.getLayoutParams().height);
    }

    @Test
    public void timerButtonCountsDownThenIsEnabledAgain() {
        TimerButton button = new TimerButton(activity(), null);
        button.setText("code");
        button.setClick(true);
        button.setEnabled(false);
        // The button's own timer is cancelled so the test runs TimerButtonTask by hand, one run
        // per second.
        button.timer.cancel(); // the test ticks the seconds itself
        TimerButtonTask task = new TimerButtonTask(button);
        // Runs 1 to 59 must show "59s" down to "1s" with the button disabled; the 60th run
        // restores "code" and enables it.
        for (int left = 59; left > 0; left--) {
            task.run();
            // Idling after each run lets any main-looper work queued by the task land before the
            // text is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(left + "s", button.getText().toString());
            assertFalse(button.isEnabled());
        }
        task.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("code", button.getText().toString());
        assertTrue(button.isEnabled());
    }
}
