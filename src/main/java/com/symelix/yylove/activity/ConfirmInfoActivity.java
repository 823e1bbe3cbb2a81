/*
 * Lets the user submit verification material chosen by the "label_name" extra: a photo for
 * identity, degree, car or business, or a phone number with an SMS code. onCreate reads the label,
 * initView binds the photo controls, and initData sets the title, tips and which demo block is
 * visible; the phone case inflates an extra form into ll_parent instead. A chosen photo reaches
 * alterUserinfoHead, which enables the submit button, and confirmPicInfo compresses it with Luban
 * before uploading it with a type code. The phone path checks the account, requests a code and
 * then binds the account, and each successful submission posts event 2028 on EventBus.
 */
package com.symelix.yylove.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.symelix.yylove.R;
import com.symelix.yylove.activity.base.TakePhotoActivity;
import com.symelix.yylove.activity.base.TransitionMode;
import com.symelix.yylove.api.callback.ApiCallback;
import com.symelix.yylove.api.model.RespBase;
import com.symelix.yylove.api.model.RespReg;
import com.symelix.yylove.api.request.ApiService;
import com.symelix.yylove.common.MessageEvent2;
import com.symelix.yylove.ui.ToolbarController;
import com.symelix.yylove.ui.view.EditInfoItemLayout;
import com.symelix.yylove.ui.view.TimerButton;
import com.symelix.yylove.utils.EventUtils;
import com.symelix.yylove.utils.ImageLoaderUtils;
import com.symelix.yylove.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ConfirmInfoActivity extends TakePhotoActivity {

    ImageView iv_choose_pic;
    TextView tv_sure;
    TextView tv_confirm_tips;


    ToolbarController mNavigationBar;

    /**
     * Assigned in onCreate and returned by getContext, so it is null before onCreate.
     */
    Context mContext = null;
    String labelName;
    /**
     * Local file path of the chosen photo. While it is empty, tv_sure opens the picker instead of
     * uploading.
     */
    String mChoosenUrl;

    LinearLayout ll_single;
    ImageView iv_demo_single;
    TextView tv_demo_single_tips;
    LinearLayout ll_two;
    ScrollView scroll;
    LinearLayout ll_parent;
    EditInfoItemLayout et_phone;
    EditInfoItemLayout et_regist_phone_verification_code;
    TimerButton btn_get_verification_code;

    TextView tv_phone_confirm;
    int mLife_cycle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            labelName = bundle.getString("label_name");
        }

        initView();
        initData();
    }

    private void initView() {
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        scroll = (ScrollView) findViewById(R.id.scroll);
        tv_confirm_tips = (TextView) findViewById(R.id.tv_confirm_tips);
        iv_choose_pic = (ImageView) findViewById(R.id.iv_choose_pic);
        iv_choose_pic.setOnClickListener(onClickListener);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(onClickListener);
        ll_single = (LinearLayout) findViewById(R.id.ll_single);
        iv_demo_single = (ImageView) findViewById(R.id.iv_demo_single);
        tv_demo_single_tips = (TextView) findViewById(R.id.tv_demo_single_tips);
        ll_two = (LinearLayout) findViewById(R.id.ll_two);
        // The submit button starts disabled with the unselected background; alterUserinfoHead
        // enables it and switches the background once a photo exists.
        tv_sure.setClickable(false);
        tv_sure.setBackgroundResource(R.drawable.ripple_click_bg_theme_normal_stroke_3radius);
    }

    private void initData() {
        // Labels must match exactly. A label matching none of the five branches leaves every view
        // as the layout defines it. updateTitle needs mNavigationBar, which only
        // updateNavigationBarStyle assigns, so that callback must come before this method.
        if (labelName.equals("confirm_identity")) {
            updateTitle(getResources().getString(R.string.confirm_identity));
            tv_confirm_tips.setText(getResources().getString(R.string.confirm_identity_tips));
            scroll.setVisibility(View.VISIBLE);
            ll_single.setVisibility(View.GONE);
            // Identity shows the two-part block ll_two, while degree, car and business share
            // ll_single with their own demo drawable and caption.
            ll_two.setVisibility(View.VISIBLE);
        } else if (labelName.equals("confirm_degree")) {
            updateTitle(getResources().getString(R.string.confirm_degreee));
            tv_confirm_tips.setText(getResources().getString(R.string.confirm_degree_tips));
            scroll.setVisibility(View.VISIBLE);
            ll_single.setVisibility(View.VISIBLE);
            ll_two.setVisibility(View.GONE);
            iv_demo_single.setBackgroundResource(R.drawable.ic_demo_degree);
            tv_demo_single_tips.setText(getResources().getString(R.string.degree_picture));
        } else if (labelName.equals("confirm_car")) {
            updateTitle(getResources().getString(R.string.confirm_car));
            tv_confirm_tips.setText(getResources().getString(R.string.confirm_car_tips));
            scroll.setVisibility(View.VISIBLE);
            ll_single.setVisibility(View.VISIBLE);
            ll_two.setVisibility(View.GONE);
            iv_demo_single.setBackgroundResource(R.drawable.ic_demo_car);
            tv_demo_single_tips.setText(getResources().getString(R.string.driver_picture));
        } else if (labelName.equals("confirm_business")) {
            updateTitle(getResources().getString(R.string.confirm_business));
            tv_confirm_tips.setText(getResources().getString(R.string.confirm_business_tips));
            scroll.setVisibility(View.VISIBLE);
            ll_single.setVisibility(View.VISIBLE);
            ll_two.setVisibility(View.GONE);
            iv_demo_single.setBackgroundResource(R.drawable.ic_demo_business);
            tv_demo_single_tips.setText(getResources().getString(R.string.card_picture));
        } else if (labelName.equals("confirm_phone")) {
            updateTitle(getResources().getString(R.string.confirm_phone));
            init_PhoneConfirm();
            // The phone case hides the whole photo area, because init_PhoneConfirm has added its
            // own form to ll_parent.
            scroll.setVisibility(View.GONE);
            ll_single.setVisibility(View.GONE);
            ll_two.setVisibility(View.GONE);
        }

    }

    private void init_PhoneConfirm() {
        // The form is inflated without a parent, so its layout_ attributes are not applied; the
        // explicit params give it full width and wrap-content height.
        LinearLayout ll_content = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_phone_confirm, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll_content.setLayoutParams(params);
        ll_parent.addView(ll_content);

        et_phone = (EditInfoItemLayout) ll_content.findViewById(R.id.et_phone);
        et_regist_phone_verification_code = (EditInfoItemLayout) ll_content.findViewById(R.id.et_regist_phone_verification_code);
        btn_get_verification_code = (TimerButton) ll_content.findViewById(R.id.btn_get_verification_code);
        tv_phone_confirm = (TextView) ll_content.findViewById(R.id.tv_phone_confirm);
        et_phone.setVerificationCodeButton(btn_get_verification_code);
        btn_get_verification_code.setOnClickListener(onClickListener);
        tv_phone_confirm.setOnClickListener(onClickListener);
        tv_phone_confirm.setBackgroundResource(R.drawable.ripple_click_bg_theme_selected_stroke_3radius);
        List<EditInfoItemLayout> items = new ArrayList<EditInfoItemLayout>();
        items.add(et_phone);
        items.add(et_regist_phone_verification_code);
        // Both fields register the same list and the same confirm button, so either field can
        // update the button from the state of both.
        et_phone.bindSubmitButton(items, tv_phone_confirm);
        et_regist_phone_verification_code.bindSubmitButton(items, tv_phone_confirm);
    }

    @Override
    public void updateNavigationBarStyle(ToolbarController navigationBar, int lifeCycle) {
        mNavigationBar = navigationBar;
        mLife_cycle = lifeCycle;
        navigationBar.setTitleRes(R.string.change_info);
        navigationBar.setNavigationIcon(R.drawable.ic_back_white);
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void alterUserinfoHead(String path) {
        mChoosenUrl = path;
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("file://" + mChoosenUrl, iv_choose_pic, ImageLoaderUtils.getDefaultOptions());
        tv_sure.setClickable(true);
        tv_sure.setBackgroundResource(R.drawable.ripple_click_bg_theme_selected_stroke_3radius);
    }

    /**
     * Type code sent with the upload: 1 identity, 2 degree, 4 car, 8 business. With an unmatched
     * label it keeps its previous value, which starts as "1".
     */
    String type = "1";

    /**
     * 选择上传身份信息
     */
    final void confirmPicInfo() {
        showLoadingView(true);
        if (labelName.equals("confirm_identity")) {
            type = "1";
            //        上传身份信息
            EventUtils.onEvent(mContext, "myinfo_identity2");
        } else if (labelName.equals("confirm_degree")) {
            type = "2";
            EventUtils.onEvent(mContext, "myinfo_edu2");
        } else if (labelName.equals("confirm_car")) {
            type = "4";
            EventUtils.onEvent(mContext, "myinfo_car2");
        } else if (labelName.equals("confirm_business")) {
            type = "8";
            EventUtils.onEvent(mContext, "myinfo_position2");
        }

        // If the chosen file no longer exists, the loader is hidden and nothing is uploaded or
        // reported.
        final File startFile = new File(mChoosenUrl);
        if (startFile.exists()) {
            // Luban compresses the photo first, and only the compressed file is uploaded. A
            // compression error just hides the loader, without a message.
            Luban.get(this).load(startFile).putGear(Luban.THIRD_GEAR).setCompressListener(new OnCompressListener() {
                @Override
                public void onSuccess(File targetFile) {
                    ApiService.uploadAuthPhoto(targetFile.getAbsolutePath(), type, new ApiCallback<RespReg>() {
                        @Override
                        public void onResponse(RespReg data) {
                            hideLoadingView(true);
                            // The server message is shown whenever it is non-empty, whatever the
                            // status.
                            if (StringUtils.isNotEmpty(data.getMessage()))
                                showToast(data.getMessage());
                            // Status "0000" counts as success. tv_sure is then locked with the
                            // checking text, so the same label cannot be submitted twice from this
                            // screen.
                            if ("0000".equalsIgnoreCase(data.getStatus())) {
                                tv_sure.setClickable(false);
                                tv_sure.setText(getResources().getString(R.string.checking));
                                tv_sure.setBackgroundResource(R.drawable.ripple_click_bg_theme_normal_stroke_3radius);
                                EventBus.getDefault().post(new MessageEvent2<>(2028));
                            }
                        }
                    }, hashCode());
                }

                @Override
                public void onError(Throwable error) {
                    hideLoadingView(true);
                }

                @Override
                public void onStart() {

                }
            }).launch();
        } else {
            hideLoadingView(true);
        }

    }

    /**
     * 上传手机信息
     */
    final void phone_confirm() {
        showLoadingView(false);
        // Both fields' text is sent as typed. This method applies no format check; the bound
        // submit button is the only gate.
        ApiService.bindAccount(et_phone.getEditText().getText().toString(), et_regist_phone_verification_code.getEditText().getText().toString(), new ApiCallback<RespBase>() {
            @Override
            public void onResponse(RespBase data) {
                hideLoadingView(true);
                showToast(data.getMessage());
                if ("0000".equalsIgnoreCase(data.getStatus())) {
                    // finish only schedules closing the screen, so the event below is still
                    // posted.
                    finishActivity();
                    EventBus.getDefault().post(new MessageEvent2<>(2028));
                }
            }
        }, hashCode());
    }


    public void judgeAccountIfExists_phone(final String phone) {
        // An invalid number does nothing at all, with no loader and no message.
        if (StringUtils.isPhoneNumber(phone)) {
            showLoadingView(false);
            ApiService.checkAccountExists(phone, new ApiCallback<RespBase>() {
                @Override
                public void onResponse(RespBase data) {
                    // Only status "0001" moves on to sending the code. The loader opened here
                    // stays up until getPhoneAuthCode_phone gets its response.
                    if ("0001".equalsIgnoreCase(data.getStatus())) {
                        getPhoneAuthCode_phone(phone);
                    } else {
                        hideLoadingView(true);
                        showToast(data.getMessage());
                    }
                }
            }, hashCode());
        }
    }

    public void getPhoneAuthCode_phone(final String phone) {
        ApiService.sendValidCode(phone, new ApiCallback<RespBase>() {
            @Override
            public void onResponse(RespBase data) {
                hideLoadingView(true);
                if ("0000".equalsIgnoreCase(data.getStatus())) {
                    // After a successful send, the button is disabled and handed its
                    // setClick(true) state.
                    btn_get_verification_code.setClick(true);
                    btn_get_verification_code.setEnabled(false);
                } else {
                    showToast(data.getMessage());
                }
            }
        }, hashCode());
    }

    final void finishActivity() {
        finish();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_confirm_info;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The picture view and an empty-photo tap on tv_sure both call CutPic(false)
                // before choosePic.
                case R.id.iv_choose_pic:
                    CutPic(false);
                    choosePic();
                    break;
                case R.id.tv_sure:
                    if (StringUtils.isEmpty(mChoosenUrl)) {
                        CutPic(false);
                        choosePic();
                    } else {
                        confirmPicInfo();
                    }
                    break;
                case R.id.tv_phone_confirm:
                    // phone_confirm returns right after starting the request, so the analytics
                    // event is logged whatever the server replies.
                    phone_confirm();
                    EventUtils.onEvent(mContext, "myinfo_phone2");
                    break;
                case R.id.btn_get_verification_code:
                    // String.valueOf turns the Editable into the number text that
                    // judgeAccountIfExists_phone checks.
                    judgeAccountIfExists_phone(String.valueOf(et_phone.getEditText().getText()));
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected boolean needCreateNavigitionBar() {
        return true;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.RIGHT;
    }

    public void updateTitle(String title) {
        // The bar is reset before the new title is set, so the back icon from
        // updateNavigationBarStyle is applied again here.
        mNavigationBar.reset();
        mNavigationBar.setMiddleText(title);
        mNavigationBar.setNavigationIcon(R.drawable.ic_back_white);
    }

}
