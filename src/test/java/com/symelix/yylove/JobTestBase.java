package com.symelix.yylove;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.symelix.yylove.activity.LoginActivity;
import com.symelix.yylove.api.callback.ApiHttpClient;
import com.symelix.yylove.api.request.ImageUrlBuilder;
import com.symelix.yylove.common.UserManager;
import com.symelix.yylove.server.Backend;
import com.symelix.yylove.ui.view.EditInfoItemLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Runs a job against the backend replacement on 127.0.0.1, with the app's address setting pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(0);
        ImageUrlBuilder.apiHost = "http://127.0.0.1:" + backend.getPort();
        ApiHttpClient.clear();
    }

    @After
    public void stopBackend() throws Exception {
        backend.stop();
        // the next test's Application starts the user store afresh, as a new process would
        for (String name : new String[] {"instance", "preferences"}) {
            Field field = UserManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Runs the main looper (the requests run on real threads) until the condition holds. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("condition not reached");
    }

    /** Signs in through LoginActivity as a user would; the seeded accounts' password is "123456". */
    protected void signInAs(String account) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditInfoItemLayout) login.findViewById(R.id.et_account)).getEditText().setText(account);
        ((EditInfoItemLayout) login.findViewById(R.id.et_password)).getEditText().setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        waitFor(() -> shadowOf(login).getNextStartedActivity() != null);
    }
}
