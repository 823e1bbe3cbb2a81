/*
 * Drives the account screens through Robolectric the way a user would: it taps clickable views,
 * types into edit fields, picks dialog rows and follows each screen that the previous one starts.
 * Screens are found by draining the application's queue of started intents, so each test must tap
 * first and only then call open or next. Verification codes come from the backend fixture once it
 * has issued one. Results are checked through UserManager's current user, toasts and the intents
 * left behind.
 */
package com.symelix.yylove.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.symelix.yylove.JobTestBase;
import com.symelix.yylove.R;
import com.symelix.yylove.api.model.UserInfo;
import com.symelix.yylove.api.request.ApiService;
import com.symelix.yylove.common.UserManager;
import com.symelix.yylove.ui.view.EditInfoItemLayout;
import com.symelix.yylove.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Sign in, register in four steps and get a password back, from RecommendActivity, against the backend. */
public class AccountJobsTest extends JobTestBase {

    /** Opens the screen of this type that the app started last. */
    private <T extends Activity> T open(Class<T> type) throws Exception {
        // setup() takes the screen through create, start and resume; idling the main looper then
        // runs the work it posted while starting, so its views are ready for taps.
        T a = Robolectric.buildActivity(type, next(type)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Drains every intent started so far and keeps the last one whose component is the wanted
     * class, retrying through waitFor because a screen may start the next one only after a backend
     * answer. Intents for other screens are consumed here, so a later call cannot find them.
     */
    private Intent next(Class<?> type) throws Exception {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                // An intent with no component, such as an action-only one, is compared against
                // null and skipped.
                if (type.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Writes into the EditText inside the EditInfoItemLayout; the cast throws ClassCastException
     * if the id names another kind of view.
     */
    private static void type(Activity a, int id, String text) {
        ((EditInfoItemLayout) a.findViewById(id)).getEditText().setText(text);
    }

    /** A tap only a user could make: the view must be clickable. */
    private static void tap(Activity a, int id) {
        View v = a.findViewById(id);
        // performClick would run the listener even on a view that is not clickable, so the
        // assertion keeps taps to what a user could really do.
        assertTrue(v.isClickable());
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the row's chooser and clicks list position index in the newest AlertDialog; the
     * position is zero-based, so index 30 is the 31st entry.
     */
    private void pick(Activity a, int row, int index) {
        tap(a, row);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, index, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until the latest toast's view shows exactly this text; an older toast with other text
     * keeps the wait going.
     */
    private void toast(String text) throws Exception {
        waitFor(() -> ShadowToast.getLatestToast() != null
                && text.equals(String.valueOf(((TextView) ShadowToast.getLatestToast().getView()).getText())));
    }

    /**
     * Starts at RecommendActivity, taps its sign-in entry and fills both login fields without
     * submitting, so callers can tap login themselves or first check the screen's state.
     */
    private Activity signIn(String account, String password) throws Exception {
        Activity home = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        tap(home, R.id.tv_login_id);
        Activity login = open(LoginActivity.class);
        type(login, R.id.et_account, account);
        type(login, R.id.et_password, password);
        return login;
    }

    @Test
    public void signInOpensMain() throws Exception {
        tap(signIn("13800000001", "123456"), R.id.tv_login);
        next(MainActivity.class);
        // The backend fixture maps this account to uid 11.
        assertEquals(Long.valueOf(11), UserManager.getInstance().getUser().getUid());
    }

    @Test
    public void registerInFourStepsOpensMain() throws Exception {
        // The splash screen runs first, and the test waits for it to store user_city_list in
        // preferences before the city choice in step three.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> new PreferenceHelper(splash).contains("user_city_list"));
        Activity home = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        tap(home, R.id.tv_regist_id);
        Activity step1 = open(RegistActivity.class);
        TextView agree = step1.findViewById(R.id.tv_agree);
        ((Spanned) agree.getText()).getSpans(0, agree.length(), ClickableSpan.class)[0].onClick(agree);
        assertEquals(ApiService.apiHost + "/html/agreement.html", next(WebViewActivity.class).getStringExtra("URL"));
        String account = "13900000009";
        type(step1, R.id.et_regist_account, account);
        tap(step1, R.id.btn_get_verification_code);
        // The backend has a code only after it handles the request, so the code is awaited before
        // it is typed.
        waitFor(() -> backend.codeFor(account) != null);
        type(step1, R.id.et_regist_phone_verification_code, backend.codeFor(account));
        type(step1, R.id.et_regist_password, "654321");
        tap(step1, R.id.tv_regist);

        Activity step2 = open(RegistSecondActivity.class);
        step2.findViewById(R.id.rb_man).performClick();
        ((TextView) step2.findViewById(R.id.et_nickname)).setText("Newbie");
        tap(step2, R.id.layout_birthday);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 1995, 4, 6 is 6 May 1995; only the year is
        // asserted at the end.
        date.updateDate(1995, 4, 6);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap(step2, R.id.tv_regist);

        Activity step3 = open(RegistThirdActivity.class);
        // Height position 30 is expected to end up as 170 in the final check.
        pick(step3, R.id.layout_height, 30);
        pick(step3, R.id.layout_weight, 1);
        pick(step3, R.id.layout_education, 2);
        pick(step3, R.id.layout_income, 1);
        pick(step3, R.id.layout_frienddesire, 0);
        tap(step3, R.id.layout_livecity);
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
        tap(step3, R.id.tv_regist);

        Activity step4 = open(RegistFourthActivity.class);
        // The first item of the photo dialog asks for a picture; the test answers with a 90 by 60
        // PNG written to the cache folder.
        tap(step4, R.id.iv_pic);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        File png = new File(step4.getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(step4).receiveResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        shadowOf(Looper.getMainLooper()).idle();
        tap(step4, R.id.tv_regist);
        next(MainActivity.class);
        UserInfo me = UserManager.getInstance().getUser();
        assertEquals("Newbie", me.getNick());
        assertEquals(Long.valueOf(1995), me.getYear());
        assertEquals(Integer.valueOf(170), me.getHeight());
        assertEquals("北京", me.getAddrcityStr());
    }

    @Test
    public void resetPasswordThenSignInWithIt() throws Exception {
        // The empty password is only a way to reach the login screen; no account is typed on the
        // reset screen, so the account it uses comes from the login screen.
        Activity login = signIn("13800000002", "");
        tap(login, R.id.tv_forget_password);
        Activity step1 = open(FindPswdBackActivity.class);
        tap(step1, R.id.btn_get_verification_code);
        waitFor(() -> backend.codeFor("13800000002") != null);
        type(step1, R.id.et_regist_phone_verification_code, backend.codeFor("13800000002"));
        tap(step1, R.id.tv_regist);
        Activity step2 = open(FindPswdBackSecondActivity.class);
        type(step2, R.id.et_regist_password_new, "abcdef");
        type(step2, R.id.et_regist_password, "abcdef");
        tap(step2, R.id.tv_regist);
        // Both reset screens close on success, leaving the first login screen, whose password
        // field is then retyped with the new one.
        waitFor(() -> step1.isFinishing() && step2.isFinishing());
        type(login, R.id.et_password, "abcdef");
        tap(login, R.id.tv_login);
        next(MainActivity.class);
    }

    @Test
    public void wrongInputShowsItsMessageAndStays() throws Exception {
        Activity login = signIn("13800000001", "");
        // With an empty password the login button must not be clickable.
        assertFalse(login.findViewById(R.id.tv_login).isClickable());
        type(login, R.id.et_password, "wrong1");
        tap(login, R.id.tv_login);
        toast("密码错误");

        // With location turned off, RegistActivity starts the location settings screen as soon as
        // it is created.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        Activity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(regist).getNextStartedActivity().getAction()); // location off
        type(regist, R.id.et_regist_account, "13800000003");
        // An account that already exists is refused before any code is sent, so the backend holds
        // none for it.
        tap(regist, R.id.btn_get_verification_code);
        toast("账号已存在");
        assertNull(backend.codeFor("13800000003"));
        // A made-up code must be rejected when registering.
        type(regist, R.id.et_regist_phone_verification_code, "000000");
        type(regist, R.id.et_regist_password, "123456");
        tap(regist, R.id.tv_regist);
        toast("验证码错误或已过期");

        // Built straight from account and code extras rather than through the earlier step, so
        // only the password mismatch is tested.
        Activity reset = Robolectric.buildActivity(FindPswdBackSecondActivity.class,
                new Intent().putExtra("account", "13800000003").putExtra("verification_code", "000000")).setup().get();
        type(reset, R.id.et_regist_password_new, "abcdef");
        type(reset, R.id.et_regist_password, "abcdeg");
        tap(reset, R.id.tv_regist);
        toast(reset.getString(R.string.input_pswd_not_agree));
        // Nothing new was started after the mismatch, so the user stays on the reset screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
