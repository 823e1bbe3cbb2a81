/*
 * Entry screen with a panning background image and login and register buttons. Each button starts
 * its activity and logs a named analytics event through EventUtils. When launched with the
 * "to_login" extra set to true, it opens LoginActivity straight away on top of itself. The panning
 * starts in initView and is stopped in onDestroy.
 */
package com.symelix.yylove.activity;

import android.os.Bundle;
import android.view.View;

import com.symelix.yylove.R;
import com.symelix.yylove.activity.base.BaseActivity;
import com.symelix.yylove.ui.view.PanningView;
import com.symelix.yylove.utils.EventUtils;
import com.symelix.yylove.utils.IntentUtils;

public class RecommendActivity extends BaseActivity implements View.OnClickListener {
    PanningView panningView;

    /**
     * Read from the "to_login" extra. It is false when there are no extras or the key is absent,
     * so the screen then just waits for a button tap.
     */
    boolean mToLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound and the panning started before the extras are read, so the background is
        // already running when LoginActivity is opened on top.
        initView();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mToLogin = extras.getBoolean("to_login");
        }

        if (mToLogin)
            IntentUtils.startActivity(this, LoginActivity.class);
    }

    private void initView() {
        panningView = (PanningView) findViewById(R.id.panningview_img);
        findViewById(R.id.tv_login_id).setOnClickListener(this);
        findViewById(R.id.tv_regist_id).setOnClickListener(this);
        panningView.startPan();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_recommend;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login_id:
                LoginClick();
                break;
            case R.id.tv_regist_id:
                RegistClick();
                break;
        }

    }

    private void RegistClick() {
        IntentUtils.startActivity(this, RegistActivity.class);
        EventUtils.onEvent(this, "home_register");
    }

    private void LoginClick() {

        IntentUtils.startActivity(this, LoginActivity.class);
        EventUtils.onEvent(this, "home_login");
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected boolean needCreateNavigitionBar() {

        return false;
    }

    @Override
    protected void onDestroy() {
        // Stops the panning that initView started, before the base class tears the activity down.
        panningView.stopPan();
        super.onDestroy();
    }


}
