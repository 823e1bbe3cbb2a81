/*
 * Shows a full-screen pager over the image paths passed in the intent extras, with a 1-based
 * "n/total" counter. In preview mode the confirm button compresses and uploads the whole list.
 * Otherwise it sends the current picture to doCrop, and alterUserinfoHead submits a picture URL as
 * the new head photo. Compression finishes asynchronously as event 2025. A successful upload posts
 * 2030, which also closes LocalAlbumActivity, and 2028, then finishes this screen.
 */
package com.symelix.yylove.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symelix.yylove.R;
import com.symelix.yylove.activity.base.BaseActivity;
import com.symelix.yylove.activity.base.TakePhotoActivity;
import com.symelix.yylove.activity.base.TransitionMode;
import com.symelix.yylove.api.callback.ApiCallback;
import com.symelix.yylove.api.model.RespBase;
import com.symelix.yylove.api.request.ApiService;
import com.symelix.yylove.common.MessageEvent2;
import com.symelix.yylove.utils.EventUtils;
import com.symelix.yylove.utils.FileUtil;
import com.symelix.yylove.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LocalPicDetailActivity extends TakePhotoActivity {
    Context mContext = null;

    /**
     * Filled from "album_list" in onCreate. initView calls size() and get() on it, so the extras
     * must carry that list.
     */
    List<String> ModelList;
    /**
     * Index of the page to open first. It is shifted down with the list when the first item is
     * dropped.
     */
    int currentPosition = 0;

    RelativeLayout rl_top;
    RelativeLayout rl_bottom;//底部文字的布局

    TextView tv_title;

    String currenItem; //当前选中item
    /**
     * Dropping the first item keeps the same picture in view: [a, b, c] with num 2 becomes [b, c]
     * with position 1, still on c.
     */
    boolean remove_first_item = false;//是否去除第一项

    /**
     * Selects the confirm button's behaviour: upload everything when true, crop the current page
     * when false.
     */
    boolean pre_look = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            List<String> albumList = (List<String>) mBundle.get("album_list");
            ModelList = new ArrayList<>(albumList);
            currentPosition = mBundle.getInt("num");
            remove_first_item = mBundle.getBoolean("remove_first_item", false);
            pre_look = mBundle.getBoolean("prelook", false);
            mIsOpen = mBundle.getBoolean("isopen", true);
        }

        if (remove_first_item && ModelList != null && ModelList.size() > 0) {
            ModelList.remove(0);
            currentPosition = currentPosition - 1;
        }

        // Open maps to type "0" and not open to "1", the same mapping the album screen uses.
        if (mIsOpen) {
            open_type_choose = "0";
        } else {
            open_type_choose = "1";
        }

        initView();
    }

    private void initView() {
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);//底部的布局

        TextView tv_checking = (TextView) findViewById(R.id.tv_checking);
        TextView tv_private = (TextView) findViewById(R.id.tv_private);
        TextView tv_sure = (TextView) findViewById(R.id.tv_sure);

        ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title); // 页码

        tv_private.setVisibility(View.GONE);
        tv_checking.setVisibility(View.GONE);

        btn_back.setOnClickListener(onClickListener);
        tv_sure.setOnClickListener(onClickListener);

        ViewPager guide_viewPager = (ViewPager) findViewById(R.id.guide_viewPager);
        LocalPicPagerAdapter adapter = new LocalPicPagerAdapter(this);
        guide_viewPager.setAdapter(adapter);
        // The limit equals the list size, so every page stays alive and is not rebuilt while
        // swiping.
        guide_viewPager.setOffscreenPageLimit(ModelList.size());
        guide_viewPager.setCurrentItem(currentPosition);
        // Tracks the path under the visible page for doCrop; the page listener below keeps it
        // current.
        currenItem = ModelList.get(currentPosition);
        // Position 0 in a list of five shows "1/5".
        tv_title.setText((currentPosition + 1) + "/" + ModelList.size());

        if (pre_look)
            tv_sure.setText(getResources().getString(R.string.sure));
        // showTopBottom starts true, so this first call shows both bars and flips the flag; the
        // next toggle hides them.
        ShowHideTopBottm();
        guide_viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currenItem = ModelList.get(position);
                tv_title.setText((position + 1) + "/" + ModelList.size());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    final void uploadPic(List<String> selectedList) {
        showLoadingView(false);
        FileUtil.getInstance().compressFiles(this, selectedList, 2025);
    }

    public void finishActivity() {
        finish();
    }


    @Override
    protected boolean isApplyEventBus() {
        return true;
    }

    @Override
    protected boolean needCreateNavigitionBar() {
        return false;
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_view_pager_img:
                    //显示隐藏顶部和底部的布局
                    ShowHideTopBottm();
                    break;

                case R.id.btn_back:
                    finish();
                    break;
                case R.id.tv_sure:
                    // Preview mode uploads every path in the list, not only the visible page.
                    if (pre_look)
                        uploadPic(ModelList);
                    else
                        doCrop(currenItem);// 进入剪裁页面
                    break;
            }
        }
    };

    /**
     * Status "0000", compared case-insensitively, is the only success. Any non-empty message is
     * toasted either way, and a failure keeps the screen open.
     */
    private void uploadApiPicture(List<String> filsList, String open_type) {
        ApiService.uploadPhotos(filsList, open_type, new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                RespBase base = (RespBase) result;
                hideLoadingView(true);
                if (StringUtils.isNotEmpty(base.getMessage())) {
                    ((BaseActivity) mContext).showToast(base.getMessage());
                }
                if ("0000".equalsIgnoreCase(base.getStatus())) {
                    // 2030 is posted before 2028; LocalAlbumActivity finishes on 2030, so both
                    // screens close after one upload.
                    EventBus.getDefault().post(new MessageEvent2<List<String>>(2030));
                    EventBus.getDefault().post(new MessageEvent2<List<String>>(2028));
                    if (mIsOpen)
                        EventUtils.onEvent(mContext, "myinfo_photo1");
                    else
                        EventUtils.onEvent(mContext, "myinfo_photo2");
                    finishActivity();
                }
            }
        }, hashCode());
    }

    //触发成功之后底部布局要显示
    boolean showTopBottom = true;

    /**
     * The flag records what the next call will do, not the current visibility: true means show
     * next.
     */
    final void ShowHideTopBottm() {
        if (showTopBottom) {
            rl_top.setVisibility(View.VISIBLE);
            rl_bottom.setVisibility(View.VISIBLE);
            showTopBottom = false;
        } else {
            rl_top.setVisibility(View.GONE);
            rl_bottom.setVisibility(View.GONE);
            showTopBottom = true;
        }
    }

    private String open_type_choose = "0";

    @Override
    protected void onEventComing(MessageEvent2 messageEvent) {
        if (messageEvent == null)
            return;
        int messageType = messageEvent.getCode();
        // Only 2025 is handled here, so the album screen's 2024 result does not trigger an upload
        // from this screen. A null or empty result falls back to uploading the original ModelList.
        if (2025 == messageType) {
            List<String> newFileList = (List<String>) messageEvent.getData();
            if (newFileList != null && newFileList.size() != 0) {
                uploadApiPicture(newFileList, open_type_choose);
            } else {
                com.orhanobut.logger.Logger.t(TAG).d("newFileList空数据文件...", new Object[0]);
                uploadApiPicture(ModelList, open_type_choose);
            }
        }
    }

    /**
     * Unlike the upload path, this toasts the server message even when it is empty and does not
     * finish the screen. Only status "0000" posts 2028.
     */
    @Override
    public void alterUserinfoHead(String picUrl) {
        //提交后台
        showLoadingView(false);
        ApiService.changeHeadPhoto(picUrl, new ApiCallback<RespBase>() {
            @Override
            public void onSuccess(RespBase result) {
                hideLoadingView(true);
                if ("0000".equalsIgnoreCase(result.getStatus())) {
                    EventBus.getDefault().post(new MessageEvent2<List<String>>(2028));
                }
                showToast(result.getMessage()); // 用服务端返回的消息
            }
        }, hashCode());

    }

    boolean mIsOpen = true;

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.RIGHT;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_pic_detail;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
