/*
 * Shows an album of photos, passed in through the intent extras, as a three-column grid, either
 * the user's own album or another person's ("Ta"). onCreate reads the extras, then builds the
 * grid, computes the cell width and attaches an AlbumAdapter, in that order. Toolbar menus, wired
 * through AlbumMenuListener and the updateTitle_* methods, move the screen between viewing and
 * selection mode. The beginChoose flag and the back key decide which mode is current. Deletion
 * sends the joined photo ids to ApiService and prunes AllDatas on success, while event-bus
 * messages can remove a single item or change the look status.
 */
package com.symelix.yylove.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.symelix.yylove.R;
import com.symelix.yylove.activity.base.BaseActivity;
import com.symelix.yylove.activity.base.TakePhotoActivity;
import com.symelix.yylove.activity.base.TransitionMode;
import com.symelix.yylove.adapter.AlbumAdapter;
import com.symelix.yylove.api.callback.ApiCallback;
import com.symelix.yylove.api.model.RespBase;
import com.symelix.yylove.api.model.RespMyInfoClass;
import com.symelix.yylove.api.model.UserInfo;
import com.symelix.yylove.api.request.ApiService;
import com.symelix.yylove.common.MessageEvent2;
import com.symelix.yylove.common.UserManager;
import com.symelix.yylove.ui.ToolbarController;
import com.symelix.yylove.ui.view.dialog.CommonDialog;
import com.symelix.yylove.ui.view.dialog.DialogButtonListener;
import com.symelix.yylove.ui.view.recycleview.SpacingItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 这个Activity被设定为专属相册 查看&编辑模式 查看自己相册，和Ta的相册
 */
public class InternetAlbumActivity extends TakePhotoActivity {

    Context mContext = null;
    RecyclerView recycler_view_album;       //相册列表控件
    AlbumAdapter mAlbumRecycleAdapter;
    boolean beginChoose = false;            //刚进入TakePic控件就没有了选择事情， 用户点击EditIcon才准备编辑
    List<RespMyInfoClass.Photos> AllDatas;//的当前活跃相册图片数据
    UserInfo mTaUserInfo;                   //当前Activity传递过来的Ta的信息
    List<RespMyInfoClass.Photos> convertDatas;//传递过来的传送过来的相册
    CommonDialog mDialog;                   //弹出选择弹窗提示
    ToolbarController mNavigationBar;       //主导航栏
    int mLife_cycle;                        //生命周期
    List<RespMyInfoClass.Photos> selectedList; //当前用户在RecycleView中选择到的相册
    boolean mIsTa = false;                  //是否查看的是Ta的相册
    /**
     * The default of 2 survives only when there are no extras at all; if extras exist but lack the
     * key, getInt returns 0.
     */
    int mRequestLook = 2;                   //相册查看状态
    int mAlbumWidth;                                        //相册正方形图片宽度

    /*
    在Activity开始时将当前Context 实例化 初始化页面的UI接受由父Activity传递过来的信息
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        Bundle myBundle = getIntent().getExtras();
        if(myBundle != null) {
            convertDatas = (List<RespMyInfoClass.Photos>) myBundle.get("album_list");
            mIsTa = myBundle.getBoolean("is_ta",false);
            mRequestLook = myBundle.getInt("request_look_status");
            mTaUserInfo = (UserInfo) myBundle.get("ta_userinfo");
            // Ta相册信息
        }
        // Needs mNavigationBar to be set already by updateNavigationBarStyle. Its reset replaces
        // the edit menu added there, leaving only the back icon and the Ta title.
        if(mIsTa) {
            this.updateTitleToTa();
        }
        // initView must run before initData, which attaches the adapter to the RecyclerView found
        // here; initWidth must also run before initData so the adapter gets the cell width.
        initView();
        initWidth();
        initData();
    }

    private void initView() {
        recycler_view_album = (RecyclerView) findViewById(R.id.recycler_view_album);
        // Three columns, matching the span count given to SpacingItemDecoration and the width/3
        // cell size in initWidth.
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        recycler_view_album.setLayoutManager(manager);
        int itemHeight = mContext.getResources().getDimensionPixelSize(R.dimen.six_dp);
        recycler_view_album.addItemDecoration(new SpacingItemDecoration(3, itemHeight, true));
        RelativeLayout rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        rl_bottom.setVisibility(View.GONE);
    }

    private void initWidth() {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int  width = wm.getDefaultDisplay().getWidth();        //获取屏幕像素宽带
        // Integer division truncates, so a 1080 px or 1081 px wide screen both give 360 px cells.
        mAlbumWidth = width/3;
    }

    private void initData() {
        // AllDatas is the same list object as the extra, so later removals change that list too.
        AllDatas = convertDatas;
        // Without an album list no adapter is created, which is why the 2031 branch null-checks
        // mAlbumRecycleAdapter.
        if(AllDatas!=null) {
            mAlbumRecycleAdapter = new AlbumAdapter(mContext, AllDatas);
            mAlbumRecycleAdapter.setIsTa(mIsTa);
            mAlbumRecycleAdapter.setTaUserInfo(mTaUserInfo);
            mAlbumRecycleAdapter.setRequestLookStatus(mRequestLook);
            mAlbumRecycleAdapter.setAlbumWidth(mAlbumWidth);
            recycler_view_album.setAdapter(mAlbumRecycleAdapter);
        }
    }

    final void DeletePic(final List<RespMyInfoClass.Photos> albumlist) {
        // The loading view stays up until onSuccess hides it.
        showLoadingView(false);
        String ids = "";
        // Joins ids with commas and no trailing comma: ids 5, 9, 12 give "5,9,12", a single photo
        // gives "5", and an empty list gives "".
        for(int i=0;i<albumlist.size();i++) {
            ids += albumlist.get(i).getId();
            if(i<albumlist.size()-1)
                ids += ",";
        }
        /*
         * 专门为用作删除网络 照片而使用的特殊操作 通过 Ids 是的相册得到删除     ,并得到网络通信回调
         */
        ApiService.deletePhotos(ids, new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                final RespBase mResp = (RespBase) response;
                hideLoadingView(true);
                ((BaseActivity)mContext).showToast(mResp.getMessage());

                // Only a "0000" status, compared ignoring case, removes the photos locally and
                // posts event 2028; the server message is toasted either way.
                if ("0000".equalsIgnoreCase(mResp.getStatus())) {
                    // albumlist is kept so that a successful response removes exactly the photos
                    // that were sent.
                    refreshData(albumlist);
                    EventBus.getDefault().post(new MessageEvent2<Integer>(2028));
                }
                // Runs whatever the status, returning to viewing mode; its notifyDataSetChanged is
                // what redraws the grid after refreshData.
                updateTitle_editChoose();
            }
        }, this.hashCode());
    }

    /*
    从数据源中移除已删除的数据，然后刷新adapter
     */
    final void refreshData(List<RespMyInfoClass.Photos> mDeleteList) {
        // remove(Object) matches by equals and drops only the first equal entry; photos not
        // present are skipped.
        for (int i = 0; i < mDeleteList.size(); i++) {
            AllDatas.remove(mDeleteList.get(i));
        }
        // Does not notify the adapter itself; the caller's updateTitle_editChoose does that.
        mAlbumRecycleAdapter.setPhotos(AllDatas);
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
        return R.layout.activity_choose_pic;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected boolean isApplyEventBus() {
        return true;
    }


    /**
     * 监听 相册图片移除 和 相册查看状态变化 的通知
     */
    @Override
    protected void onEventComing(MessageEvent2 event) {
        if (event != null) {
            int code = event.getCode();
            // position is a primitive int, so this calls remove(int) by index, not remove(Object);
            // an index outside the list throws IndexOutOfBoundsException.
            if(2030 == code && event.getData() instanceof Integer) {
                int position = (int)event.getData();
                AllDatas.remove(position);
                mAlbumRecycleAdapter.setPhotos(AllDatas);
                mAlbumRecycleAdapter.notifyDataSetChanged();
            }
            else if(2031 == code) {
                // Unboxes the event data, so a 2031 event must carry an Integer.
                mRequestLook = (int)event.getData();
                if(mAlbumRecycleAdapter != null)
                    mAlbumRecycleAdapter.setRequestLookStatus(mRequestLook);
            }
        }
    }

    @Override
    protected boolean needCreateNavigitionBar() {
        return true;
    }

    public void updateTitleToTa() {
        mNavigationBar.reset();
        // The title follows the signed-in user's gender: a male user sees the "her album" title,
        // any other user sees "his album".
        if (UserManager.getInstance().isMale()) {
            mNavigationBar.setTitleRes(R.string.her_album);
        } else {
            mNavigationBar.setTitleRes(R.string.his_album);
        }
        mNavigationBar.setNavigationIcon(R.drawable.ic_back_white);
    }

    @Override
    public void updateNavigationBarStyle(ToolbarController navigationBar, int lifeCycle) {
        // Keeps the toolbar for the later update methods, which all call reset and rebuild the
        // title, icon, menu and click listener.
        mNavigationBar = navigationBar;
        mLife_cycle = lifeCycle;
        mNavigationBar.setTitleRes(R.string.my_album);
        mNavigationBar.setNavigationIcon(R.drawable.ic_back_white);
        // The screen starts in viewing mode with the edit menu.
        mNavigationBar.setMenuItems(new int[]{R.menu.menu_edit});
        mNavigationBar.getToolbar().setOnMenuItemClickListener(new AlbumMenuListener(this));
    }

    public void updateTitle_deleteChoose() {
        // Sets beginChoose but, unlike the cancel and edit variants, leaves the adapter's edit
        // mode and items unchanged.
        beginChoose = true;
        mNavigationBar.reset();
        mNavigationBar.setTitleRes(R.string.my_album);
        mNavigationBar.setNavigationIcon(R.drawable.ic_back_white);
        mNavigationBar.setMenuItems(new int[]{R.menu.menu_delete});
        mNavigationBar.getToolbar().setOnMenuItemClickListener(new AlbumMenuListener(this));
    }

    public void updateTitle_CancelChoose() {
        beginChoose =true;
        mNavigationBar.reset();
        mNavigationBar.setTitleRes(R.string.my_album);
        mNavigationBar.setNavigationIcon(R.drawable.ic_back_white);
        mNavigationBar.setMenuItems(new int[]{R.menu.menu_cancel});
        mNavigationBar.getToolbar().setOnMenuItemClickListener(new AlbumMenuListener(this));
        // Switches the adapter into selection mode and rebinds every item so the change shows.
        mAlbumRecycleAdapter.setEditMode(beginChoose);
        mAlbumRecycleAdapter.notifyDataSetChanged();
    }

    public void updateTitle_editChoose() {
        // Leaves selection mode; the back key checks beginChoose to decide between this and
        // finishing.
        beginChoose  =false;
        mNavigationBar.reset();
        mNavigationBar.setTitleRes(R.string.my_album);
        mNavigationBar.setNavigationIcon(R.drawable.ic_back_white);
        mNavigationBar.setMenuItems(new int[]{R.menu.menu_edit});
        mNavigationBar.getToolbar().setOnMenuItemClickListener(new AlbumMenuListener(this));
        mAlbumRecycleAdapter.setEditMode(beginChoose);
        mAlbumRecycleAdapter.notifyDataSetChanged();
    }

    final void showDeleteDialog() {
        // Only one dialog at a time. The dismiss listener clears mDialog, so the
        // next call builds a new one.
        if (mDialog == null) {
            mDialog = new CommonDialog(this, R.string.delete_pic, R.string.delete_pic_tip, R.string.cancel, R.string.sure, new DialogButtonListener() {
                @Override
                public void onButtonClick(int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            // Only the positive button deletes, using whatever selectedList holds
                            // at click time.
                            DeletePic(selectedList);
                            break;
                    }
                }
            });
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mDialog = null;
                }
            });
            // A touch outside dismisses the dialog, which fires the dismiss listener that clears
            // mDialog.
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //back消息需要捕捉
        if(keyCode== KeyEvent.KEYCODE_BACK) {
            // In selection mode, back leaves selection instead of closing the screen.
            if(beginChoose) {
                this.updateTitle_editChoose();
            }
            else {
                InternetAlbumActivity.this.finish();
            }
        }
        // Returns false for every key, including back after it has been handled above.
        return false;
    }
}
