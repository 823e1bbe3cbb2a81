/*
 * Edits one profile field of the user. The field is chosen by the "label_name" extra, and the
 * screen shows one of three editors: a radio group for frienddesire and salary, a multi-line box
 * for wish and introdeuce, or a single-line box with tappable example chips for carType and job.
 * onCreate reads the extras before initView, which inflates the matching editor into
 * rl_include_layout and retitles the toolbar. A radio change or a tap on tv_sure goes to
 * ResqChangeInfo, which maps the label to a server key and sends the value. On status "0000" it
 * posts event 2028 on EventBus and closes the screen.
 */
package com.symelix.yylove.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symelix.yylove.R;
import com.symelix.yylove.activity.base.BaseActivity;
import com.symelix.yylove.activity.base.TransitionMode;
import com.symelix.yylove.api.callback.ApiCallback;
import com.symelix.yylove.api.model.RespBase;
import com.symelix.yylove.api.request.ApiService;
import com.symelix.yylove.common.MessageEvent2;
import com.symelix.yylove.ui.ToolbarController;
import com.symelix.yylove.ui.view.ClearEditText;
import com.symelix.yylove.utils.AppInfoHelper;
import com.symelix.yylove.utils.EventUtils;
import com.symelix.yylove.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/*
 * 修改单项资料
 * */
public class ChangeSingelInfoActivity extends BaseActivity {

    /**
     * 选中的第几项
     */
    int chooseNum;
    /**
     * Set to this in onCreate; used for string arrays and for EventUtils logging.
     */
    Context mContext = null;
    /**
     * 显示爱情宣言的edittext
     */
    EditText et_big_input;
    /**
     * Assigned only in updateNavigationBarStyle; updateTitle dereferences it, so that callback
     * must have run before initView.
     */
    ToolbarController mNavigationBar;
    int mLife_cycle;
    /**
     * Filled by initGroupButton in layout order rb_first to rb_seventh; a button's index in this
     * list is the value sent to the server.
     */
    List<RadioButton> radioButtonList = new ArrayList<RadioButton>();
    RelativeLayout rl_include_layout;
    TextView tv_big_input_number, tv_sure;
    ClearEditText et_small_content;
    /**
     * 传进来的值
     */
    String labelName;
    /**
     * Total used for the remaining-count label under the big box, e.g. 140 minus 20 typed gives
     * 120.
     */
    int maxNumber = 140;
    /**
     * Width threshold compared with AppInfoHelper.getStringWidth in the small box watcher; job
     * keeps 16 and carType raises it to 24.
     */
    int smallEditTextMaxEms = 16;
    int limit_least_number = 2;
    LinearLayout ll_demo_choose;
    String mContent;
    boolean mIsGirl;
    /**
     * Example chips in creation order, built by initTypeDemo and recoloured by the small box
     * watcher while mTypeDemo_isShow is true.
     */
    List<TextView> mAll_textView;

    /* 是否显示了示例标签 */
    boolean mTypeDemo_isShow = false;

    String[] mTagst;

    // 点击按钮的监听器
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_sure:// 确定按钮
                    // The two long-text fields are sent trimmed with no further check; the short
                    // fields are sent only when AppInfoHelper.isContentValid accepts the trimmed
                    // text, otherwise the tap does nothing.
                    if ((labelName.equals("introdeuce") || (labelName.equals("wish")))) {
                        if (labelName.equals("introdeuce")) {
                            EventUtils.onEvent(mContext, "myinfo_introduction2");
                        } else {
                            EventUtils.onEvent(mContext, "myinfo_ideal2");
                        }
                        ResqChangeInfo(et_big_input.getText().toString().trim());
                    } else {
                        if (AppInfoHelper.isContentValid(et_small_content.getText().toString().trim())) {
                            ResqChangeInfo(et_small_content.getText().toString().trim());
                        }

                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so hideInput can dismiss the keyboard in onDestroy.
        mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mContext = this;
        // Without extras, labelName stays null, chooseNum stays 0 and mIsGirl false.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            labelName = bundle.getString("label_name");
            chooseNum = bundle.getInt("num");
            mIsGirl = bundle.getBoolean("isgirl", false);
            mContent = bundle.getString("content");
        }
        // Must follow the extras block because initView branches on labelName and reads chooseNum,
        // mIsGirl and mContent.
        initView();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_change_single_info;
    }

    private void initView() {
        rl_include_layout = (RelativeLayout) findViewById(R.id.rl_include_layout);
        // 显示出单选的按钮
        if (labelName.equals("frienddesire")) {
            initGroupButton();
            updateTitle(getResources().getString(R.string.frienddesire));
            String[] binding_desire = null;
            if (mIsGirl) {
                binding_desire = mContext.getResources().getStringArray(R.array.wish_woman);
            } else {
                binding_desire = mContext.getResources().getStringArray(R.array.wish_man);
            }
            // The chosen array may hold at most seven entries, one per radio button; buttons past
            // its length keep the visibility set in the layout.
            for (int i = 0; i < binding_desire.length; i++) {
                radioButtonList.get(i).setText(binding_desire[i]);
                radioButtonList.get(i).setVisibility(View.VISIBLE);
            }
        }
        if (labelName.equals("salary")) {
            initGroupButton();
            updateTitle(getResources().getString(R.string.income));
            String[] binding_in = mContext.getResources().getStringArray(R.array.income);
            for (int i = 0; i < binding_in.length; i++) {
                radioButtonList.get(i).setText(binding_in[i]);
                radioButtonList.get(i).setVisibility(View.VISIBLE);
            }
        }
        if (labelName.equals("wish")) {
            initBigEdittextLayout();
            if (mIsGirl) {
                updateTitle(getResources().getString(R.string.wish_boy));
            } else {
                updateTitle(getResources().getString(R.string.wish_girl));
            }

        }
        if (labelName.equals("introdeuce")) {
            initBigEdittextLayout();
            updateTitle(getResources().getString(R.string.my_introduce));
        }
        // 车辆
        if (labelName.equals("carType")) {
            initSmallEdittextLayout();
            updateTitle(getResources().getString(R.string.car_type));
            et_small_content.setHint(R.string.input_car_type);
            // carType allows a wider entry (24) than job (16) before the watcher starts trimming
            // characters.
            limit_least_number = 1;
            smallEditTextMaxEms = 20 + 4;
            mTagst = mContext.getResources().getStringArray(R.array.list_car_type_demo);
            initTypeDemo(mTagst);
        }
        // 职业
        if (labelName.equals("job")) {
            initSmallEdittextLayout();
            updateTitle(getResources().getString(R.string.job));
            et_small_content.setHint(R.string.input_job);
            limit_least_number = 2;
            smallEditTextMaxEms = 16;
            mTagst = mContext.getResources().getStringArray(R.array.list_business_demo);
            initTypeDemo(mTagst);
        }
    }

    /**
     * 初始化按钮的状态。
     */
    private void initGroupButton() {
        // Inflated with a null parent, so layout params are set by hand before adding to
        // rl_include_layout.
        RelativeLayout radioButton_layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_radio_button, null);
        RelativeLayout.LayoutParams ll_lp =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        radioButton_layout.setLayoutParams(ll_lp);
        rl_include_layout.addView(radioButton_layout);
        RadioGroup radioGroup = (RadioGroup) radioButton_layout.findViewById(R.id.radioGroup);

        RadioButton radioButton_one = (RadioButton) radioButton_layout.findViewById(R.id.rb_first);
        RadioButton radioButton_two = (RadioButton) radioButton_layout.findViewById(R.id.rb_second);
        RadioButton radioButton_three = (RadioButton) radioButton_layout.findViewById(R.id.rb_third);
        RadioButton radioButton_four = (RadioButton) radioButton_layout.findViewById(R.id.rb_fourth);
        RadioButton radioButton_five = (RadioButton) radioButton_layout.findViewById(R.id.rb_fifth);
        RadioButton radioButton_six = (RadioButton) radioButton_layout.findViewById(R.id.rb_sixth);
        RadioButton radioButton_seven = (RadioButton) radioButton_layout.findViewById(R.id.rb_seventh);

        radioButtonList.add(radioButton_one);
        radioButtonList.add(radioButton_two);
        radioButtonList.add(radioButton_three);
        radioButtonList.add(radioButton_four);
        radioButtonList.add(radioButton_five);
        radioButtonList.add(radioButton_six);
        radioButtonList.add(radioButton_seven);
        // 给第几个的按钮设上
        radioButtonList.get(chooseNum).setChecked(true);
        // 设上监听器
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 遍历radiobuttonList。然后ChekId等于那个ID就是那个值
                for (int i = 0; i < radioButtonList.size(); i++) {
                    if (radioButtonList.get(i).getId() == checkedId) {
                        ResqChangeInfo(i + "");
                        break;
                    }
                }

            }
        });
    }

    /**
     * 初始化输入框界面
     */
    private void initBigEdittextLayout() {
        LinearLayout big_edittext_layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_big_edittext, null);
        LinearLayout.LayoutParams ll_lp =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        big_edittext_layout.setLayoutParams(ll_lp);
        rl_include_layout.addView(big_edittext_layout);

        et_big_input = (EditText) big_edittext_layout.findViewById(R.id.et_big_input);
        // setMaxEms sets the view's width in ems; maxNumber also drives the counter label.
        et_big_input.setMaxEms(maxNumber);
        tv_big_input_number = (TextView) big_edittext_layout.findViewById(R.id.tv_big_input_number);
        et_big_input.addTextChangedListener(big_edittext_textWatcher);// 字符串的改变

        tv_sure = (TextView) big_edittext_layout.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(onClickListener);// 点击

        if (StringUtils.isNotEmpty(mContent)) {
            et_big_input.setText(mContent);
        }
        // Places the cursor after any prefilled text.
        Selection.setSelection(et_big_input.getText(), et_big_input.getText().length());
        // Initial counter, e.g. a 20-character mContent shows 120 followed by the number_inside
        // string.
        tv_big_input_number.setText((maxNumber - et_big_input.getText().length()) + getResources().getString(R.string.number_inside) + "");

        // The confirm button is enabled and styled whether or not any text is present.
        tv_sure.setClickable(true);
        tv_sure.setBackgroundResource(R.drawable.ripple_click_bg_theme_selected_stroke_3radius);
    }
/**
 * Asks the base activity to create the toolbar that updateNavigationBarStyle receives.
 */
@Override
protected boolean needCreateNavigitionBar() {
    return true;
}
    @Override
    public void updateNavigationBarStyle(ToolbarController navigationBar, int lifeCycle) {
        mNavigationBar = navigationBar;
        mLife_cycle = lifeCycle;
        // Default title; initView replaces it through updateTitle for every known label.
        mNavigationBar.setTitleRes(R.string.change_info);

        mNavigationBar.setNavigationIcon(R.drawable.ic_back_white);


    }

    public void updateTitle(String title) {
        // reset clears the earlier setup, so the back icon has to be applied again after the
        // middle title.
        mNavigationBar.reset();
        mNavigationBar.setMiddleText(title);
        mNavigationBar.setNavigationIcon(R.drawable.ic_back_white);


    }

    /**
     * 初始化短的输入框
     */
    private void initSmallEdittextLayout() {
        LinearLayout small_edittext_layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_small_edittext, null);
        LinearLayout.LayoutParams ll_lp =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        small_edittext_layout.setLayoutParams(ll_lp);
        rl_include_layout.addView(small_edittext_layout);

        et_small_content = (ClearEditText) small_edittext_layout.findViewById(R.id.et_small_content);
        // Only the view width is set here; the length limit is enforced by
        // small_edittext_textWatcher against smallEditTextMaxEms.
        et_small_content.setMaxEms(8);
        et_small_content.addTextChangedListener(small_edittext_textWatcher);// 字符的改变

        ll_demo_choose = (LinearLayout) small_edittext_layout.findViewById(R.id.ll_demo_choose);

        tv_sure = (TextView) small_edittext_layout.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(onClickListener);// 点击
        if (StringUtils.isNotEmpty(mContent)) {
            et_small_content.setText(mContent);
        }
        Selection.setSelection(et_small_content.getText(), et_small_content.getText().length());

        tv_sure.setClickable(true);
        tv_sure.setBackgroundResource(R.drawable.ripple_click_bg_theme_selected_stroke_3radius);
    }

    /**
     * 大的edittext输入框的输入事件
     */
    private TextWatcher big_edittext_textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // 显示出还有多少个字可以输入
            if (tv_big_input_number.isShown())
                tv_big_input_number.setText((maxNumber - et_big_input.getText().length()) + getResources().getString(R.string.number_inside) + "");

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }


        @Override
        public void afterTextChanged(Editable s) {
            // Pins the cursor to the end after each edit of the visible big box.
            if (et_big_input.isShown())
                Selection.setSelection(s, s.length());


        }
    };
    // 小edittext的输入情况
    private TextWatcher small_edittext_textWatcher = new TextWatcher() {
        // Cursor range captured on each edit to choose which character to drop when the text is
        // too wide.
        private int selectionStart;
        private int selectionEnd;


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }


        @Override
        public void afterTextChanged(Editable s) {
            // Skips all trimming and chip recolouring while the box is not displayed.
            if (!et_small_content.isShown())
                return;
            selectionStart = et_small_content.getSelectionStart();
            selectionEnd = et_small_content.getSelectionEnd();
            // When the width exceeds the limit, the character before the cursor is removed, e.g.
            // cursor at 10 deletes index 9. setText re-enters this watcher, so removal repeats
            // until the width fits or the cursor reaches position 1 or less.
            if (AppInfoHelper.getStringWidth(et_small_content.getText().toString()) > smallEditTextMaxEms) {
                if (selectionStart > 1) {
                    s.delete(selectionStart - 1, selectionEnd);
                    et_small_content.setText(s);
                    et_small_content.setSelection(s.length());
                }
            }
            // 显示出来的是demo的情况
            if (mTypeDemo_isShow) {
                // Colours the chip whose tag equals the trimmed input white on yellow and greys
                // all the others. Each chip's tag is its own text, trimmed (blank tags get no chip).
                for (int i = 0; i < mAll_textView.size(); i++) {
                    if ((s.toString().trim().equals(mAll_textView.get(i).getText().toString().trim()))) {
                        mAll_textView.get(i).setTextColor(getResources().getColor(R.color.white));
                        mAll_textView.get(i).setBackgroundResource(R.drawable.ripple_click_bg_yellow_color_4radius);
                    } else {
                        mAll_textView.get(i).setTextColor(getResources().getColor(R.color.stroke_gray));
                        mAll_textView.get(i).setBackgroundResource(R.drawable.ripple_click_bg_gray_color_4radius);
                    }
                }
            }
            // Keeps the cursor at the end after any trimming or recolouring.
            Selection.setSelection(s, s.length());


        }
    };

    /**
     * 提交修改情况，成功了则返回至上一页面
     */
    final void ResqChangeInfo(String value) {
        // Maps labelName to the server field key; an unmatched label leaves the key empty.
        String title = "";
        if (labelName.equals("frienddesire")) {
            title = "mate";
        }
        if (labelName.equals("salary")) {
            title = "salary";
        }
        if (labelName.equals("wish")) {
            title = "wish";
        }
        if (labelName.equals("introdeuce")) {
            title = "intro";
        }
        if (labelName.equals("carType")) {
            title = "car";
        }
        if (labelName.equals("job")) {
            title = "job";
        }

        // The loading view is shown before either request and hidden in each response callback.
        showLoadingView(false);
        // The two long-text fields use changeUserInfoSingle and the other fields use
        // changeUserInfo; both pass the activity's hashCode().
        if (labelName.equals("introdeuce") || labelName.equals("wish")) {
            ApiService.changeUserInfoSingle(title, value, new ApiCallback() {

                @Override
                public void onResponse(Object result) {
                    hideLoadingView(true);
                    RespBase resp = (RespBase) result;
                    showToast(resp.getMessage());
                    //请求改变个人信息成功。
                    if ("0000".equalsIgnoreCase(resp.getStatus())) {

                        // Event code 2028 is posted before finishing so subscribers learn the
                        // profile changed.
                        EventBus.getDefault().post(new MessageEvent2<>(2028));
                        finishActivity();

                    }
                }
            }, hashCode());
        } else {
            ApiService.changeUserInfo(title, value, new ApiCallback() {

                @Override
                public void onResponse(Object result) {
                    hideLoadingView(true);
                    RespBase resp = (RespBase) result;
                    showToast(resp.getMessage());
                    //请求改变个人信息成功。
                    if ("0000".equalsIgnoreCase(resp.getStatus())) {

                        EventBus.getDefault().post(new MessageEvent2<>(2028));

                        finishActivity();

                    }
                }
            }, hashCode());
        }

    }

    /**
     * 返回至上1页面
     */
    final void finishActivity() {
        // Shared exit path for both success callbacks.
        finish();
    }

    /**
     * 传入edit里的信息
     *
     * @param demos
     */
    private void initTypeDemo(String[] demos) {
        // Enables chip recolouring in the small box watcher.
        mTypeDemo_isShow = true;// 显示demo
        // 得到屏幕宽度，ll里面要不要放东西。
        int screan_width = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth();//屏幕宽度
        // 可以显示
        ll_demo_choose.setVisibility(View.VISIBLE);
        // 一行一行的呈现
        List<LinearLayout> all_linearLayouts = new ArrayList<>();
        // TextView
        mAll_textView = new ArrayList<>();

        int right_margins = getResources().getDimensionPixelSize(R.dimen.twenty_dp);//屏幕边距 ,左右边距
        int small_margins = getResources().getDimensionPixelSize(R.dimen.five_dp);//内部间距，TextView与TextView之间的间距
        // E.g. a 1080 px display at density 3 has 60 px margins, giving 1080 − 120 = 960 px per
        // row.
        int allow_width = screan_width - right_margins * 2;//允许宽度（=屏幕宽度-两边间距）

        LinearLayout ll_first = new LinearLayout(this);
        all_linearLayouts.add(ll_first);
        all_linearLayouts.get(all_linearLayouts.size() - 1).setOrientation(LinearLayout.HORIZONTAL);// 横向
        int current_line_index = 0;
        int current_line_width = 0;

        // 遍历把所有的东西摆放好。
        for (int i = 0; i < demos.length; i++) {
            // Only the exact strings "" and " " are skipped; other blank entries still get a chip.
            if ("".equals(demos[i]) || " ".equals(demos[i])) {
                continue;
            }
            final TextView textView = new TextView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // Padded with three spaces on each side; the watcher trims chip text before comparing
            // it with the input.
            textView.setText("   " + demos[i] + "   ");
            textView.setTextSize(14);
            textView.setTextColor(getResources().getColor(R.color.stroke_gray));
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);

            textView.setBackgroundResource(R.drawable.ripple_click_bg_gray_color_4radius);
            // i is the position in demos, which equals the chip's position in mAll_textView only
            // when no earlier entry was skipped.
            textView.setOnClickListener(new OptionClickListener(this, mAll_textView, demos, i));

            // Starting highlight uses exact, untrimmed equality between the current input and the
            // array entry.
            if (StringUtils.isNotEmpty(et_small_content.getText().toString()) && et_small_content.getText().toString().equals(demos[i])) {
                textView.setTextColor(getResources().getColor(R.color.white));
                textView.setBackgroundResource(R.drawable.ripple_click_bg_yellow_color_4radius);
            }

            lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            lp.height = getResources().getDimensionPixelSize(R.dimen.twenty_six_dp);
            textView.setLayoutParams(lp);
            // Margins are set on the same params object already attached to the view, so they
            // still apply.
            lp.setMargins(small_margins, small_margins, small_margins, small_margins);

            // Measuring with UNSPECIFIED gives the chip's natural width, which decides whether it
            // fits on the current row.
            textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int temp_textView_width = textView.getMeasuredWidth();

            //允许宽度大于  间隔+目前宽度+下一个TextView宽度
            if (allow_width > (small_margins + current_line_width + temp_textView_width)) {
                all_linearLayouts.get(current_line_index).addView(textView);
                current_line_width += temp_textView_width + (small_margins * 2);
            } else {
                current_line_index++;
                all_linearLayouts.add(new LinearLayout(this));
                all_linearLayouts.get(current_line_index).setOrientation(LinearLayout.HORIZONTAL);
                all_linearLayouts.get(current_line_index).addView(textView);
                current_line_width = 0 + (small_margins * 2) + temp_textView_width;
            }
            mAll_textView.add(textView);


        }
        //摆放到linearLayout里
        for (int i = 0; i <= current_line_index; i++) {
            all_linearLayouts.get(i).setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            ll_demo_choose.addView(all_linearLayouts.get(i));
        }


    }

    /*
    * 设置动画效果，这里返回页面往右边滑出去。
    */
    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        // Leaving the screen slides it out to the right.
        return TransitionMode.RIGHT;
    }

    private InputMethodManager mImm;

    /**
     * Uses the container's window token, so the view must still exist when this runs.
     */
    private void hideInput() {

        if (mImm != null) {
            mImm.hideSoftInputFromWindow(findViewById(R.id.rl_include_layout).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any open keyboard as the screen is destroyed.
        hideInput();//隐藏键盘


    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected void onEventComing(MessageEvent2 event) {
        // Reads the event's code without acting on it.
        if (event != null) {
            event.getCode();
        }
    }
}
