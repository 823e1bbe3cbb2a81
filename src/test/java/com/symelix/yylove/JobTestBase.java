package com.symelix.yylove;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.symelix.yylove.activity.LoginActivity;
import com.symelix.yylove.activity.MainActivity;
import com.symelix.yylove.api.callback.ApiHttpClient;
import com.symelix.yylove.api.request.ImageUrlBuilder;
import com.symelix.yylove.common.UserManager;
import com.symelix.yylove.server.Backend;
import com.symelix.yylove.ui.view.EditInfoItemLayout;
import com.symelix.yylove.utils.HashUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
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

    /** Signs in through LoginActivity as a user would (password "123456"); returns the intent it opens Main with. */
    protected Intent signInAs(String account) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditInfoItemLayout) login.findViewById(R.id.et_account)).getEditText().setText(account);
        ((EditInfoItemLayout) login.findViewById(R.id.et_password)).getEditText().setText("123456");
        while (shadowOf(login).getNextStartedActivity() != null) ; // started earlier (an update's installer, say), not by this sign-in
        login.findViewById(R.id.tv_login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Signs in through LoginActivity and starts the MainActivity it opens. */
    protected MainActivity signIn(String account) throws Exception {
        return Robolectric.buildActivity(MainActivity.class, signInAs(account)).setup().get();
    }

    /** Signs a seeded user in outside the app (same HTTP client), to set up what other users do. */
    protected void signInOutside(String account) throws Exception {
        post("/user/login", "account", account, "passwd", HashUtils.md5("123456"));
    }

    /** Posts a signed form outside the app: key, value, key, value... */
    protected void post(String path, String... kv) throws Exception {
        ApiHttpClient.post(ImageUrlBuilder.apiHost + path, params(kv));
    }

    /** Uploads an empty image file as field, with the form values, outside the app. */
    protected void upload(String path, String field, String... kv) throws Exception {
        HashMap<String, List<File>> files = new HashMap<>();
        files.put(field, Collections.singletonList(File.createTempFile("img", ".png")));
        ApiHttpClient.upload(ImageUrlBuilder.apiHost + path, params(kv), files);
    }

    private static HashMap<String, String> params(String... kv) {
        HashMap<String, String> p = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        return p;
    }

    /** The text of the last ToastUtil message. */
    protected static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }
}
