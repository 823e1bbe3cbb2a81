/*
 * Drives the screen that shows another user's profile. The constructor reads the target user and
 * two flags from the launching intent, looks up and configures the views, asks the server for the
 * full profile, and hides actions that do not apply. When the profile response succeeds,
 * bindUserInfo fills the header, labels, personal details, album grid and verification rows; every
 * gender-dependent choice reads isFemale, which bindUserInfo sets first. Liking, reporting and
 * photo-permission updates then work on the shared userInfo, liked and photoRequirement fields.
 * initViews must run before the other steps, since they use the view fields it fills.
 */
package com.symelix.yylove.mvp.presenter;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.symelix.yylove.R;
import com.symelix.yylove.adapter.MineAlbumAdapter;
import com.symelix.yylove.api.callback.ApiCallback;
import com.symelix.yylove.api.model.RespBase;
import com.symelix.yylove.api.model.RespMyInfoClass;
import com.symelix.yylove.api.model.UserInfo;
import com.symelix.yylove.api.request.ApiService;
import com.symelix.yylove.api.request.ImageUrlBuilder;
import com.symelix.yylove.common.LoveApplication;
import com.symelix.yylove.common.UserManager;
import com.symelix.yylove.mvp.BasePresenter;
import com.symelix.yylove.mvp.ToggleState;
import com.symelix.yylove.mvp.view.ThisActivityView;
import com.symelix.yylove.notice.ChatMessageSender;
import com.symelix.yylove.ui.view.MineItemLayout;
import com.symelix.yylove.ui.view.PullToZoomScrollView;
import com.symelix.yylove.ui.view.dialog.CommonDialog;
import com.symelix.yylove.ui.view.dialog.DialogButtonListener;
import com.symelix.yylove.ui.view.recycleview.SpacingItemDecoration;
import com.symelix.yylove.utils.ImageLoaderUtils;
import com.symelix.yylove.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * All views and the activity are reached through getModel(); the presenter keeps them in fields so
 * the response callbacks below can update them once the data arrives.
 */
public class UserProfilePresenter extends BasePresenter<ThisActivityView, ToggleState> {

    boolean isFemale = false; //是否是女性
    /**
     * Local copy of whether the viewer has liked this user: set from the profile's user_like
     * status, flipped by sendLikeRequest, and rendered by updateLikeButton.
     */
    boolean liked = false;

    /**
     * Starts at 2 until the profile supplies user_photo_req; the current value is handed to the
     * album adapter through setRequestLookStatus.
     */
    int photoRequirement = 2;//照片查看状态
    MineItemLayout phoneItem, identityItem, degreeItem;
    MineItemLayout postInfoItem, carBrandItem, jobItem, incomeItem, carTypeItem;
    RecyclerView photoRecycler;
    MineAlbumAdapter photoAdapter;
    List<RespMyInfoClass.Photos> photos;
    /**
     * One horizontal row per wrapped line of labels, rebuilt on every showLabels call.
     */
    List<LinearLayout> labelLayouts;
    /**
     * Non-null only while a report dialog is open; showReportDialog checks it so a second tap does
     * not stack another dialog, and the dismiss listener clears it.
     */
    CommonDialog reportDialog;
    /**
     * Both are recomputed by adjustLayoutSizes from the screen width; displayWidth holds 200 only
     * until then.
     */
    int itemWidth = 0;
    int displayWidth = 200;

    RelativeLayout titleLayout;
    RelativeLayout headLayout;
    RelativeLayout wishGirlLayout;// 你想要什么样的伴侣
    RelativeLayout makeFriendWishLayout;// 你交友的愿望
    RelativeLayout introLayout;//你的自我介绍
    LinearLayout userInfoLayout, labelLayout;
    TextView titleNameText, userInfoNameText, addressText;
    TextView wishGirlTitleText, wishGirlContentText, sendLetterText, likeText;
    TextView noUploadText, confirmTitleText;
    TextView desireText, introText;// 交友愿望、自我介绍
    ImageView headImage, vipImage;
    ImageButton settingButton;
    View headCoverView, blackGroundView;
    PullToZoomScrollView scrollView;
    /**
     * Starts as the object passed in the intent and is replaced by the server copy when the
     * profile loads; its uid keys every request.
     */
    UserInfo userInfo;
    boolean fromChat = false;//是否是聊天进来的
    boolean hideBlackButton = false; // 是否隐藏了拉黑按钮

    /**
     * The bundle must carry a UserInfo under "userinfo_intent". The order of the four calls
     * matters because loadUserInfo and the two hide methods use the views that initViews looks up.
     */
    public UserProfilePresenter(ThisActivityView model) {
        super(model);

        Bundle bundle = getModel().getThisActivity().getIntent().getExtras();
        userInfo = (UserInfo) bundle.getSerializable("userinfo_intent");
        // Both flags default to false when their extra is absent.
        fromChat = bundle.getBoolean("from_chat", false);
        hideBlackButton = bundle.getBoolean("hide_black_button", false);//是否需要隐藏拉黑按钮
        initViews();
        loadUserInfo();
        // Neither hide method ever shows the settings button again, so their order does not
        // matter.
        hideActionsIfSelf();
        hideSettingIfNeeded();
    }

    public void initViews() {

        titleLayout = getModel().getView(R.id.rl_title);
        titleNameText = getModel().getView(R.id.tv_user_name);
        ImageButton backButton = getModel().getView(R.id.btn_back);
        settingButton = getModel().getView(R.id.ibtn_setting);
        // Back and settings, and later the letter and like texts, each get a separate
        // ProfileClickListener bound to this presenter.
        backButton.setOnClickListener(new ProfileClickListener(this));
        settingButton.setOnClickListener(new ProfileClickListener(this));

        scrollView = getModel().getView(R.id.osv_scrollview);
        // The title bar starts fully transparent with its name text hidden; adjustLayoutSizes
        // later passes both views to the scroll view through setTitleViews.
        titleLayout.setBackgroundColor(Color.argb(0, 31, 31, 31));
        titleNameText.setAlpha(0f);

        headLayout = getModel().getView(R.id.rl_head_layout);
        headImage = getModel().getView(R.id.iv_head);
        headCoverView = getModel().getView(R.id.view_head_corver);

        userInfoLayout = getModel().getView(R.id.ll_user_info);
        // Background alpha 40 out of 255 leaves the info strip mostly see-through; the strip stays
        // invisible until bindUserInfo makes it visible.
        userInfoLayout.getBackground().setAlpha(40);
        userInfoLayout.setVisibility(View.INVISIBLE);
        userInfoNameText = getModel().getView(R.id.tv_user_info_name);
        vipImage = getModel().getView(R.id.iv_vip);
        addressText = getModel().getView(R.id.tv_user_info_addr);
        labelLayout = getModel().getView(R.id.ll_user_info_label);

        blackGroundView = getModel().getView(R.id.view_black_ground);
        noUploadText = getModel().getView(R.id.tv_not_upload);

        photoRecycler = getModel().getView(R.id.recycler_view_album);
        // The same column count must go to both the layout manager and SpacingItemDecoration so
        // spacing lines up with the three-column grid.
        int columnCount = 3;
        GridLayoutManager manager = new GridLayoutManager(getModel().getThisActivity(), columnCount);
        int spacing = getModel().getThisActivity().getResources().getDimensionPixelSize(R.dimen.six_dp);

        photoRecycler.addItemDecoration(new SpacingItemDecoration(columnCount, spacing, false));
        photoRecycler.setLayoutManager(manager);
        // Nested scrolling is turned off so the grid moves with the outer PullToZoomScrollView
        // instead of handling flings on its own.
        photoRecycler.setNestedScrollingEnabled(false);

        confirmTitleText = getModel().getView(R.id.tv_confirm_title);

        phoneItem = getModel().getView(R.id.ml_phone_num);
        identityItem = getModel().getView(R.id.ml_identity_info);
        degreeItem = getModel().getView(R.id.ml_degree);
        postInfoItem = getModel().getView(R.id.ml_post_info);
        carBrandItem = getModel().getView(R.id.ml_car_brand);
        jobItem = getModel().getView(R.id.ml_job);
        incomeItem = getModel().getView(R.id.ml_income);
        carTypeItem = getModel().getView(R.id.ml_car_type);

        makeFriendWishLayout = getModel().getView(R.id.rl_make_friend_wish);
        desireText = getModel().getView(R.id.tv_desire_content);
        introLayout = getModel().getView(R.id.rl_my_introduce);
        introText = getModel().getView(R.id.tv_intro_content);

        wishGirlLayout = getModel().getView(R.id.rl_wish_girl);
        wishGirlTitleText = getModel().getView(R.id.tv_wish_girl_title);
        wishGirlContentText = getModel().getView(R.id.tv_wish_girl_content);

        sendLetterText = getModel().getView(R.id.tv_send_letter);
        likeText = getModel().getView(R.id.tv_like);

        sendLetterText.setOnClickListener(new ProfileClickListener(this));
        likeText.setOnClickListener(new ProfileClickListener(this));

        // Each item is initialised before its name or content is set.
        phoneItem.init();
        identityItem.init();
        degreeItem.init();
        postInfoItem.init();
        carBrandItem.init();
        jobItem.init();
        incomeItem.init();
        carTypeItem.init();

        // These five verification rows get fixed names here; bindUserInfo hides them all and
        // applyAuth reveals the verified ones.
        identityItem.setItemName(getModel().getThisActivity().getResources().getString(R.string.identity_info));
        degreeItem.setItemName(getModel().getThisActivity().getResources().getString(R.string.degree));
        carBrandItem.setItemName(getModel().getThisActivity().getResources().getString(R.string.car_brand));
        postInfoItem.setItemName(getModel().getThisActivity().getResources().getString(R.string.post_info));
        phoneItem.setItemName(getModel().getThisActivity().getResources().getString(R.string.phone_num));

        // Job, income and car type use setItemNameByShowContent instead; bindUserInfo fills their
        // content or hides them.
        jobItem.setItemNameByShowContent(getModel().getThisActivity().getResources().getString(R.string.job));
        incomeItem.setItemNameByShowContent(getModel().getThisActivity().getResources().getString(R.string.income));
        carTypeItem.setItemNameByShowContent(getModel().getThisActivity().getResources().getString(R.string.car_type));

    }

    /**
     * Shows the loading view, fetches the profile for userInfo's uid, and hides the loading view
     * again on any response; the presenter's hashCode is passed as the request's last argument.
     */
    public void loadUserInfo() {
        getModel().getThisActivity().showLoadingView(false);
        ApiService.getUserInfo(userInfo.getUid(), new ApiCallback<RespMyInfoClass>() {
            @Override
            public void accept(RespMyInfoClass result) {
                getModel().getThisActivity().hideLoadingView(true);
                // Only a status equal to "0000", compared ignoring case, takes the binding path;
                // any other status just shows the server message as a toast.
                if ("0000".equalsIgnoreCase(result.getStatus())) {
                    // The server copy replaces the intent's UserInfo and is written to the IM
                    // database before binding, so the visit notice and album adapter get the fresh
                    // object.
                    userInfo = result.getData().getUserInfo();
                    LoveApplication.getInstance().getImDbManager().updateUserInfo(userInfo);//更新数据
                    bindUserInfo(result);
                } else {
                    getModel().getThisActivity().showToast(result.getMessage());
                }
            }
        }, this.hashCode());
    }

    /**
     * Fills the page from a successful response; userInfoLayout is made visible even when the
     * response carries no user info, in which case nothing else changes.
     */
    private void bindUserInfo(RespMyInfoClass result) {
        userInfoLayout.setVisibility(View.VISIBLE);

        if (result.getData().getUserInfo() != null) {

            //判断被访问者的性别
            if (result.getData().getUserInfo().getSex() != null) {
                // Only the value 2 marks the visited user as female; the flag is never reset to
                // false here, and every later branch on isFemale relies on it being set first.
                if (result.getData().getUserInfo().getSex() == 2) {//被访问者是女性
                    setFemale(true);
                }
            }

            //今日首次访问时发送访问通知
            if (userInfo != null) {
                // The visit notice goes out only when first_visit_today equals 1, using the
                // refreshed userInfo; it passes false where the like notice in sendLikeRequest
                // passes true.
                if (result.getData().getFirst_visit_today() != null && result.getData().getFirst_visit_today() == 1) {//是否是今日首次访问
                    ChatMessageSender.getInstance().sendLikeOrVisitNotice(getModel().getThisActivity(), userInfo, false, null);
                }
            }

            //设置头像大小
            adjustLayoutSizes();

            // Keeps the previous requirement, 2 by default, when the response omits
            // user_photo_req.
            if (result.getData().getUser_photo_req() != null) {
                photoRequirement = result.getData().getUser_photo_req();
            }

            if (result.getData().getUserInfo() != null) {
                String headFileName = result.getData().getUserInfo().getHead();
                // The head file name is turned into a URL with argument 1, and Universal Image
                // Loader loads it asynchronously with the shared head-image options.
                String url = ImageUrlBuilder.getImageUrl(getModel().getThisActivity(), headFileName, 1);
                ImageLoader.getInstance().displayImage(url, headImage, ImageLoaderUtils.getHeadOptions());

                String nicknameStr = result.getData().getUserInfo().getNick();
                // An empty nickname leaves both name texts as they were.
                if (StringUtils.isNotEmpty(nicknameStr)) {
                    titleNameText.setText(nicknameStr);
                    userInfoNameText.setText(nicknameStr);
                }
                // A vip of null or 0 hides the badge, 1 and 2 pick the two badge drawables, and
                // any other value leaves the badge visible with its current background.
                if (result.getData().getUserInfo().getVip() != null) {
                    vipImage.setVisibility(View.VISIBLE);
                    if (result.getData().getUserInfo().getVip() == 1) {
                        vipImage.setBackgroundResource(R.drawable.vip);
                    } else if (result.getData().getUserInfo().getVip() == 2) {
                        vipImage.setBackgroundResource(R.drawable.svip);
                    } else if (result.getData().getUserInfo().getVip() == 0) {
                        vipImage.setVisibility(View.GONE);
                    }
                } else {
                    vipImage.setVisibility(View.GONE);
                }

                String province = result.getData().getUserInfo().getAddrproStr();
                String city = result.getData().getUserInfo().getAddrcityStr();
                String liveText = getModel().getThisActivity().getResources().getString(R.string.live);

                // The address is rebuilt from scratch. With province A and city B it reads "<live>
                // A·B". An empty province gives "<live> ·B", and an empty city drops the dot.
                addressText.setText("");
                addressText.append(liveText + " ");
                if (StringUtils.isNotEmpty(province)) {
                    addressText.append(province);
                }
                if (StringUtils.isNotEmpty(city)) {
                    addressText.append("·" + city);
                }

                String labelStr = result.getData().getUserInfo().getLabel();

                // Labels are wrapped against the width labelLayout has at this moment.
                showLabels(labelStr, result.getData());

                // Female profiles hide the wealth block and the job, income and car rows outright;
                // male profiles hide each row only when its value is missing.
                if (isFemale) {
                    getModel().getView(R.id.ml_rich_info).setVisibility(View.GONE);
                    jobItem.setVisibility(View.GONE);
                    incomeItem.setVisibility(View.GONE);
                    carTypeItem.setVisibility(View.GONE);
                } else {

                    if (StringUtils.isNotEmpty(result.getData().getUserInfo().getJob())) {
                        jobItem.setContent(result.getData().getUserInfo().getJob());
                    } else {
                        jobItem.setVisibility(View.GONE);
                    }

                    if (result.getData().getUserInfo().getSalary() != null) {
                        String[] salaryArray = getModel().getThisActivity().getResources().getStringArray(R.array.income);
                        int salary = result.getData().getUserInfo().getSalary();
                        // salary is an index into the income string array. For example, with 6
                        // entries a salary of 3 shows entry 3, while 9 falls back to entry 0.
                        if (salaryArray.length > salary) {
                            incomeItem.setContent(salaryArray[salary]);
                        } else {
                            incomeItem.setContent(salaryArray[0]);
                        }
                    } else {
                        incomeItem.setVisibility(View.GONE);
                    }

                    if (StringUtils.isNotEmpty(result.getData().getUserInfo().getCar())) {
                        carTypeItem.setContent(result.getData().getUserInfo().getCar());
                    } else {
                        carTypeItem.setVisibility(View.GONE);
                    }
                }

                // mate indexes wish_woman for female profiles and wish_man otherwise, with the
                // same fallback to entry 0 when out of range; a null mate hides the whole wish
                // block.
                if (result.getData().getUserInfo().getMate() != null) {//显示交友愿望
                    String[] wishArray = null;
                    if (isFemale) {//对方是女性
                        wishArray = getModel().getThisActivity().getResources().getStringArray(R.array.wish_woman);
                    } else {//对方是男性
                        wishArray = getModel().getThisActivity().getResources().getStringArray(R.array.wish_man);
                    }
                    int wishFriend = result.getData().getUserInfo().getMate();
                    if (wishArray.length > wishFriend) {
                        desireText.setText(wishArray[wishFriend]);
                    } else {
                        desireText.setText(wishArray[0]);
                    }
                } else {
                    makeFriendWishLayout.setVisibility(View.GONE);
                }

                if (StringUtils.isNotEmpty(result.getData().getUserInfo().getIntro())) {
                    introText.setText(result.getData().getUserInfo().getIntro());
                } else {
                    introLayout.setVisibility(View.GONE);
                }

                // The title over the partner-wish block is wish_boy for a female profile and
                // wish_girl otherwise; the block itself is hidden when wish is empty.
                if (isFemale) {
                    wishGirlTitleText.setText(getModel().getThisActivity().getResources().getString(R.string.wish_boy));
                } else {
                    wishGirlTitleText.setText(getModel().getThisActivity().getResources().getString(R.string.wish_girl));
                }

                if (StringUtils.isNotEmpty(result.getData().getUserInfo().getWish())) {
                    wishGirlContentText.setText(result.getData().getUserInfo().getWish());
                } else {
                    wishGirlLayout.setVisibility(View.GONE);
                }
            }

            //设置相册Adapter
            if (result.getData().getPhotos() == null || result.getData().getPhotos().size() == 0) {
                // A null or empty photo list shows the not-uploaded text in place of the grid.
                noUploadText.setVisibility(View.VISIBLE);
                photoRecycler.setVisibility(View.GONE);
            } else {
                noUploadText.setVisibility(View.GONE);
                photoRecycler.setVisibility(View.VISIBLE);

                // A fresh list and adapter are built on every bind; the adapter gets
                // setIsTa(true), the current photoRequirement and the refreshed userInfo.
                photos = new ArrayList<>();

                if (result.getData().getPhotos() != null) {
                    photos.addAll(result.getData().getPhotos());
                    photoAdapter = new MineAlbumAdapter(getModel().getThisActivity(), photos);
                    photoAdapter.setIsTa(true);
                    photoAdapter.setRequestLookStatus(photoRequirement);
                    photoAdapter.setUserInfo(userInfo);
                    photoRecycler.setAdapter(photoAdapter);
                }
            }

            // All five verification rows and their title start hidden, so only entries that
            // applyAuth confirms become visible.
            confirmTitleText.setVisibility(View.GONE);
            identityItem.setVisibility(View.GONE);
            degreeItem.setVisibility(View.GONE);
            carBrandItem.setVisibility(View.GONE);
            postInfoItem.setVisibility(View.GONE);
            phoneItem.setVisibility(View.GONE);

            //设置认证相关
            List<RespMyInfoClass.Auth> authList = result.getData().getAuthList();
            // The title appears whenever the list is non-empty, even if no entry ends up verified;
            // entries with a null type are skipped.
            if (authList != null && authList.size() != 0) {
                confirmTitleText.setVisibility(View.VISIBLE);
                for (int i = 0; i < authList.size(); i++) {
                    if (authList.get(i).getType() != null) {
                        applyAuth(authList.get(i).getType(), authList.get(i).getAuth());
                    }
                }
            }

            // Together with applyAuth's own gender check, this keeps the post and car brand rows
            // hidden for female profiles.
            if (isFemale) {//如果性别为女
                postInfoItem.setVisibility(View.GONE);
                carBrandItem.setVisibility(View.GONE);
            }

            //是否已喜欢该用户
            if (result.getData().getUser_like() != null &&
                    result.getData().getUser_like().getStatus() != null && result.getData().getUser_like().getStatus() == 1) {
                // Anything but a status of exactly 1 counts as not liked; updateLikeButton then
                // renders the state using the gender set above.
                liked = true;
            } else {
                liked = false;
            }
            updateLikeButton();
        }
    }

    /**
     * Maps each auth type to one row: 16 phone, 1 identity, 2 degree, 4 car brand, 8 post info;
     * other types do nothing. For example, type 4 with auth 1 shows the car brand row, but only on
     * a male profile.
     */
    private void applyAuth(int type, Integer auth) {
        switch (type) {
            case 16:
                if (auth != null && auth == 1) {
                    phoneItem.setVisibility(View.VISIBLE);
                    phoneItem.setStatus(auth);
                }
                break;
            case 1:
                if (auth != null && auth == 1) {
                    identityItem.setVisibility(View.VISIBLE);
                    identityItem.setStatus(auth);
                }
                break;
            case 2:
                if (auth != null && auth == 1) {
                    degreeItem.setVisibility(View.VISIBLE);
                    degreeItem.setStatus(auth);
                }
                break;
            case 4:
                if (auth != null && auth == 1) {
                    if (!isFemale) {
                        carBrandItem.setVisibility(View.VISIBLE);
                        carBrandItem.setStatus(auth);
                    }
                }
                break;
            case 8:
                if (auth != null && auth == 1) {
                    if (!isFemale) {
                        postInfoItem.setVisibility(View.VISIBLE);
                        postInfoItem.setStatus(auth);
                    }
                }
                break;
        }
    }

    /**
     * Only sets the flag; views that are already bound are not refreshed.
     */
    public void setFemale(boolean isFemale) {
        this.isFemale = isFemale;
    }

    //设置照片查看状态
    public void setPhotoRequirement(int requirement) {
        // Pushes the new value to the adapter once the album is bound; before that, bindUserInfo
        // hands the stored value to the adapter it creates, unless the response's user_photo_req
        // replaces it first.
        this.photoRequirement = requirement;
        if (photoAdapter != null) {
            photoAdapter.setRequestLookStatus(photoRequirement);
        }
    }

    //展示标签
    private void showLabels(String label, RespMyInfoClass.MyInfo myInfo) {
        // Clearing earlier rows keeps repeated calls from duplicating labels.
        labelLayout.removeAllViews();
        labelLayouts = new ArrayList<>();

        //计算一行所能容纳的最大宽度
        int maxLineWidth = labelLayout.getWidth() - getModel().getThisActivity().getResources().getDimensionPixelSize(R.dimen.sixteen_dp) * 2;
        int currentWidth = 0;
        int line = 0;

        // StringUtils.splitLabel turns the label string into tokens; tokens that are empty or a
        // single space are skipped below.
        String[] labels = StringUtils.splitLabel(label);

        // Row 0 exists before the loop, so a profile with no labels still adds one empty row.
        labelLayouts.add(new LinearLayout(getModel().getThisActivity()));
        labelLayouts.get(labelLayouts.size() - 1).setOrientation(LinearLayout.HORIZONTAL);

        for (int i = 0; i < labels.length; i++) {//逐个添加标签
            if (!"".equals(labels[i]) && !" ".equals(labels[i])) {
                TextView textView = new TextView(getModel().getThisActivity());
                //设置TextView属性
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Two spaces on each side pad the text inside its gray rounded background.
                textView.setText("  " + labels[i] + "  ");
                textView.setTextSize(12f);
                textView.setTextColor(getModel().getThisActivity().getResources().getColor(R.color.text_deep_gray_c9));
                textView.setGravity(Gravity.CENTER);
                textView.setSingleLine(true);
                textView.setBackgroundResource(R.drawable.ripple_click_bg_gray_color_4radius);
                textParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                textParams.height = getModel().getThisActivity().getResources().getDimensionPixelSize(R.dimen.twenty_four_dp);
                int textPadding = getModel().getThisActivity().getResources().getDimensionPixelSize(R.dimen.five_dp);
                textParams.setMargins(textPadding, textPadding, textPadding, textPadding);
                textView.setLayoutParams(textParams);

                //测量宽
                int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);

                // UNSPECIFIED specs let the detached TextView report its natural single-line width
                // before it has any parent.
                textView.measure(widthSpec, heightSpec);
                int measuredWidth = textView.getMeasuredWidth();
                // labelWidth counts both 5dp margins, e.g. 200 + 2×15 = 230px at 3x. The fit test
                // below adds only one margin: the label fits if currentWidth + 215 < 984.
                int labelWidth = measuredWidth + textPadding * 2;
                //如果一行的宽度小于规定的宽度，就在当前的layout显示
                if (currentWidth + measuredWidth + textPadding < maxLineWidth) {
                    currentWidth += labelWidth;
                    labelLayouts.get(line).addView(textView);
                } else {//否则就要新建一个layout
                    // A label that does not fit opens a new row and becomes its first item, and
                    // the running width restarts at that label's width.
                    line++;
                    labelLayouts.add(new LinearLayout(getModel().getThisActivity()));
                    labelLayouts.get(line).setOrientation(LinearLayout.HORIZONTAL);
                    currentWidth = 0;//重置宽度
                    currentWidth += labelWidth;
                    labelLayouts.get(line).addView(textView);
                }
            }
        }
        // Every row from 0 to line is attached to labelLayout in order, left-aligned.
        for (int i = 0; i <= line; i++) {
            labelLayouts.get(i).setGravity(Gravity.LEFT);
            labelLayout.addView(labelLayouts.get(i));
        }
    }

    //调整头部与相册尺寸
    private void adjustLayoutSizes() {
        // Reads the default display width in pixels; the header image is then sized as a square of
        // that width.
        WindowManager wm = (WindowManager) getModel().getThisActivity().getSystemService(getModel().getThisActivity().WINDOW_SERVICE);
        displayWidth = wm.getDefaultDisplay().getWidth();
        // Splits what is left after two 16dp margins and two 8dp gaps into three; at 3x density on
        // a 1080px screen that is (1080 - 96 - 48) / 3 = 312px.
        itemWidth = (displayWidth - getModel().getThisActivity().getResources().getDimensionPixelSize(R.dimen.sixteen_dp) * 2
                - getModel().getThisActivity().getResources().getDimensionPixelSize(R.dimen.eight_dp) * 2) / 3;

        //设置HeadImage的大小
        RelativeLayout.LayoutParams headImageParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        headImageParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        headImageParams.height = displayWidth;
        headImage.setLayoutParams(headImageParams);
        // The cover view shares the same LayoutParams object, so it takes exactly the image's
        // size.
        headCoverView.setLayoutParams(headImageParams);

        //头部额外高度
        int extraHeight = getModel().getThisActivity().getResources().getDimensionPixelSize(R.dimen.ninety_five_dp);

        //设置头部布局高度
        LinearLayout.LayoutParams headLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        headLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        // Header height is the image height plus 95dp; on the same 1080px, 3x screen that is 1080
        // + 285 = 1365px.
        headLayoutParams.height = displayWidth + extraHeight;
        headLayout.setLayoutParams(headLayoutParams);

        scrollView.setTitleViews(titleLayout, titleNameText);
        // The scroll view gets the same header height computed above, so the header layout and the
        // scroll view agree on it.
        scrollView.setHeaderViews(headImage, headLayout, displayWidth + extraHeight);
    }

    //点赞
    final void sendLikeRequest() {
        // The like endpoint is treated as a toggle: on success the local flag flips, and only the
        // change from unliked to liked sends a like notice. This method hides the loading view on
        // response but does not show it.
        ApiService.likeUser(userInfo.getUid(), new ApiCallback<RespBase>() {
            @Override
            public void accept(RespBase result) {
                getModel().getThisActivity().hideLoadingView(true);
                if ("0000".equalsIgnoreCase(result.getStatus())) {
                    if (!liked) {
                        liked = true;
                        ChatMessageSender.getInstance().sendLikeOrVisitNotice(getModel().getThisActivity(), userInfo, true, null);
                    } else {
                        liked = false;
                    }
                    // The button is refreshed before the toast, and the toast text follows the new
                    // state.
                    updateLikeButton();
                    if (liked) {
                        getModel().getThisActivity().showToast(getModel().getThisActivity().getString(R.string.like_success));
                    } else {
                        getModel().getThisActivity().showToast(getModel().getThisActivity().getString(R.string.cancel_success));
                    }
                } else {
                    // On failure, liked and the button are left unchanged.
                    getModel().getThisActivity().showToast(result.getMessage());
                }
            }
        }, this.hashCode());
    }

    final void updateLikeButton() {
        // Liked shows have_like with the filled icon; otherwise the text is like_her or like_he,
        // depending on isFemale, with the empty icon.
        if (liked) {
            likeText.setText(getModel().getThisActivity().getResources().getString(R.string.have_like));
            Drawable drawable = getModel().getThisActivity().getResources().getDrawable(R.drawable.ic_like_do);
            // setCompoundDrawables draws with the drawable's own bounds, so each icon is given its
            // intrinsic size first; without setBounds it would not appear.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            likeText.setCompoundDrawables(drawable, null, null, null);
        } else {
            if (isFemale) {
                likeText.setText(getModel().getThisActivity().getResources().getString(R.string.like_her));
            } else {
                likeText.setText(getModel().getThisActivity().getResources().getString(R.string.like_he));
            }
            Drawable drawable = getModel().getThisActivity().getResources().getDrawable(R.drawable.ic_lick_none);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            likeText.setCompoundDrawables(drawable, null, null, null);
        }
    }

    final void showReportDialog() {

        // Builds and shows a dialog only when none is open; the dismiss listener resets the field
        // so the next call builds a fresh one.
        if (reportDialog == null) {
            reportDialog = new CommonDialog(getModel().getThisActivity(),
                    R.string.report, R.string.report_tips, R.string.cancel, R.string.sure, new DialogButtonListener() {
                @Override
                public void onButtonClick(int which) {
                    switch (which) {
                        // Only the positive button sends a report; every other button does nothing
                        // here.
                        case DialogInterface.BUTTON_POSITIVE:
                            getModel().getThisActivity().showLoadingView(false);
                            // The unqualified hashCode() here resolves to the enclosing anonymous
                            // DialogButtonListener, so this request carries that object's hash
                            // instead of the presenter's this.hashCode() used by the other calls.
                            ApiService.reportUser(userInfo.getUid(), new ApiCallback<RespBase>() {
                                @Override
                                public void accept(RespBase result) {
                                    getModel().getThisActivity().hideLoadingView(true);
                                    if ("0000".equalsIgnoreCase(result.getStatus())) {
                                    }
                                    // The server's message is shown whatever the status.
                                    getModel().getThisActivity().showToast(result.getMessage());
                                }
                            }, hashCode());
                            break;
                        default:
                            break;
                    }
                }
            });
            reportDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    reportDialog = null;
                }
            });
            // Touching outside cancels the dialog, which also dismisses it and clears reportDialog
            // through the listener above.
            reportDialog.setCanceledOnTouchOutside(true);
            reportDialog.show();
        }
    }

    /**
     * On one's own profile, the settings button and the bottom action bar are hidden; the check
     * uses the uid in userInfo at the time of the call.
     */
    private void hideActionsIfSelf() {
        if (userInfo.getUid() == UserManager.getInstance().getUid()) {
            settingButton.setVisibility(View.GONE);
            getModel().getView(R.id.ll_bottom).setVisibility(View.GONE);
        }
    }

    /**
     * Driven by the hide_black_button extra; it only hides the settings button.
     */
    private void hideSettingIfNeeded() {
        if (hideBlackButton) {
            settingButton.setVisibility(View.GONE);
        }
    }

    final boolean hasPermission(int need) {
        return UserManager.getInstance().checkVipPermission(true, need);
    }
}
