/*
 * Signs in against the test backend the way LoginActivity does, then makes calls that need the
 * session. signInWith saves the user only on "0000" and returns whatever came back, and myInfo
 * fetches the current user's info. The events list is filled by onEvent only while the test object
 * is registered on EventBus.
 */
package com.symelix.yylove.common;

import static org.junit.Assert.assertEquals;

import com.symelix.yylove.JobTestBase;
import com.symelix.yylove.api.callback.ApiCallback;
import com.symelix.yylove.api.callback.ApiHttpClient;
import com.symelix.yylove.api.model.ReqLogin;
import com.symelix.yylove.api.model.RespMyInfoClass;
import com.symelix.yylove.api.model.RespReg;
import com.symelix.yylove.api.request.ApiService;
import com.symelix.yylove.utils.HashUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Sign-in as LoginActivity does it: UserManager's request, ApiService.login, the user saved; then signed-in calls. */
public class SignInTest extends JobTestBase {
    /**
     * Filled only between register and unregister in signedOutAutoLoginOnlyAsksForCredentials.
     */
    final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onEvent(MessageEvent2 event) {
        events.add(event.getCode());
    }

    private RespReg signInWith(String password) throws Exception {
        ReqLogin req = UserManager.getInstance().buildLoginRequest();
        req.setAccount("13800000002");
        // The password is sent as HashUtils.md5 of the plain text, never as typed.
        req.setPasswd(HashUtils.md5(password));
        // A one-element array lets the callback hand its answer back to the test thread waiting
        // below.
        final RespReg[] reg = new RespReg[1];
        ApiService.login(req, new ApiCallback<RespReg>() {
            @Override
            public void accept(RespReg resp) {
                if ("0000".equals(resp.getStatus())) UserManager.getInstance().saveUserData(resp.getData());
                reg[0] = resp;
            }
        }, 1);
        waitFor(() -> reg[0] != null);
        return reg[0];
    }

    private RespMyInfoClass myInfo() throws Exception {
        final RespMyInfoClass[] info = new RespMyInfoClass[1];
        ApiService.getMyInfo(new ApiCallback<RespMyInfoClass>() {
            @Override
            public void accept(RespMyInfoClass resp) {
                info[0] = resp;
            }
        }, 2);
        waitFor(() -> info[0] != null);
        return info[0];
    }

    @Test
    public void signedInCallsUseTheSessionCookie() throws Exception {
        assertEquals("0000", signInWith("123456").getStatus());
        // uid 12 can only come from the saved sign-in answer, so this shows the user record was
        // stored.
        assertEquals(12L, UserManager.getInstance().getUid());
        RespMyInfoClass info = myInfo();
        assertEquals("0000", info.getStatus());
        // Info for uid 12 shows the call ran inside the signed-in session.
        assertEquals(Long.valueOf(12), info.getData().getUserInfo().getUid());
    }

    @Test
    public void wrongPasswordGetsTheServersError() throws Exception {
        RespReg reg = signInWith("654321");
        assertEquals("0002", reg.getStatus());
        assertEquals("密码错误", reg.getMessage());
    }

    @Test
    public void lostSessionSignsInAgainWithTheStoredAccount() throws Exception {
        signInWith("123456");
        // Dropping the client's cookies loses the session while the stored account remains.
        ApiHttpClient.clear();
        // the 0097 answer is swallowed and UserManager.login() (auto=1) gets a new session
        ApiService.getMyInfo(new ApiCallback<RespMyInfoClass>() {
        }, 3);
        // Cookies reappear once the automatic sign-in has a new session, and after that the info
        // call succeeds normally.
        waitFor(() -> !ApiHttpClient.getCookies().isEmpty());
        assertEquals("0000", myInfo().getStatus());
    }

    @Test
    public void signedOutAutoLoginOnlyAsksForCredentials() throws Exception {
        signInWith("123456");
        boolean[] out = new boolean[1];
        UserManager.getInstance().logout(() -> out[0] = true);
        // Waits for logout's callback so that no stored user remains when login() runs.
        waitFor(() -> out[0]);
        // as Splash or a lost session calls it: no stored user, so 2006 alone, no second sign-out (2004)
        EventBus.getDefault().register(this);
        UserManager.getInstance().login();
        EventBus.getDefault().unregister(this);
        assertEquals(Collections.singletonList(2006), events);
    }
}
