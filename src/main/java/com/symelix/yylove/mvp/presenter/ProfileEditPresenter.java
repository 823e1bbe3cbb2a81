/*
 * Drives a profile editing screen: it binds the row views, fills them from the current user held
 * by UserManager, and opens a picker or input dialog when a row is clicked. Every edit goes
 * through updateField, which queues a server field name and a string value in modifiedFields and
 * updates the row's text. This class never writes to the user object, so pickers reopen at the
 * stored values, not at values queued earlier. submitChanges sends all queued fields in one
 * request and closes the screen, while the avatar is uploaded on its own as soon as it is chosen.
 * setEducationLocked only takes effect if it is called before bindUserInfo.
 */
package com.symelix.yylove.mvp.presenter;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.symelix.yylove.R;
import com.symelix.yylove.activity.base.BaseActivity;
import com.symelix.yylove.activity.base.TakePhotoActivity;
import com.symelix.yylove.api.callback.ApiCallback;
import com.symelix.yylove.api.model.RespBase;
import com.symelix.yylove.api.model.UserInfo;
import com.symelix.yylove.api.request.ApiService;
import com.symelix.yylove.api.request.ImageUrlBuilder;
import com.symelix.yylove.common.MessageEvent2;
import com.symelix.yylove.common.UserManager;
import com.symelix.yylove.mvp.BasePresenter;
import com.symelix.yylove.mvp.ToggleState;
import com.symelix.yylove.mvp.view.ContextView;
import com.symelix.yylove.ui.view.AddressSelectListener;
import com.symelix.yylove.ui.view.CityPickerPopup;
import com.symelix.yylove.ui.view.MineItemLayout;
import com.symelix.yylove.ui.view.dialog.CommonDialog;
import com.symelix.yylove.utils.AppInfoHelper;
import com.symelix.yylove.utils.EventUtils;
import com.symelix.yylove.utils.ImageLoaderUtils;
import com.symelix.yylove.utils.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Calendar;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ProfileEditPresenter extends BasePresenter<ContextView, ToggleState> {
    /**
     * Row value views; bindUserInfo fills them from the stored user and updateField overwrites
     * them with each new pick.
     */
    TextView nicknameView;
    TextView birthdayView;
    TextView heightView;
    TextView weightView;
    TextView educationView;

    TextView liveCityView;
    TextView businessView;
    /**
     * The job row is shown only for female users; bindUserInfo hides it for everyone else and only
     * gives it a click listener in the female case.
     */
    MineItemLayout jobLayout;

    TextView marriageView;
    TextView raceView;
    TextView religionView;
    CircleImageView profileImage;
    /**
     * Shows the avatar review state next to the head image.
     */
    TextView headCheckingView;

    /**
     * Taken from the view model, then cast to BaseActivity or TakePhotoActivity for toasts and the
     * loading view, so it must be an activity of those types.
     */
    Context context = null;
    /**
     * Set on each showBirthdayPicker; BirthdayPickerDialog reads it to update its own title.
     */
    BirthdayPickerDialog datePickerDialog;

    /**
     * Only bindUserInfo sets it to true, when sex is 2, and nothing here sets it back to false. It
     * picks the weight list, the default height index and whether the job row is shown.
     */
    boolean isFemale = false;
    /**
     * Replaced by a new dialog each time one of the list pickers opens.
     */
    private CommonDialog pickerDialog;
    /**
     * Only read by bindUserInfo, so it must be set before that call.
     */
    private boolean educationLocked = false; // 学历是否禁止修改

    /**
     * 记录修改值
     */
    HashMap<String, String> modifiedFields = new HashMap<>();

    /**
     * context is read before bindViews runs. Neither step reads user data, so bindUserInfo has to
     * be called separately to fill the rows.
     */
    public ProfileEditPresenter(ContextView model) {
        super(model);
        context = getModel().getContext();
        bindViews();
    }

    /**
     * clickListener is a field initializer, so it already exists when the constructor calls this
     * method. The job row gets no listener here, and the education listener set here is removed
     * later by bindUserInfo when education is locked.
     */
    public void bindViews() {
        getModel().getView(R.id.layout_head).setOnClickListener(clickListener);
        getModel().getView(R.id.layout_nickname).setOnClickListener(clickListener);
        getModel().getView(R.id.layout_birthday).setOnClickListener(clickListener);
        getModel().getView(R.id.layout_height).setOnClickListener(clickListener);
        getModel().getView(R.id.layout_weight).setOnClickListener(clickListener);
        getModel().getView(R.id.layout_education).setOnClickListener(clickListener);
        getModel().getView(R.id.layout_livecity).setOnClickListener(clickListener);
        getModel().getView(R.id.layout_business).setOnClickListener(clickListener);
        jobLayout = getModel().getView(R.id.ml_job);
        getModel().getView(R.id.layout_marray).setOnClickListener(clickListener);
        getModel().getView(R.id.layout_race).setOnClickListener(clickListener);
        getModel().getView(R.id.layout_religion).setOnClickListener(clickListener);
        profileImage = getModel().getView(R.id.profile_image);
        headCheckingView = getModel().getView(R.id.tv_head_checking);
        nicknameView = getModel().getView(R.id.tv_nickname);
        birthdayView = getModel().getView(R.id.tv_birthday);
        heightView = getModel().getView(R.id.tv_height);
        weightView = getModel().getView(R.id.tv_weight);
        educationView = getModel().getView(R.id.tv_education);
        liveCityView = getModel().getView(R.id.tv_livecity);
        businessView = getModel().getView(R.id.tv_business);
        marriageView = getModel().getView(R.id.tv_marray);
        raceView = getModel().getView(R.id.tv_race);
        religionView = getModel().getView(R.id.tv_religion);
    }

    /**
     * Fetched from UserManager on every call and never cached in this class.
     */
    public UserInfo getUserInfo() {
        return UserManager.getInstance().getUser();
    }

    public void setEducationLocked(boolean educationLocked) {
        this.educationLocked = educationLocked;
    }

    public void setFemale(boolean isFemale) {
        this.isFemale = isFemale;
    }

    public void bindUserInfo() {
        // Sex 2 marks a female user. Any other value, or null, leaves isFemale as it was.
        if (getUserInfo().getSex() != null) {
            if (getUserInfo().getSex() == 2) {
                setFemale(true);
            }
        }

        // The avatar that is still under review is preferred over the approved one, and it is
        // requested at 200 by 200.
        String headImageUrl = ImageUrlBuilder
                .buildImageUrl(ImageUrlBuilder.apiHost + "/",
                        getUserInfo().getCheckingHead() != null ? getUserInfo().getCheckingHead() : getUserInfo().getHead(), 200,
                        200);
        ImageLoader.getInstance().displayImage(headImageUrl, profileImage, ImageLoaderUtils.getHeadOptions());

        // A null status or status 1 hides the tip, 0 shows the under-review text, and any other
        // value shows the failure text.
        Integer headStatus = getUserInfo().getHeadStatus();
        if (headStatus != null) {
            headCheckingView.setVisibility(View.VISIBLE);
            if (headStatus == 0) {
                headCheckingView.setText(context.getResources().getString(R.string.checking_tip));
            } else if (headStatus == 1) {
                headCheckingView.setVisibility(View.GONE);
            } else {
                headCheckingView.setText(context.getResources().getString(R.string.checking_fail));
            }
        } else {
            headCheckingView.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(getUserInfo().getNick())) {
            nicknameView.setText(getUserInfo().getNick());
        }

        // All three parts must be present; year 1990, month 3 and day 5 show as "1990.3.5".
        if(getUserInfo().getYear()!=null&& getUserInfo().getMonth()!=null&& getUserInfo().getDay()!=null) {
            birthdayView.setText(getUserInfo().getYear() + "." + getUserInfo().getMonth() + "." + getUserInfo().getDay());
        }

        if (getUserInfo().getHeight() != null) {
            // A stored 170 shows as "170cm".
            heightView.setText(getUserInfo().getHeight() + "cm");
        }

        String[] weightList;
        if (isFemale) {
            weightList = context.getResources().getStringArray(R.array.weight_woman);
        } else {
            weightList = context.getResources().getStringArray(R.array.weight_man);
        }
        // figure is a direct index into the weight list for the user's sex. A null value, or an
        // index past the end, shows the first entry.
        if (getUserInfo().getFigure() != null && weightList.length > getUserInfo().getFigure()) {
            weightView.setText(weightList[getUserInfo().getFigure().intValue()]);
        } else {
            weightView.setText(weightList[0]);
        }

        String[] educationList = context.getResources().getStringArray(R.array.education);
        if (getUserInfo().getEdu() != null && educationList.length > getUserInfo().getEdu()) {
            educationView.setText(educationList[getUserInfo().getEdu()]);
        } else {
            educationView.setText(educationList[0]);
        }
        // The colour change marks the row as read-only. Removing the listener set in bindViews
        // stops the education picker from opening.
        if (educationLocked) {
            educationView.setTextColor(context.getResources().getColor(R.color.button_clickable));
            getModel().getView(R.id.layout_education).setOnClickListener(null);
        }

        // Shown only when both the province and the city name are present, joined with no
        // separator.
        if (StringUtils.isNotEmpty(getUserInfo().getAddrproStr()) && StringUtils.isNotEmpty(getUserInfo().getAddrcityStr())) {
            liveCityView.setText(getUserInfo().getAddrproStr() + getUserInfo().getAddrcityStr());
        }

        // In this list and the three lists below, entry 0 means no choice, so stored code n shows
        // entry n+1; industry 0 shows businessList[1]. A code past the end shows entry 0, and a
        // null or negative code leaves the view untouched.
        String[] businessList = context.getResources().getStringArray(R.array.list_business);
        if (getUserInfo().getIndustry() != null && getUserInfo().getIndustry() >= 0) {
            if (businessList.length > getUserInfo().getIndustry() + 1) {
                businessView.setText(businessList[getUserInfo().getIndustry() + 1]);
            } else {
                businessView.setText(businessList[0]);
            }
        }

        String[] marriageList = context.getResources().getStringArray(R.array.list_marry);
        if (getUserInfo().getMarriage() != null && getUserInfo().getMarriage() >= 0) {
            if (marriageList.length > getUserInfo().getMarriage() + 1) {
                marriageView.setText(marriageList[getUserInfo().getMarriage() + 1]);
            } else {
                marriageView.setText(marriageList[0]);
            }
        }

        String[] raceList = context.getResources().getStringArray(R.array.list_race);
        if (getUserInfo().getRace() != null && getUserInfo().getRace() >= 0) {
            if (raceList.length > getUserInfo().getRace() + 1) {
                raceView.setText(raceList[getUserInfo().getRace() + 1]);
            } else {
                raceView.setText(raceList[0]);
            }
        }

        String[] religionList = context.getResources().getStringArray(R.array.list_religion);
        if (getUserInfo().getReligion() != null && getUserInfo().getReligion() >= 0) {
            if (religionList.length > getUserInfo().getReligion() + 1) {
                religionView.setText(religionList[getUserInfo().getReligion() + 1]);
            } else {
                religionView.setText(religionList[0]);
            }
        }

        // The job row is labelled and made clickable for female users only; other users never see
        // it.
        if (isFemale) {
            jobLayout.setItemNameByShowContent(context.getResources().getString(R.string.job));
            if (StringUtils.isNotEmpty(getUserInfo().getJob())) {
                jobLayout.setContent(getUserInfo().getJob());
            }
            jobLayout.setOnClickListener(clickListener);
        } else {
            jobLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Maps each row id to its dialog; a click on any id without a case does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.layout_head:
                openPicChooser();
                break;
            case R.id.layout_nickname:
                showNicknameDialog();
                break;
            case R.id.layout_birthday:
                showBirthdayPicker();
                break;
            case R.id.layout_height:
                showHeightPicker();
                break;
            case R.id.layout_weight:
                showWeightPicker();
                break;
            case R.id.layout_education:
                showEducationPicker();
                break;
            case R.id.layout_livecity:
                showLocationPicker();
                break;
            case R.id.layout_business:
                showIndustryPicker();
                break;
            case R.id.ml_job:
                showJobDialog();
                break;
            case R.id.layout_marray:
                showMarriagePicker();
                break;
            case R.id.layout_race:
                showRacePicker();
                break;
            case R.id.layout_religion:
                showReligionPicker();
                break;
            }
        }
    };

    /**
     * Throws a ClassCastException if the screen is not a TakePhotoActivity.
     */
    final void openPicChooser() {
        ((TakePhotoActivity) getModel().getContext()).choosePic();
    }

    /**
     * The avatar uploads at once and is not part of modifiedFields or submitChanges. The request
     * is tagged with this presenter's hashCode. On success the local file is shown as the preview
     * with the checking tip, and 2028 reloads the Mine page.
     */
    public void uploadAvatar(final String path) {
        ((TakePhotoActivity) getModel().getContext()).showLoadingView(false);
        ApiService.changeHeadPhoto(path, new ApiCallback<RespBase>() {
            @Override
            public void onSuccess(RespBase respBase) {
                ((TakePhotoActivity) getModel().getContext()).hideLoadingView(true);
                // Only the "0000" status counts as success.
                if ("0000".equalsIgnoreCase(respBase.getStatus())) {
                    EventBus.getDefault().post(new MessageEvent2<>(2028));
                    EventUtils.onEvent(context, "myinfo_edit3");
                    // The preview is decoded from the local file rather than loaded again from the
                    // server.
                    profileImage.setImageBitmap(ImageLoaderUtils.decodeFile(path));
                    headCheckingView.setVisibility(View.VISIBLE);
                    headCheckingView.setText(context.getResources().getString(R.string.checking_tip));
                }
                // The server message is shown after success and after failure alike.
                if (StringUtils.isNotEmpty(respBase.getMessage())) {
                    ((TakePhotoActivity) getModel().getContext()).showToast(respBase.getMessage());
                }
            }
        }, hashCode());
    }

    /**
     * The nickname is only queued under "nick", with spaces removed. Under 4 length units only a
     * toast is shown; input that fails isContentValid is dropped (it toasts itself).
     */
    final void showNicknameDialog() {
        final MaterialDialog inputDialog = new MaterialDialog.Builder(context).title(context.getResources().getString(R.string.please_input_nickname))
                .titleColor(getModel().getContext().getResources().getColor(R.color.color_yelleow_text_color)).inputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .positiveText(context.getResources().getString(R.string.sure))
                .positiveColor(getModel().getContext().getResources().getColor(R.color.color_yelleow_text_color))
                .input("", null, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        dialog.dismiss();
                        // Every space is removed, so "a b c" becomes "abc" before the length
                        // check.
                        String nick = input.toString().replace(" ", "");
                        if (AppInfoHelper.getStringWidth(nick) < 4) {
                            ((BaseActivity) context).showToast(context.getResources().getString(R.string.nick_input_not_enough));
                        } else if (AppInfoHelper.isContentValid(nick)) {
                            updateField("nick", nick, nicknameView, nick);
                        }
                    }
                })
                .build();
        // The watcher only warns at 10 or more characters; it neither trims the text nor blocks
        // confirmation.
        inputDialog.getInputEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null || s.length() >= 10) {
                    ((BaseActivity) context).showToast(context.getResources().getString(R.string.nickname_too_long));
                }
            }
        });
        // The watcher is added before the text is filled in, so a prefilled nickname of 10 or more
        // characters warns at once. The prefill comes from the row, so it may be a value queued
        // earlier and not yet saved.
        inputDialog.getInputEditText().setText(nicknameView.getText());
        inputDialog.show();
    }

    final void showJobDialog() {
        final MaterialDialog inputDialog = new MaterialDialog.Builder(context).title(context.getResources().getString(R.string.please_input_job))
                .titleColor(getModel().getContext().getResources().getColor(R.color.color_yelleow_text_color)).inputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .positiveText(context.getResources().getString(R.string.sure))
                .positiveColor(getModel().getContext().getResources().getColor(R.color.color_yelleow_text_color))
                .input("", null, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        dialog.dismiss();
                        // The job is only queued, spaces removed, and only when the stored job is
                        // empty or differs; the shared user object is unchanged.
                        String job = input.toString().replace(" ", "");
                        // The input is compared with the stored job, not with a value queued
                        // earlier. Clearing a job that was stored queues an empty string.
                        if (!StringUtils.isNotEmpty(getUserInfo().getJob()) || !job.equals(getUserInfo().getJob())) {
                            jobLayout.getTextView().setTextColor(context.getResources().getColor(R.color.text_deep_gray));
                            updateField("job", job, jobLayout.getTextView(), job);
                        }
                    }
                })
                .build();
        inputDialog.getInputEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null || s.length() >= 10) {
                    ((BaseActivity) context).showToast(context.getResources().getString(R.string.job_too_long));
                }
            }
        });
        // Same prefill order as the nickname dialog, so a long job warns as soon as the dialog
        // opens.
        inputDialog.getInputEditText().setText(jobLayout.getTextView().getText());
        inputDialog.show();
    }

    final void showBirthdayPicker() {
        // With no stored birthday, the picker starts at the current month and day of 1990.
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);

        int birthYear = 1990;
        int birthMonth = month;
        int birthDay = day;
        if (getUserInfo().getYear() != null) {
            birthYear = new Long(getUserInfo().getYear()).intValue();
        }
        if (getUserInfo().getMonth() != null) {
            // Stored months are 1-based and the picker's are 0-based, so a stored 3 opens at
            // picker month 2.
            birthMonth = new Long(getUserInfo().getMonth()).intValue() - 1;
        }
        if (getUserInfo().getDay() != null) {
            birthDay = new Long(getUserInfo().getDay()).intValue();
        }

        // The presenter is passed in so the dialog can update its own title through
        // datePickerDialog.
        datePickerDialog = new BirthdayPickerDialog(this, context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Displayed as year.month.day, as bindUserInfo shows it, and sent as three fields
                // with a 1-based month. For example, picker month 0 sends "1".
                String birthday = year + "." + (month + 1) + "." + dayOfMonth;
                // A null view means updateField only queues the three parts; the row text is set
                // once, below.
                updateField("year", year + "", null, year + "");
                updateField("month", (month + 1) + "", null, (month + 1) + "");
                updateField("day", dayOfMonth + "", null, dayOfMonth + "");

                birthdayView.setText(birthday);
            }
        }, birthYear, birthMonth, birthDay);
        DatePicker datePicker = datePickerDialog.getDatePicker();
        //获取当前时间
        Calendar now = Calendar.getInstance();
        //获取当前月
        int currentMonth = now.get(Calendar.MONTH) + 1;
        //获取当前日
        int currentDay = now.get(Calendar.DAY_OF_MONTH);
        //获取当前年
        int currentYear = now.get(Calendar.YEAR);
        // The latest date allowed is today's month and day 18 years back, written as
        // month/day/year. For example, month 5, day 20 and current year Y give "5/20/" followed by
        // Y-18.
        String strDate = (currentMonth) + "/" + (currentDay) + "/" + (currentYear - 18);

        // The earliest date allowed is 1 January 1900, in the same month/day/year form.
        datePicker.setMinDate(StringUtils.dateToMillis("01/01/1900"));
        datePicker.setMaxDate(StringUtils.dateToMillis(strDate));
        datePickerDialog.show();
    }

    final void showHeightPicker() {
        pickerDialog = new CommonDialog(context);
        final String[] list = context.getResources().getStringArray(R.array.height);
        int selectedIndex = 30; // 一个默认选中的值
        if (isFemale) {
            selectedIndex = 18; // 女生默认选中的值
        }
        if (getUserInfo().getHeight() != null) {
            // The stored height in centimetres minus 140 gives the list index, so a stored 170
            // preselects entry 30.
            selectedIndex = getUserInfo().getHeight() - 140;
        }
        pickerDialog.getBuilder().setSingleChoiceItems(list, selectedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                dialog.dismiss();
                // Only the number is sent and "cm" stays in the row text: "170cm" sends "170".
                updateField("height", list[position].replace("cm", ""), heightView, list[position]);
            }
        });
        pickerDialog.setCanceledOnTouchOutside(true);
        pickerDialog.getBuilder().show();
    }

    final void showWeightPicker() {
        pickerDialog = new CommonDialog(context);
        String[] list;
        if (!isFemale) {
            list = context.getResources().getStringArray(R.array.weight_man);
        } else {
            list = context.getResources().getStringArray(R.array.weight_woman);
        }
        // With no stored figure, entry 2 is preselected.
        int selectIndex = 2;
        if (getUserInfo().getFigure() != null) {
            selectIndex = getUserInfo().getFigure();
        }
        pickerDialog.getBuilder().setSingleChoiceItems(list, selectIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                dialog.dismiss();
                // The position is sent as the figure code, the same index bindUserInfo uses to
                // look up the label.
                updateField("figure", position + "", weightView, list[position]);
            }
        });
        pickerDialog.setCanceledOnTouchOutside(true);
        pickerDialog.getBuilder().show();
    }

    final void showEducationPicker() {
        pickerDialog = new CommonDialog(context);
        final String[] list = context.getResources().getStringArray(R.array.education);
        // With no stored value, entry 2 is preselected; the picked position is sent as the
        // education code.
        int index = 2;
        if (getUserInfo().getEdu() != null) {
            index = getUserInfo().getEdu();
        }
        pickerDialog.getBuilder().setSingleChoiceItems(list, index, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                dialog.dismiss();
                updateField("edu", position + "", educationView, list[position]);
            }
        });
        pickerDialog.setCanceledOnTouchOutside(true);
        pickerDialog.getBuilder().show();
    }

    /**
     * Each pick queues the country, province and city ids and the province and city names.
     */
    final void showLocationPicker() {
        // The popup opens preset to the default country and the stored province and city names.
        CityPickerPopup pickerPopup = new CityPickerPopup(context, context.getResources().getString(R.string.default_country),
                getUserInfo().getAddrproStr(), getUserInfo().getAddrcityStr());
        pickerPopup.showAtLocation(nicknameView, Gravity.CENTER, 0, 0);
        pickerPopup.setCallback(new AddressSelectListener() {
            @Override
            public void onAddressSelected(String country, String province, String city, int countryId, int provinceId, int cityId) {
                // The country id is only queued and changes no view. The four calls after it all
                // write province followed by city to the row. The last one passes a city name, so
                // the row ends up showing that text even when one of the ids is -1.
                updateField("addrcountry", countryId + "", null, null);
                updateField("addrpro", provinceId + "", liveCityView, province + city);
                updateField("addrproStr", province, liveCityView, province + city);
                updateField("addrcity", cityId + "", liveCityView, province + city);
                updateField("addrcityStr", city, liveCityView, province + city);
            }

        });
    }

    final void showIndustryPicker() {
        pickerDialog = new CommonDialog(context);
        final String[] list = context.getResources().getStringArray(R.array.list_business);
        int index = 0;
        if (getUserInfo().getIndustry() != null) {
            // The stored code is shifted by one because entry 0 means no choice; a null code
            // selects that entry.
            index = getUserInfo().getIndustry() + 1;
        }
        pickerDialog.getBuilder().setSingleChoiceItems(list, index, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                dialog.dismiss();
                // The position is shifted back, so position 3 sends "2" and the first entry sends
                // "-1". updateField turns "-1" into an empty row with a "please choose" hint.
                updateField("industry", (position - 1) + "", businessView, list[position]);
            }
        });
        pickerDialog.setCanceledOnTouchOutside(true);
        pickerDialog.getBuilder().show();
    }

    final void showMarriagePicker() {
        pickerDialog = new CommonDialog(context);
        final String[] list = context.getResources().getStringArray(R.array.list_marry);
        int index = 0;
        if (getUserInfo().getMarriage() != null) {
            // Same scheme as industry: preselect code+1, and send position-1, so the first entry
            // sends "-1".
            index = getUserInfo().getMarriage() + 1;
        }
        pickerDialog.getBuilder().setSingleChoiceItems(list, index, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                dialog.dismiss();
                updateField("marriage", (position - 1) + "", marriageView, list[position]);
            }
        });
        pickerDialog.setCanceledOnTouchOutside(true);
        pickerDialog.getBuilder().show();
    }

    final void showRacePicker() {
        pickerDialog = new CommonDialog(context);
        final String[] list = context.getResources().getStringArray(R.array.list_race);
        int index = 0;
        if (getUserInfo().getRace() != null) {
            // Same scheme as industry: preselect code+1, and send position-1, so the first entry
            // sends "-1".
            index = getUserInfo().getRace() + 1;
        }
        pickerDialog.getBuilder().setSingleChoiceItems(list, index, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                dialog.dismiss();
                updateField("race", (position - 1) + "", raceView, list[position]);
            }
        });
        pickerDialog.setCanceledOnTouchOutside(true);
        pickerDialog.getBuilder().show();
    }

    final void showReligionPicker() {
        pickerDialog = new CommonDialog(context);
        final String[] list = context.getResources().getStringArray(R.array.list_religion);
        int index = 0;
        if (getUserInfo().getReligion() != null) {
            // Same scheme as industry: preselect code+1, and send position-1, so the first entry
            // sends "-1".
            index = getUserInfo().getReligion() + 1;
        }
        pickerDialog.getBuilder().setSingleChoiceItems(list, index, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                dialog.dismiss();
                updateField("religion", (position - 1) + "", religionView, list[position]);
            }
        });
        pickerDialog.setCanceledOnTouchOutside(true);
        pickerDialog.getBuilder().show();
    }

    /**
     * The value is queued even when no view is given. When a view is given, value must not be null
     * because of the equals call, and "-1" clears the row and shows a hint instead of
     * newValueOnView.
     */
    final void updateField(String field, String value, final TextView viewToUpdate, String newValueOnView) {
        modifiedFields.put(field, value);

        if (viewToUpdate != null) {
            if (value.equals("-1")) {
                viewToUpdate.setText("");
                viewToUpdate.setHint(context.getResources().getString(R.string.please_choose));
            } else {
                viewToUpdate.setText(newValueOnView);
            }
        }
    }

    /**
     * With nothing queued the screen just closes; otherwise every queued field goes in a single
     * request. On "0000" 2028 reloads the Mine page and the screen closes; any other status shows
     * the server message.
     */
    public void submitChanges() {
        // An empty map sends no request.
        if (modifiedFields.size() <= 0) {
            getModel().finishActivity();
        } else {
            ((BaseActivity) context).showLoadingView(false);
            // The request is tagged with this presenter's hashCode.
            ApiService.changeUserInfoMap(modifiedFields, new ApiCallback<RespBase>() {
                @Override
                public void onSuccess(RespBase respBase) {
                    ((BaseActivity) context).hideLoadingView(true);
                    if ("0000".equalsIgnoreCase(respBase.getStatus())) {
                        EventBus.getDefault().post(new MessageEvent2<>(2028));
                        EventUtils.onEvent(context, "myinfo_edit2");
                        getModel().finishActivity();
                        return;
                    }
                    ((BaseActivity) context).showToast(respBase.getMessage());
                }
            }, hashCode());
        }
    }
}
