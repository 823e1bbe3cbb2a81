/*
 * Tests VIP purchase with the payment SDK's answer forced through PayTask.setResultStatusForTest.
 * payFirstPlan walks a signed-in user from Settings through the plan list to a created order, and
 * each test then checks whether VIP was granted. The checks combine the toast shown, the next
 * screen started and the vip value on UserManager's stored user.
 */
package com.symelix.yylove.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.symelix.yylove.JobTestBase;
import com.symelix.yylove.R;
import com.symelix.yylove.common.UserManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class VipTest extends JobTestBase {

    /** A man without VIP opens the plans from Settings and pays for the first one. */
    private PayBillActivity payFirstPlan() throws Exception {
        signIn("13800000004");
        SettingActivity hub = Robolectric.buildActivity(SettingActivity.class).setup().get();
        hub.findViewById(R.id.layout_update_vip).performClick();
        // Each screen is built from the intent the previous one started, so extras such as the
        // chosen plan pass through as they do in the app.
        UpgradeVipActivity plans = Robolectric.buildActivity(UpgradeVipActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        RecyclerView list = plans.findViewById(R.id.recycler_view_vip_buy);
        // The plan list fills asynchronously; all three rows must be bound before the first one
        // can be clicked.
        waitFor(() -> list.getChildCount() == 3);
        list.getChildAt(0).findViewById(R.id.tv_money).performClick();
        PayBillActivity bill = Robolectric.buildActivity(PayBillActivity.class, shadowOf(plans).getNextStartedActivity()).setup().get();
        bill.findViewById(R.id.tv_sure).performClick();
        // pay_bill_id is set once the order exists, and paidOrderOpensSuccessAndSetsVip uses it to
        // mark that order paid on the backend.
        waitFor(() -> bill.pay_bill_id != null);
        return bill;
    }

    @After
    public void unpaid() {
        // The status is set through a static call, so it is reset after each test to keep a "9000"
        // from carrying into the next.
        PayTask.setResultStatusForTest("4000");
    }

    @Test
    public void unpaidPurchaseGrantsNothing() throws Exception {
        PayBillActivity bill = payFirstPlan();
        waitFor(() -> bill.getString(R.string.pay_fail).equals(latestToast()));
        assertNotEquals(PayBillSuccessActivity.class.getName(), nextScreen(bill));
        assertEquals(0, UserManager.getInstance().getUser().getVip().intValue());
    }

    /** The payment app's own "paid" is not enough: only the order the backend marks paid grants VIP. */
    @Test
    public void paidAnswerWithoutTheBackendGrantsNothing() throws Exception {
        PayTask.setResultStatusForTest("9000");
        PayBillActivity bill = payFirstPlan();
        // With "9000" but no paid order, the wait holds until request_Again_times reaches 3 and
        // pay_fail is shown.
        waitFor(() -> bill.request_Again_times == 3 && bill.getString(R.string.pay_fail).equals(latestToast()));
        assertNotEquals(PayBillSuccessActivity.class.getName(), nextScreen(bill));
        assertEquals(0, UserManager.getInstance().getUser().getVip().intValue());
    }

    @Test
    public void paidOrderOpensSuccessAndSetsVip() throws Exception {
        PayTask.setResultStatusForTest("9000");
        PayBillActivity bill = payFirstPlan();
        // The order is marked paid only after the pay flow has started, so the wait below depends
        // on the activity checking again and seeing it.
        backend.markOrderPaid(bill.pay_bill_id);
        waitFor(() -> PayBillSuccessActivity.class.getName().equals(nextScreen(bill)));
        // nextScreen only peeked, so the success intent is still in the list and is taken here.
        Intent success = shadowOf(bill).getNextStartedActivity();
        assertEquals(1, success.getIntExtra("num", 0));
        assertEquals(1, UserManager.getInstance().getUser().getVip().intValue());
    }

    /** The screen last started (Robolectric keeps one list for the whole app). */
    private static String nextScreen(Activity a) {
        // Peeking leaves the intent in the list, so a later getNextStartedActivity still returns
        // it.
        Intent next = shadowOf(a).peekNextStartedActivity();
        // Returning an empty string when nothing has started lets equals and assertNotEquals run
        // without a null check.
        return next == null || next.getComponent() == null ? "" : next.getComponent().getClassName();
    }

    private static String latestToast() {
        // Returning null while no toast exists keeps the equals check inside waitFor false until a
        // toast appears.
        return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }
}
