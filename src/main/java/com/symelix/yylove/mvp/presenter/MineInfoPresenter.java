/*
 * Drives the "mine" profile screen. It binds all views once, then fills them from a
 * RespMyInfoClass that comes from two sources: cached JSON read on a background thread, and the
 * getMyInfo request, whose callback also refreshes that cache. Both sources pass through
 * deliverMyInfo into showMyInfo, which sets gender-dependent visibility, the header, labels, rich
 * info, intro and wish review states, the album and the verification items. isFemale and
 * degreeConfirmed are state shared between these steps and the click listeners. The constructor
 * runs initViews before starting either load, because every rendering step uses the fields that
 * initViews binds.
 */
package com.symelix.yylove.mvp.presenter;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.symelix.yylove.R;
import com.symelix.yylove.adapter.MineAlbumAdapter;
import com.symelix.yylove.api.model.RespMyInfoClass;
import com.symelix.yylove.api.request.ApiService;
import com.symelix.yylove.api.request.ImageUrlBuilder;
import com.symelix.yylove.mvp.DefaultPresenter;
import com.symelix.yylove.mvp.ToggleState;
import com.symelix.yylove.mvp.view.ThisActivityView;
import com.symelix.yylove.ui.view.MineItemLayout;
import com.symelix.yylove.ui.view.PullToZoomScrollView;
import com.symelix.yylove.ui.view.recycleview.SpacingItemDecoration;
import com.symelix.yylove.utils.ImageLoaderUtils;
import com.symelix.yylove.utils.PreferenceHelper;
import com.symelix.yylove.utils.ScreenUtils;
import com.symelix.yylove.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MineInfoPresenter extends DefaultPresenter<ThisActivityView, ToggleState> {
    //个人信息View
    RelativeLayout headLayout;
    /**
     * Stays invisible until showMyInfo receives user info.
     */
    LinearLayout userInfoLayout;
    PullToZoomScrollView scrollView;
    RecyclerView albumRecycler;
    MineAlbumAdapter albumAdapter;

    /**
     * Set only through setFemale, and only ever to true in this class, when sex is 2. The rest of
     * showMyInfo and applyAuthStatus read it afterwards.
     */
    boolean isFemale = false;
    /**
     * Becomes true when the verification list reports type 2 with status 1. OpenChangeInfoListener
     * reads it when clicked.
     */
    boolean degreeConfirmed = false;

    /**
     * Holds only until initViews replaces it with the screen width.
     */
    int headHeight = 200;

    RelativeLayout titleLayout;
    TextView userNameTitle;
    ImageView headImage;
    ImageView headCoverImage;
    ImageView vipIcon;
    TextView userInfoName;
    TextView userAddrText;
    LinearLayout userLabelLayout;
    /**
     * Rows of labels, rebuilt from scratch by each showLabels call.
     */
    List<LinearLayout> tagLayouts;
    View blackGroundView;
    RelativeLayout updateVipLayout;
    MineItemLayout identityItem;
    MineItemLayout degreeItem;
    MineItemLayout carBrandItem;
    MineItemLayout postItem;
    MineItemLayout phoneItem;

    //丰富信息
    RelativeLayout friendWishLayout;
    TextView desireText;
    //相册
    List<RespMyInfoClass.Photos> photoList;
    /**
     * Entry kept at index 0 of every photoList; it is created once in initViews.
     */
    RespMyInfoClass.Photos addPhotoItem;

    RelativeLayout introLayout;
    TextView introChecking;
    ImageView introRedDot;
    TextView introContent;
    RelativeLayout wishLayout;
    TextView wishGirlTitle;
    TextView wishGirlChecking;
    ImageView wishRedDot;
    TextView wishGirlContent;
    MineItemLayout jobItem;
    MineItemLayout incomeItem;
    MineItemLayout carTypeItem;

    // Lets the loader thread and the API callback hand their result to the private showMyInfo
    static void deliverMyInfo(MineInfoPresenter presenter, RespMyInfoClass myInfo) {
        presenter.showMyInfo(myInfo);
    }

    public MineInfoPresenter(ThisActivityView view) {
        super(view);
        initViews();
        loadLocalData();
        requestMyInfo();
    }

    public void initViews() {
        titleLayout = getModel().getView(R.id.rl_title);
        userNameTitle = getModel().getView(R.id.tv_user_name);
        // The title bar starts fully transparent and the title name hidden; layoutHeader later
        // hands both views to the scroll view.
        titleLayout.setBackgroundColor(Color.argb(0, 0x1F, 0x1F, 0x1F));
        userNameTitle.setAlpha(0);

        getModel().getView(R.id.ibtn_setting).setOnClickListener(new ProfileItemClickListener(this));

        scrollView = getModel().getView(R.id.osv_scrollview);
        headLayout = getModel().getView(R.id.rl_head_layout);
        headImage = getModel().getView(R.id.iv_head);
        headCoverImage = getModel().getView(R.id.view_head_corver);

        userInfoLayout = getModel().getView(R.id.ll_user_info);
        // Background alpha 40 out of 255.
        userInfoLayout.getBackground().setAlpha(40);
        userInfoLayout.setVisibility(View.INVISIBLE);

        userInfoName = getModel().getView(R.id.tv_user_info_name);
        vipIcon = getModel().getView(R.id.iv_vip);
        userAddrText = getModel().getView(R.id.tv_user_info_addr);
        userLabelLayout = getModel().getView(R.id.ll_user_info_label);
        blackGroundView = getModel().getView(R.id.view_black_ground);

        updateVipLayout = getModel().getView(R.id.rl_update_vip);
        updateVipLayout.setOnClickListener(new ProfileItemClickListener(this));
        albumRecycler = getModel().getView(R.id.recycler_view_album);

        int spanCount = 3; // 3 columns
        int spacing = getModel().getThisActivity().getResources().getDimensionPixelSize(R.dimen.six_dp);
        boolean includeEdge = false;
        GridLayoutManager manager = new GridLayoutManager(getModel().getThisActivity(), spanCount);
        albumRecycler.addItemDecoration(new SpacingItemDecoration(spanCount, spacing, includeEdge));
        albumRecycler.setLayoutManager(manager);
        // The grid sits inside the scroll view, so its own nested scrolling is turned off and the
        // outer view does the scrolling.
        albumRecycler.setNestedScrollingEnabled(false);

        phoneItem = getModel().getView(R.id.ml_phone_num);
        identityItem = getModel().getView(R.id.ml_identity_info);
        degreeItem = getModel().getView(R.id.ml_degree);
        postItem = getModel().getView(R.id.ml_post_info);
        carBrandItem = getModel().getView(R.id.ml_car_brand);
        jobItem = getModel().getView(R.id.ml_job);
        incomeItem = getModel().getView(R.id.ml_income);
        carTypeItem = getModel().getView(R.id.ml_car_type);

        friendWishLayout = getModel().getView(R.id.rl_make_friend_wish);
        desireText = getModel().getView(R.id.tv_desire_content);

        introLayout = getModel().getView(R.id.rl_my_introduce);
        introChecking = getModel().getView(R.id.tv_intro_checking);
        introRedDot = getModel().getView(R.id.iv_intro_red);
        introContent = getModel().getView(R.id.tv_intro_content);

        wishLayout = getModel().getView(R.id.rl_wish_girl);
        wishGirlTitle = getModel().getView(R.id.tv_wish_girl_title);
        wishGirlChecking = getModel().getView(R.id.tv_wish_girl_checking);
        wishRedDot = getModel().getView(R.id.iv_wish_ta_red);
        wishGirlContent = getModel().getView(R.id.tv_wish_girl_content);
        // The header image is as tall as the screen is wide; for example, on a 1080 px wide screen
        // it is 1080 px tall.
        headHeight = ScreenUtils.getScreenWidth(getModel().getThisActivity());

        jobItem.setItemNameByShowContent(getModel().getThisActivity().getResources().getString(R.string.job));
        incomeItem.setItemNameByShowContent(getModel().getThisActivity().getResources().getString(R.string.income));
        carTypeItem.setItemNameByShowContent(getModel().getThisActivity().getResources().getString(R.string.car_type));

        identityItem.setItemName(getModel().getThisActivity().getResources().getString(R.string.identity_info));
        degreeItem.setItemName(getModel().getThisActivity().getResources().getString(R.string.degree));
        carBrandItem.setItemName(getModel().getThisActivity().getResources().getString(R.string.car_brand));
        postItem.setItemName(getModel().getThisActivity().getResources().getString(R.string.post_info));
        phoneItem.setItemName(getModel().getThisActivity().getResources().getString(R.string.phone_num));
        RespMyInfoClass myInfo = new RespMyInfoClass();
        // Photos is an inner class of RespMyInfoClass, so an enclosing instance is needed just to
        // create this entry.
        addPhotoItem = myInfo.new Photos();
    }

    private void loadLocalData() {
        // The cached and network results have no fixed order between them; whichever arrives later
        // is what the screen shows last.
        new LoadLocalDataThread(this).start();
    }

    public void requestMyInfo() {
        ApiService.getMyInfo(new MineInfoCallback(this), hashCode());
    }

    /**
     * Assumes myInfo.getData() is non-null. With no user info, only the album and verification
     * sections are updated.
     */
    private void showMyInfo(RespMyInfoClass myInfo) {
        if (myInfo.getData().getUserInfo() != null) {
            PreferenceHelper helper = new PreferenceHelper(getModel().getThisActivity());
            userInfoLayout.setVisibility(View.VISIBLE);

            //设置头像
            if (myInfo.getData().getUserInfo().getSex() != null && myInfo.getData().getUserInfo().getSex() == 2) {
                // Nothing here sets isFemale back to false, so a later call with another sex keeps
                // the female layout.
                setFemale(true);
            }

            String head;
            String imageUrl;
            // The head from getUserHead() takes precedence over the one in the user info whenever
            // it is present.
            if (myInfo.getData().getUserHead() != null && myInfo.getData().getUserHead().getHead() != null) {
                head = myInfo.getData().getUserHead().getHead();
            } else {
                head = myInfo.getData().getUserInfo().getHead();
            }
            imageUrl = ImageUrlBuilder.getImageUrl(getModel().getThisActivity(), head, 1);
            ImageLoader.getInstance().displayImage(imageUrl, headImage, ImageLoaderUtils.getHeadOptions());

            String nick = myInfo.getData().getUserInfo().getNick();
            if (StringUtils.isNotEmpty(nick)) {
                userNameTitle.setText(nick);
                userInfoName.setText(nick);
            }

            // Female profiles hide both the badge and the upgrade banner. Otherwise, vip 1 shows
            // the vip drawable, 2 shows svip, and 0 or null shows the upgrade banner instead. Any
            // other value keeps the badge visible with whatever background it already had.
            if (isFemale) {
                vipIcon.setVisibility(View.GONE);
                updateVipLayout.setVisibility(View.GONE);
            } else {
                if (myInfo.getData().getUserInfo().getVip() != null) {
                    updateVipLayout.setVisibility(View.GONE);
                    vipIcon.setVisibility(View.VISIBLE);
                    if (myInfo.getData().getUserInfo().getVip() == 1) {
                        vipIcon.setBackgroundResource(R.drawable.vip);
                    } else if (myInfo.getData().getUserInfo().getVip() == 2) {
                        vipIcon.setBackgroundResource(R.drawable.svip);
                    } else if (myInfo.getData().getUserInfo().getVip() == 0) {
                        vipIcon.setVisibility(View.GONE);
                        updateVipLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    vipIcon.setVisibility(View.GONE);
                    updateVipLayout.setVisibility(View.VISIBLE);
                }
            }
            // This must follow the VIP branch, because layoutHeader sizes the header from
            // updateVipLayout's current visibility.
            layoutHeader();

            String provinceName = myInfo.getData().getUserInfo().getAddrproStr();
            String cityName = myInfo.getData().getUserInfo().getAddrcityStr();

            String liveText = getModel().getThisActivity().getResources().getString(R.string.live);
            // Cleared and rebuilt so that repeated calls don't pile up text. The "live" prefix
            // always appears; "province·city" appears only when both parts are non-empty.
            userAddrText.setText("");
            userAddrText.append(liveText + " ");
            if (StringUtils.isNotEmpty(provinceName) && StringUtils.isNotEmpty(cityName)) {
                userAddrText.append(provinceName + "·" + cityName);
            }
            //标签
            showLabels(myInfo.getData().getUserInfo().getLabel());

            if (isFemale) {
                getModel().getView(R.id.ml_rich_info).setVisibility(View.GONE);
                jobItem.setVisibility(View.GONE);
                incomeItem.setVisibility(View.GONE);
                carTypeItem.setVisibility(View.GONE);
            } else {
                if (StringUtils.isNotEmpty(myInfo.getData().getUserInfo().getJob())) {
                    jobItem.setContent(myInfo.getData().getUserInfo().getJob());
                } else {
                    jobItem.setContent("");
                }
                jobItem.setOnClickListener(new ProfileItemClickListener(this, "job", myInfo.getData().getUserInfo().getJob()));

                // Salary is an index into R.array.income, and an index past the end falls back to
                // entry 0. For example, with 6 entries, a salary of 8 shows income[0]. A null
                // salary leaves the previous text.
                if (myInfo.getData().getUserInfo().getSalary() != null) {
                    String[] income = getModel().getThisActivity().getResources().getStringArray(R.array.income);
                    int index = myInfo.getData().getUserInfo().getSalary();
                    if (income.length > index) {
                        incomeItem.setContent(income[index]);
                    } else {
                        incomeItem.setContent(income[0]);
                    }
                }
                incomeItem.setOnClickListener(new ProfileItemClickListener(this, "salary", myInfo.getData().getUserInfo().getSalary()));


                if (StringUtils.isNotEmpty(myInfo.getData().getUserInfo().getCar())) {
                    carTypeItem.setContent(myInfo.getData().getUserInfo().getCar());
                } else {
                    carTypeItem.setContent("");
                }
                carTypeItem.setOnClickListener(new ProfileItemClickListener(this, "carType", myInfo.getData().getUserInfo().getCar()));
            }
            //wish
            if (myInfo.getData().getUserInfo().getMate() != null) {
                String[] desire;
                if (isFemale) {
                    desire = getModel().getThisActivity().getResources().getStringArray(R.array.wish_woman);
                } else {
                    desire = getModel().getThisActivity().getResources().getStringArray(R.array.wish_man);
                }
                int index = myInfo.getData().getUserInfo().getMate();
                if (desire.length > index) {
                    desireText.setText(desire[index]);
                } else {
                    desireText.setText(desire[0]);
                }
            }

            friendWishLayout.setOnClickListener(new ProfileItemClickListener(this, "frienddesire", myInfo.getData().getUserInfo().getMate()));

            //intro
            if (myInfo.getData().getUserInfo().getIntroStatus() != null) {
                if (myInfo.getData().getUserInfo().getIntroStatus() == 1) {
                    introChecking.setVisibility(View.GONE);
                } else if (myInfo.getData().getUserInfo().getIntroStatus() == 0) {
                    introChecking.setVisibility(View.VISIBLE);
                    introChecking.setText(getModel().getThisActivity().getResources().getString(R.string.checking_tip));
                } else {
                    introChecking.setVisibility(View.VISIBLE);
                    introChecking.setText(getModel().getThisActivity().getResources().getString(R.string.checking_fail));
                }
            } else {
                introChecking.setVisibility(View.GONE);
            }
            if (StringUtils.isNotEmpty(myInfo.getData().getUserInfo().getIntro())) {
                introContent.setHint("");
                introContent.setText(myInfo.getData().getUserInfo().getIntro());
            } else {
                // An empty intro shows the hint and hides the review tip, whatever the status is.
                introContent.setText("");
                introContent.setHint(getModel().getThisActivity().getResources().getString(R.string.intro_tips));
                introChecking.setVisibility(View.GONE);
            }

            introRedDot.setVisibility(View.GONE);
            // The dot needs either status 1 with a non-blank intro, or status 2, plus a timestamp
            // stored under "sp_red_point_intro" and this user's uid.
            if ((myInfo.getData().getUserInfo().getIntroStatus() != null && myInfo.getData().getUserInfo().getIntroStatus() == 1 && StringUtils.isNotBlank(myInfo.getData().getUserInfo().getIntro()))
                    || (myInfo.getData().getUserInfo().getIntroStatus() != null && myInfo.getData().getUserInfo().getIntroStatus() == 2)) {
                if (helper.contains("sp_red_point_intro" + myInfo.getData().getUserInfo().getUid())) {
                    long time = helper.get("sp_red_point_intro" + myInfo.getData().getUserInfo().getUid(), new Long(0));
                    // Long division truncates to whole days before the comparison with 2.0, so the
                    // dot shows for just under three days. For example, 71 hours gives 2 and shows
                    // the dot; 72 hours gives 3 and hides it.
                    if ((System.currentTimeMillis() - time) / (1000 * 60 * 60 * 24) <= 2.0) {
                        introRedDot.setVisibility(View.VISIBLE);
                    }
                }
            }
            introLayout.setOnClickListener(new ProfileItemClickListener(this, "introdeuce", myInfo.getData().getUserInfo().getIntro()));

            if (isFemale) {
                wishGirlTitle.setText(getModel().getThisActivity().getResources().getString(R.string.wish_boy));
            } else {
                wishGirlTitle.setText(getModel().getThisActivity().getResources().getString(R.string.wish_girl));
            }
            // The wish review tip follows the same status rules as the intro tip above.
            if (myInfo.getData().getUserInfo().getWishStatus() != null) {
                if (myInfo.getData().getUserInfo().getWishStatus() == 1) {
                    wishGirlChecking.setVisibility(View.GONE);
                } else if (myInfo.getData().getUserInfo().getWishStatus() == 0) {
                    wishGirlChecking.setVisibility(View.VISIBLE);
                    wishGirlChecking.setText(getModel().getThisActivity().getResources().getString(R.string.checking_tip));
                } else {
                    wishGirlChecking.setVisibility(View.VISIBLE);
                    wishGirlChecking.setText(getModel().getThisActivity().getResources().getString(R.string.checking_fail));
                }
            } else {
                wishGirlChecking.setVisibility(View.GONE);
            }

            if (StringUtils.isNotEmpty(myInfo.getData().getUserInfo().getWish())) {
                wishGirlContent.setText(myInfo.getData().getUserInfo().getWish());
            } else {
                wishGirlContent.setText("");
                wishGirlChecking.setVisibility(View.GONE);
            }

            wishRedDot.setVisibility(View.GONE);
            // The same red-dot rule as the intro, keyed by "sp_red_point_wish_ta" plus the uid.
            if ((myInfo.getData().getUserInfo().getWishStatus() != null && myInfo.getData().getUserInfo().getWishStatus() == 1 && StringUtils.isNotBlank(myInfo.getData().getUserInfo().getWish()))
                    || (myInfo.getData().getUserInfo().getWishStatus() != null && myInfo.getData().getUserInfo().getWishStatus() == 2)) {
                if (helper.contains("sp_red_point_wish_ta" + myInfo.getData().getUserInfo().getUid())) {
                    long time = helper.get("sp_red_point_wish_ta" + myInfo.getData().getUserInfo().getUid(), new Long(0));
                    if ((System.currentTimeMillis() - time) / (1000 * 60 * 60 * 24) <= 2.0) {
                        wishRedDot.setVisibility(View.VISIBLE);
                    }
                }
            }
            wishLayout.setOnClickListener(new ProfileItemClickListener(this, "wish", myInfo.getData().getUserInfo().getWish()));
        }
        //相册
        photoList = new ArrayList<RespMyInfoClass.Photos>();
        photoList.add(addPhotoItem);
        if (myInfo.getData().getPhotos() != null) {
            photoList.addAll(myInfo.getData().getPhotos());
        }
        // The adapter is created and attached only once; later calls swap in the new list and
        // refresh it.
        if (albumAdapter == null) {
            albumAdapter = new MineAlbumAdapter(getModel().getThisActivity(), photoList);
            albumRecycler.setAdapter(albumAdapter);
        } else {
            albumAdapter.setPhotos(photoList);
            albumAdapter.notifyDataSetChanged();
        }

        if (isFemale) {
            postItem.setVisibility(View.GONE);
            carBrandItem.setVisibility(View.GONE);
        }

        // All five listeners are set again on every call. An item ends up without one only when
        // the current auth list gives it status 0 or 1.
        identityItem.setOnClickListener(new ProfileItemClickListener(this, "confirm_identity"));
        degreeItem.setOnClickListener(new ProfileItemClickListener(this, "confirm_degree"));
        carBrandItem.setOnClickListener(new ProfileItemClickListener(this, "confirm_car"));
        postItem.setOnClickListener(new ProfileItemClickListener(this, "confirm_business"));
        phoneItem.setOnClickListener(new ProfileItemClickListener(this, "confirm_phone"));

        List<RespMyInfoClass.Auth> authList = myInfo.getData().getAuthList();
        // Entries with a null type are skipped, and types the switch doesn't list change nothing.
        if (authList != null && authList.size() != 0) {
            for (int i = 0; i < authList.size(); i++) {
                if (authList.get(i).getType() != null) {
                    applyAuthStatus(authList.get(i).getType(), authList.get(i).getAuth());
                }
            }
        }
    }

    /**
     * Maps each verification type to its item: 1 is identity, 2 is degree, 4 is car brand, 8 is
     * post and 16 is phone. The status goes to setStatus even when it is null, and a status of 0
     * or 1 removes the item's click listener.
     */
    private void applyAuthStatus(int type, Integer status) {
        switch (type) {
            case 1:
                identityItem.setStatus(status);
                if (status != null && (status == 0 || status == 1)) {
                    identityItem.setOnClickListener(null);
                }
                break;
            case 2:
                degreeItem.setStatus(status);
                if (status != null && status == 1) {
                    degreeConfirmed = true;
                }

                if (status != null && (status == 0 || status == 1)) {
                    degreeItem.setOnClickListener(null);
                }
                break;
            case 4:
                // The car brand and post items are hidden for female profiles, so they are not
                // updated here.
                if (!isFemale) {
                    carBrandItem.setStatus(status);
                    if (status != null && (status == 0 || status == 1)) {
                        carBrandItem.setOnClickListener(null);
                    }
                }
                break;
            case 8:
                if (!isFemale) {
                    postItem.setStatus(status);
                    if (status != null && (status == 0 || status == 1)) {
                        postItem.setOnClickListener(null);
                    }
                }
                break;
            case 16:
                phoneItem.setStatus(status);

                if (status != null && (status == 0 || status == 1)) {
                    phoneItem.setOnClickListener(null);
                }
                break;
        }
    }

    public void setFemale(boolean female) {
        isFemale = female;
    }

    /**
     * Lays out the labels as wrapping rows of TextViews inside userLabelLayout, ending with an
     * edit icon; any earlier rows are removed first.
     */
    private void showLabels(String label) {
        userLabelLayout.removeAllViews();
        tagLayouts = new ArrayList<LinearLayout>();
        // The usable row width is the container's width minus 15dp on each side. If the container
        // has not been laid out yet, getWidth() returns 0, this value goes negative and every item
        // starts its own row.
        int totalWidth = userLabelLayout.getWidth() - getModel().getThisActivity().getResources().getDimensionPixelSize(R.dimen.fifteen_dp) * 2;

        String[] tags = StringUtils.splitLabel(label);
        tagLayouts.add(new LinearLayout(getModel().getThisActivity()));
        tagLayouts.get(tagLayouts.size() - 1).setOrientation(LinearLayout.HORIZONTAL);

        int lineNum = 0;
        int lineWidth = 0;
        // The extra pass where i equals tags.length appends the edit icon after the last tag.
        for (int i = 0; i < tags.length + 1; i++) {
            TextView textView = new TextView(getModel().getThisActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i == tags.length) {
                textView.setBackgroundResource(R.drawable.selector_ic_write);
                params.width = getModel().getThisActivity().getResources().getDimensionPixelSize(R.dimen.eighteen_dp);
                params.height = getModel().getThisActivity().getResources().getDimensionPixelSize(R.dimen.sixteen_dp);
                textView.setGravity(Gravity.CENTER);
                textView.setOnClickListener(new OpenChangeInfoListener(this));
            } else {
                // Empty and single-space tags are skipped before anything is measured or added.
                if ("".equals(tags[i]) || " ".equals(tags[i])) {
                    continue;
                }

                textView.setText("  " + tags[i] + "  ");
                textView.setTextSize(12);
                textView.setTextColor(getModel().getThisActivity().getResources().getColor(R.color.text_deep_gray_c9));
                textView.setGravity(Gravity.CENTER);
                textView.setSingleLine(true);
                textView.setBackgroundResource(R.drawable.ripple_click_bg_gray_color_4radius);
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.height = getModel().getThisActivity().getResources().getDimensionPixelSize(R.dimen.twenty_four_dp);
            }
            int margin = getModel().getThisActivity().getResources().getDimensionPixelSize(R.dimen.five_dp);
            params.setMargins(margin, margin, margin, margin);
            // UNSPECIFIED specs measure each view at its natural size, regardless of the parent;
            // margins are not part of the measured width.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            textView.setLayoutParams(params);
            textView.measure(widthSpec, heightSpec);
            int itemWidth = textView.getMeasuredWidth();

            // The fit test counts one margin, but a placed item adds two. For example, with
            // totalWidth 600, margin 10 and lineWidth 500, an 80 px item fits (500+80+10 = 590)
            // and lineWidth becomes 600. A following 20 px item then fails (630), so it starts a
            // new row with lineWidth 40.
            if ((lineWidth + itemWidth + margin) < totalWidth) {
                lineWidth = lineWidth + itemWidth + margin * 2;
                tagLayouts.get(lineNum).addView(textView);
            } else {
                tagLayouts.add(new LinearLayout(getModel().getThisActivity()));
                lineNum++;
                tagLayouts.get(lineNum).setOrientation(LinearLayout.HORIZONTAL);
                lineWidth = itemWidth + margin * 2;
                tagLayouts.get(lineNum).addView(textView);
            }
        }
        // Only rows 0 through lineNum exist; they are added top to bottom, in order.
        for (int i = 0; i <= lineNum; i++) {
            tagLayouts.get(i).setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            userLabelLayout.addView(tagLayouts.get(i));
        }
    }

    private void layoutHeader() {
        RelativeLayout.LayoutParams headImageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headImageParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        headImageParams.height = headHeight;

        // The image and its cover share one params object: full width and headHeight tall.
        headImage.setLayoutParams(headImageParams);
        headCoverImage.setLayoutParams(headImageParams);

        int blackViewHeight;
        // The dark strip is 150dp tall when the upgrade banner is visible and 95dp otherwise, and
        // it is pinned to the bottom of the header.
        if (updateVipLayout.getVisibility() == View.VISIBLE) {
            blackViewHeight = getModel().getThisActivity().getResources().getDimensionPixelSize(R.dimen.one_hundred_fifty_dp);
        } else {
            blackViewHeight = getModel().getThisActivity().getResources().getDimensionPixelSize(R.dimen.ninety_five_dp);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = blackViewHeight;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        blackGroundView.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams headLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // For example, with headHeight 1080 px and 95dp at density 3 (285 px), the header is 1365
        // px tall; the scroll view is given the same total below.
        headLayoutParams.height = headHeight + blackViewHeight;
        headLayout.setLayoutParams(headLayoutParams);
        scrollView.setTitleViews(titleLayout, userNameTitle);
        scrollView.setHeaderViews(headImage, headLayout, headHeight + blackViewHeight);
        scrollView.setIsMineFragment(true);

        RelativeLayout.LayoutParams userInfoLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The user-info block's bottom margin is 64dp when the banner is visible and 10dp
        // otherwise.
        if (updateVipLayout.getVisibility() == View.VISIBLE) {
            userInfoLayoutParams.bottomMargin = getModel().getThisActivity().getResources().getDimensionPixelSize(R.dimen.sixty_four_dp);
        } else {
            userInfoLayoutParams.bottomMargin = getModel().getThisActivity().getResources().getDimensionPixelSize(R.dimen.ten_dp);
        }
        userInfoLayoutParams.leftMargin = getModel().getThisActivity().getResources().getDimensionPixelSize(R.dimen.sixteen_dp);
        userInfoLayoutParams.rightMargin = getModel().getThisActivity().getResources().getDimensionPixelSize(R.dimen.sixteen_dp);
        userInfoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        userInfoLayout.setLayoutParams(userInfoLayoutParams);
    }
}
