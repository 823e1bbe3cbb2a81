/*
 * Shows the result screen after a VIP purchase. onCreate reads the purchased level from the "num"
 * extra, binds the views, and picks the success text and which rights panels to show. It then
 * waits for the single tv_go tap. That tap closes the payment activities through ActivityStack and
 * posts a MessageEvent2 with code 2022 on the default EventBus. The remaining overrides only
 * supply the base activity with its layout, transition mode and toolbar title and icon.
 */
package com.symelix.yylove.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symelix.yylove.R;
import com.symelix.yylove.activity.base.BaseActivity;
import com.symelix.yylove.activity.base.TransitionMode;
import com.symelix.yylove.common.ActivityStack;
import com.symelix.yylove.common.MessageEvent2;
import com.symelix.yylove.ui.ToolbarController;

import org.greenrobot.eventbus.EventBus;

public class PayBillSuccessActivity extends BaseActivity {

    LinearLayout ll_vip_rights;

    LinearLayout ll_svip_rights;

    TextView tv_success_tips;

    TextView tv_go;

    private Context mContext = null;

    /**
     * Holds the purchased level from the "num" extra. It stays 0 when there are no extras or the
     * key is missing, since Bundle.getInt falls back to 0.
     */
    int mVIP_level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            mVIP_level = extras.getInt("num");
        }

        tv_success_tips = (TextView) findViewById(R.id.tv_success_tips);

        ll_vip_rights = (LinearLayout) findViewById(R.id.ll_vip_rights);
        ll_svip_rights = (LinearLayout) findViewById(R.id.ll_svip_rights);

        tv_go = (TextView) findViewById(R.id.tv_go);
        tv_go.setOnClickListener(onClickListener);

        // Only level 2 gets the SVIP text and both panels. Any other value, such as 1 or the
        // default 0, gets the VIP text with the SVIP panel hidden.
        if (mVIP_level == 2) {
            tv_success_tips.setText(getResources().getString(R.string.upgrade_success_svip));
            ll_vip_rights.setVisibility(View.VISIBLE);
            ll_svip_rights.setVisibility(View.VISIBLE);
        } else {
            tv_success_tips.setText(getResources().getString(R.string.upgrade_success_vip));
            ll_vip_rights.setVisibility(View.VISIBLE);
            ll_svip_rights.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_go:
                    // Closes the payment activities held by ActivityStack first, then broadcasts
                    // code 2022 to any EventBus subscribers.
                    ActivityStack.getInstance().finishPaymentActivities();
                    EventBus.getDefault().post(new MessageEvent2<>(2022));
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.RIGHT;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_buy_success;
    }

    @Override
    protected boolean needCreateNavigitionBar() {
        return true;
    }

    @Override
    public void updateNavigationBarStyle(ToolbarController controller, int where) {
        controller.setTitleRes(R.string.upgrade_success);
        controller.setNavigationIcon(R.drawable.ic_back_white);
    }
}
