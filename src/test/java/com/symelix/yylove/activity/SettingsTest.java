/*
 * Tests the settings pages that SettingActivity opens into SettingChildActivity: the notification
 * switch, the password change and binding a second account. Each test signs in through the base
 * class. It then opens a page by clicking the entry on the settings screen and building the intent
 * that click started. Finally it waits on backend answers, per-user preferences or UserManager
 * state.
 */
package com.symelix.yylove.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.symelix.yylove.JobTestBase;
import com.symelix.yylove.R;
import com.symelix.yylove.api.callback.ApiCallback;
import com.symelix.yylove.api.model.RespBase;
import com.symelix.yylove.api.request.ApiService;
import com.symelix.yylove.common.UserManager;
import com.symelix.yylove.ui.view.EditInfoItemLayout;
import com.symelix.yylove.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends JobTestBase {

    /** Opens the page SettingActivity's entry opens ("label_name"). */
    private SettingChildActivity open(int entry) throws Exception {
        SettingActivity hub = Robolectric.buildActivity(SettingActivity.class).setup().get();
        hub.findViewById(entry).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        return Robolectric.buildActivity(SettingChildActivity.class, next).setup().get();
    }

    @Test
    public void notificationSwitchSyncsThenSendsTheChange() throws Exception {
        signIn("13800000001");
        // Switches app messages off on the server first, so the page must load the off state and
        // store false for it.
        RespBase[] off = {null};
        ApiService.changeSetting("app_message", "0", new ApiCallback<RespBase>() {
            @Override
            public void onResponse(RespBase r) {
                off[0] = r;
            }
        }, 0);
        waitFor(() -> off[0] != null);

        SettingChildActivity page = open(R.id.layout_nofication_set);
        CheckBox app = page.findViewById(R.id.cb_app);
        // The preferences file name ends with the signed-in uid, so each user's switch values are
        // kept apart.
        PreferenceHelper prefs = new PreferenceHelper(page, "userinfo_filename" + UserManager.getInstance().getUid());
        // The default given to get is the opposite of the expected value here and at the next
        // wait, so neither wait can pass on a missing key.
        waitFor(() -> !app.isChecked() && !prefs.get("sp_message_notification", true));

        app.performClick();
        waitFor(() -> prefs.get("sp_message_notification", false)); // written on the backend's answer
    }

    private static void type(Activity a, int id, String text) {
        ((EditInfoItemLayout) a.findViewById(id)).getEditText().setText(text);
    }

    /** Types the new account and the code the backend sent to it. */
    private void typeAccount(SettingChildActivity page, String account) throws Exception {
        type(page, R.id.et_account, account);
        page.findViewById(R.id.btn_get_verification_code).performClick();
        waitFor(() -> backend.codeFor(account) != null);
        type(page, R.id.et_regist_phone_verification_code, backend.codeFor(account));
    }

    @Test
    public void changedPasswordSignsOutAndSignsInAgain() throws Exception {
        signIn("13800000002");
        SettingChildActivity page = open(R.id.layout_change_pswd);
        type(page, R.id.et_old_password, "123456");
        type(page, R.id.et_new_password, "654321");
        type(page, R.id.et_new_password_again, "654321");
        page.findViewById(R.id.tv_sure).performClick();
        // Changing the password signs the user out and starts a screen; both must have happened
        // before the intent is read.
        waitFor(() -> !UserManager.getInstance().isLoggedIn() && shadowOf(page).peekNextStartedActivity() != null);

        Intent recommend = shadowOf(page).getNextStartedActivity();
        assertTrue(recommend.getBooleanExtra("to_login", false));
        // RecommendActivity, started with to_login set, starts the login screen, whose intent is
        // then used to build LoginActivity.
        Intent toLogin = shadowOf(Robolectric.buildActivity(RecommendActivity.class, recommend).setup().get()).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        type(login, R.id.et_account, "13800000002");
        type(login, R.id.et_password, "654321");
        login.findViewById(R.id.tv_login).performClick();
        waitFor(() -> UserManager.getInstance().isLoggedIn());
        // The account signs in again with the new password as uid 12.
        assertEquals(12L, UserManager.getInstance().getUid());
    }

    /** Binding a second account, then changing it: the change needs the sign-in password. */
    @Test
    public void accountChangeChecksThePassword() throws Exception {
        signIn("13800000003");
        SettingChildActivity bind = open(R.id.layout_bind_account);
        typeAccount(bind, "first@mail.example");
        bind.findViewById(R.id.tv_sure).performClick();
        waitFor(bind::isFinishing);
        // The first binding needs no password and is stored as the second account.
        assertEquals("first@mail.example", UserManager.getInstance().getSecondAccount());

        SettingChildActivity change = open(R.id.layout_bind_account);
        typeAccount(change, "second@mail.example");
        type(change, R.id.et_regist_password, "wrong1");
        // The wrong password is refused with a pswd_error toast, read right after the click with
        // no wait.
        change.findViewById(R.id.tv_sure).performClick();
        assertEquals(change.getString(R.string.pswd_error), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        type(change, R.id.et_regist_password, "123456");
        change.findViewById(R.id.tv_sure).performClick();
        waitFor(change::isFinishing);
        assertEquals("second@mail.example", UserManager.getInstance().getSecondAccount());
    }
}
