/*
 * Settings screen. initView binds the rows, routes their clicks to one listener, and adjusts the
 * bind-account row and the VIP upgrade row from UserManager. Most rows open SettingChildActivity
 * with a "label_name" number choosing its content. The help row opens WebViewActivity on a
 * gender-specific page under ApiService.apiHost, and the black list and upgrade rows open their
 * own activities. An event with code 2032 refreshes the bind-account row later on. Logging out
 * goes through a confirmation dialog, then UserManager.logout, and returns to RecommendActivity.
 */
package com.symelix.yylove.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symelix.yylove.R;
import com.symelix.yylove.activity.base.BaseActivity;
import com.symelix.yylove.activity.base.TransitionMode;
import com.symelix.yylove.api.request.ApiService;
import com.symelix.yylove.common.LogoutCallback;
import com.symelix.yylove.common.MessageEvent2;
import com.symelix.yylove.common.UserManager;
import com.symelix.yylove.ui.ToolbarController;
import com.symelix.yylove.ui.view.dialog.CommonDialog;
import com.symelix.yylove.ui.view.dialog.DialogButtonListener;
import com.symelix.yylove.utils.EventUtils;
import com.symelix.yylove.utils.IntentUtils;
import com.symelix.yylove.utils.StringUtils;

import java.util.HashMap;

/**
 * 设置
 */

public class SettingActivity extends BaseActivity {
    /**
     * Set to this in onCreate; getContext and the click handlers rely on it being assigned before
     * any click arrives.
     */
    Context mContext = null;

    /**
     * True once a second account exists, set in initView or on event 2032. The shown code never
     * sets it back to false, and the bind-account click reads it to pick label 3 or 4.
     */
    boolean has_bind = false;

    /**
     * Kept as a field, unlike the other views, so onEventComing can update the account text later.
     */
    TextView tv_bind_account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initView();
    }

    /**
     * The open logout dialog, or null. The dismiss listener clears it so that showExitDialog can
     * build a fresh one.
     */
    CommonDialog mDialog;

    private void initView() {
        LinearLayout layout_update_vip = (LinearLayout) findViewById(R.id.layout_update_vip);
        LinearLayout layout_black_list = (LinearLayout) findViewById(R.id.layout_black_list);
        LinearLayout layout_nofication_set = (LinearLayout) findViewById(R.id.layout_nofication_set);
        LinearLayout layout_change_pswd = (LinearLayout) findViewById(R.id.layout_change_pswd);
        LinearLayout layout_bind_account = (LinearLayout) findViewById(R.id.layout_bind_account);
        TextView tv_bind_account_title = (TextView) findViewById(R.id.tv_bind_account_title);
        tv_bind_account = (TextView) findViewById(R.id.tv_bind_account);
        LinearLayout layout_advice_back = (LinearLayout) findViewById(R.id.layout_advice_back);
        LinearLayout layout_always_question = (LinearLayout) findViewById(R.id.layout_always_question);
        LinearLayout layout_about_us = (LinearLayout) findViewById(R.id.layout_about_us);
        TextView tv_login_out = (TextView) findViewById(R.id.tv_login_out);

        layout_update_vip.setOnClickListener(onClickListener);
        layout_nofication_set.setOnClickListener(onClickListener);
        layout_change_pswd.setOnClickListener(onClickListener);
        layout_bind_account.setOnClickListener(onClickListener);
        layout_advice_back.setOnClickListener(onClickListener);
        layout_always_question.setOnClickListener(onClickListener);
        layout_about_us.setOnClickListener(onClickListener);
        tv_login_out.setOnClickListener(onClickListener);
        layout_black_list.setOnClickListener(onClickListener);

        // A non-empty second account switches the row title to the change-account text and shows
        // the account. An empty one leaves the layout defaults and has_bind false.
        if (StringUtils.isNotEmpty(UserManager.getInstance().getSecondAccount())) {
            tv_bind_account_title.setText(getResources().getString(R.string.change_account));
            tv_bind_account.setText(UserManager.getInstance().getSecondAccount());
            has_bind = true;
        }

        // Only male users see the VIP upgrade row; for others it is removed from the layout with
        // GONE.
        if (!UserManager.getInstance().isMale()) {
            layout_update_vip.setVisibility(View.GONE);
        }

    }


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_update_vip:
                    EventUtils.onEvent(mContext, "setting_VIP");
                    IntentUtils.startActivity(mContext, UpgradeVipActivity.class);
                    break;
                case R.id.layout_nofication_set:
                    // Each SettingChildActivity row sends its number under "label_name": 1 here, 2
                    // for the password row, 3 or 4 for the account row, 5 for the advice row and 7
                    // for the about-us row.
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("label_name", 1);
                    IntentUtils.startActivity(mContext, SettingChildActivity.class, map);
                    break;
                case R.id.layout_change_pswd:
                    HashMap<String, Object> pswd_map = new HashMap<>();
                    pswd_map.put("label_name", 2);
                    IntentUtils.startActivity(mContext, SettingChildActivity.class, pswd_map);
                    break;
                case R.id.layout_bind_account:
                    // With a bound account the row sends 3, otherwise 4. has_bind must be current
                    // for this, which is why event 2032 also updates it.
                    if (has_bind){
                        HashMap<String, Object> bindaccount_map = new HashMap<>();
                        bindaccount_map.put("label_name", 3);
                        IntentUtils.startActivity(mContext, SettingChildActivity.class, bindaccount_map);
                    }else {
                        HashMap<String, Object> changeaccount_map = new HashMap<>();
                        changeaccount_map.put("label_name", 4);
                        IntentUtils.startActivity(mContext, SettingChildActivity.class, changeaccount_map);
                    }
                    break;
                case R.id.layout_black_list:
                    IntentUtils.startActivity(SettingActivity.this,BlackListActivity.class);
                    break;
                case R.id.layout_advice_back:
                    HashMap<String, Object> backadvice_map = new HashMap<>();
                    backadvice_map.put("label_name", 5);
                    IntentUtils.startActivity(mContext, SettingChildActivity.class, backadvice_map);
                    break;
                case R.id.layout_always_question:
                    // The help page path depends on gender: male users get /html/help_man.html and
                    // others /html/help_woman.html, both appended to ApiService.apiHost.
                    String url;
                    if (UserManager.getInstance().isMale()) {
                        url = ApiService.apiHost + "/html/help_man.html";
                    } else {
                        url = ApiService.apiHost + "/html/help_woman.html";
                    }

                    HashMap<String, Object> webview_map = new HashMap<>();
                    // WebViewActivity receives its toolbar title and page address under the
                    // "tool_bar_title" and "URL" keys.
                    webview_map.put("tool_bar_title", getResources().getString(R.string.always_question));
                    webview_map.put("URL", url);
                    IntentUtils.startActivity(mContext, WebViewActivity.class, webview_map);
                    break;
                case R.id.layout_about_us:
                    HashMap<String, Object> aboutus_map = new HashMap<>();
                    aboutus_map.put("label_name", 7);
                    IntentUtils.startActivity(mContext, SettingChildActivity.class, aboutus_map);
                    break;
                case R.id.tv_login_out:
                    showExitDialog();
                    break;

                default:
                    break;
            }

        }
    };


    @Override
    protected void onEventComing(MessageEvent2 event) {
        if (null == event)
            return;
        switch (event.getCode()) {
            // Re-reads the second account. When it is now non-empty, the row is refreshed if the
            // views are bound, and has_bind is set so the next tap sends label 3.
            case 2032:
                if (StringUtils.isNotEmpty(UserManager.getInstance().getSecondAccount())) {
                    if (null != tv_bind_account) {
                        // The title turns to the change-account text, as initView sets it.
                        ((TextView) findViewById(R.id.tv_bind_account_title)).setText(getResources().getString(R.string.change_account));
                        tv_bind_account.setText(UserManager.getInstance().getSecondAccount());
                    }
                    has_bind = true;
                }
                break;
        }
    }

    /**
     * Builds and shows the dialog only when none is open, so repeated taps on the logout row while
     * it is showing do nothing.
     */
    final void showExitDialog() {
        if (mDialog == null) {
            mDialog = new CommonDialog(this, R.string.login_out, R.string.login_out_prompt, R.string.cancel,
                    R.string.exit, new DialogButtonListener() {
                @Override
                public void onButtonClick(int dialogButton) {
                    switch (dialogButton) {
                        // Only the exit button acts; the cancel button matches no case.
                        case DialogInterface.BUTTON_POSITIVE:
                            // The loading view stays up until the logout callback's onComplete
                            // hides it. The event is then logged and RecommendActivity is started.
                            showLoadingView(false);
                            UserManager.getInstance().logout(new LogoutCallback() {
                                @Override
                                public void onComplete() {
                                    hideLoadingView(true);
                                    EventUtils.onEvent(SettingActivity.this, "setting_quit");
                                    IntentUtils.startActivity(SettingActivity.this, RecommendActivity.class);
                                }
                            });
                            break;
                    }
                }
            });
            // Clearing the field on dismissal, including a cancel by touching outside, lets the
            // next logout tap create a new dialog.
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mDialog = null;
                }
            });
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.show();
        }
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.RIGHT;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    protected boolean isApplyEventBus() {
        return true;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_setting;
    }

    @Override
    protected boolean needCreateNavigitionBar() {
        return true;
    }

    @Override
    public void updateNavigationBarStyle(ToolbarController controller, int where) {
        controller.setTitleRes(R.string.setting);
        controller.setNavigationIcon(R.drawable.ic_back_white);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
