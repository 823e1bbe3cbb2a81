package com.symelix.yylove;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.symelix.yylove.activity.GuideActivity;
import com.symelix.yylove.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Launches the app as a phone would (README "Start"): Splash, then each screen it opens, printed and
 * drawn to target/screens/NN-Name.png. -Dstart.user=ACCOUNT first signs that seeded user in.
 * Not a test (the name does not end in Test): run it with -Dtest=StartApp.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends JobTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        String account = System.getProperty("start.user");
        if (account != null) {
            Robolectric.buildActivity(GuideActivity.class).setup();
            signInAs(account);
            System.out.println("Signed in as " + account);
        }
        File[] old = new File("target/screens").listFiles();
        for (int i = 0; old != null && i < old.length; i++) old[i].delete();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity screen = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        for (int n = 1; screen != null; n++) {
            run(1000);
            System.out.println("Screen " + n + ": " + screen.getClass().getName());
            save(screen, String.format("%02d-%s.png", n, screen.getClass().getSimpleName()));
            screen = follow(screen);
        }
    }

    /** Runs the main looper (the app's timers) while requests run on real threads. */
    private void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Opens the next screen the current one starts within five seconds (not the system's, e.g. a permission ask), or null. */
    private Activity follow(Activity screen) throws Exception {
        for (int t = 0; t < 5000; t += 50) {
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                return Robolectric.buildActivity(type, next).setup().get();
            }
            run(50);
        }
        return null;
    }

    private void save(Activity screen, String name) throws Exception {
        View decor = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens", name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
