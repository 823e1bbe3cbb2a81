package com.symelix.yylove;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.symelix.yylove.activity.LoginActivity;
import com.symelix.yylove.activity.MainActivity;
import com.symelix.yylove.ui.view.EditInfoItemLayout;

import com.symelix.yylove.api.callback.ApiHttpClient;
import com.symelix.yylove.api.request.ImageUrlBuilder;
import com.symelix.yylove.server.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
    public void stopBackend() {
        backend.stop();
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

    /** Signs in through LoginActivity with password 123456 and starts the MainActivity it opens. */
    protected MainActivity signIn(String account) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditInfoItemLayout) login.findViewById(R.id.et_account)).getEditText().setText(account);
        ((EditInfoItemLayout) login.findViewById(R.id.et_password)).getEditText().setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }
}
