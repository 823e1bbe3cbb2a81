/*
 * Shows the device's JPEG and PNG images in a three-column grid, lets the user select some, and
 * either previews them in LocalPicDetailActivity or compresses and uploads them. The image query
 * runs on a background thread. Its result is posted back through a Handler to rebuild dataList:
 * the "take_photo" marker first, then photos added this session, then the gallery. Upload takes
 * two steps. uploadPic asks FileUtil to compress the selection, and the compressed list later
 * arrives in onEventComing as an event with code 2024, which calls the upload API. After a
 * successful upload the screen posts event 2028, logs an analytics event and finishes; an incoming
 * 2030 event also closes it.
 */
package com.symelix.yylove.activity;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symelix.yylove.R;
import com.symelix.yylove.adapter.PicChooseAdapter;
import com.symelix.yylove.activity.base.BaseActivity;
import com.symelix.yylove.activity.base.TakePhotoActivity;
import com.symelix.yylove.activity.base.TransitionMode;
import com.symelix.yylove.api.callback.ApiCallback;
import com.symelix.yylove.api.model.RespBase;
import com.symelix.yylove.api.request.ApiService;
import com.symelix.yylove.common.MessageEvent2;
import com.symelix.yylove.ui.ToolbarController;
import com.symelix.yylove.ui.view.recycleview.SpacingItemDecoration;
import com.symelix.yylove.utils.EventUtils;
import com.symelix.yylove.utils.FileUtil;
import com.symelix.yylove.utils.IntentUtils;
import com.symelix.yylove.utils.PermissionUtils;
import com.symelix.yylove.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalAlbumActivity extends TakePhotoActivity {

    /**
     * Shared by the preview and confirm buttons. Both re-read the selection from the adapter
     * before checking it. If the adapter has not been built yet, the previous selectedList, which
     * may be null, is checked instead.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pre_look:
                    if (mAlbumRecycleAdapter != null) {
                        selectedList = mAlbumRecycleAdapter.getSelectedPaths();
                    }
                    if (selectedList == null || selectedList.size() == 0) {
                        showToast(getResources().getString(R.string.no_choose_pic));
                        return;
                    }
                    HashMap<String, Object> maps = new HashMap<String, Object>();
                    maps.put("album_list", selectedList);
                    // "num" is the index of the last selected picture, so the preview opens on it;
                    // three selected pictures give num 2.
                    maps.put("num", selectedList.size() - 1);
                    maps.put("prelook", true);
                    // Passes the open flag on so the preview screen uploads with the same open
                    // type as this one.
                    maps.put("isopen", mIsOpen);
                    IntentUtils.startActivity((BaseActivity) mContext, LocalPicDetailActivity.class, maps);
                    break;
                case R.id.tv_sure:
                    if (mAlbumRecycleAdapter != null) {
                        selectedList = mAlbumRecycleAdapter.getSelectedPaths();
                    }
                    // An empty selection only shows a toast and never starts compression.
                    if (selectedList == null || selectedList.size() <= 0) {
                        showToast(getResources().getString(R.string.no_choose_pic));
                    } else {
                        uploadPic();
                    }
                    break;
            }
        }
    };

    Context mContext = null;
    PicChooseAdapter mAlbumRecycleAdapter;
    RecyclerView recycler_view_album;
    RelativeLayout rl_bottom;
    TextView tv_sure;

    /**
     * Grid contents shared with the adapter through its constructor and setPaths. It is rebuilt on
     * the main thread in refreshData, and index 0 always holds the "take_photo" marker.
     */
    List<String> dataList = new ArrayList<>();
    /**
     * Taken from the adapter when a button is pressed. It is also the fallback upload list when
     * compression reports no files.
     */
    List<String> selectedList;
    /**
     * Pictures received through alterUserinfoHead. The list survives each refresh and is placed
     * ahead of the gallery images.
     */
    List<String> new_add_take_pic_list;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it run
     * on the UI thread.
     */
    Handler handler = new Handler();
    ToolbarController mNavigationBar;//顶部工具栏
    int mLife_cycle;
    /**
     * Selection-mode flag handed to the adapter when it is first created.
     */
    boolean beginChoose = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        Bundle extras = getIntent().getExtras();
        if (extras != null)
            mIsOpen = extras.getBoolean("isopen", true);

        // Open maps to type "0" and not open to "1"; this value is sent to uploadPhotos.
        if (mIsOpen) {
            open_type_choose = "0";
        } else {
            open_type_choose = "1";
        }
        initView();
        // The grid is filled only once storage permission is held. Otherwise a request is made,
        // and onPermissionsGranted fills it later.
        judgeReadStoragePermiss();
    }

    private void initView() {
        int spacing = mContext.getResources().getDimensionPixelSize(R.dimen.six_dp);
        recycler_view_album = (RecyclerView) findViewById(R.id.recycler_view_album);
        // The decoration gets the same span count of 3 so its spacing matches the columns.
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        recycler_view_album.addItemDecoration(new SpacingItemDecoration(3, spacing, true));
        recycler_view_album.setLayoutManager(manager);

        rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        TextView pre_look = (TextView) findViewById(R.id.pre_look);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        pre_look.setOnClickListener(onClickListener);
        tv_sure.setOnClickListener(onClickListener);
    }

    /**
     * Adds the new picture to the session list and reloads the grid, so the picture appears right
     * after the "take_photo" entry.
     */
    @Override
    public void alterUserinfoHead(String picUrl) {
        if (new_add_take_pic_list == null)
            new_add_take_pic_list = new ArrayList<>();
        new_add_take_pic_list.add(picUrl);
        //需要刷新一下界面
        judgeReadStoragePermiss();
    }

    /**
     * Compression reports back asynchronously as event 2024. The loading view shown here is hidden
     * in the upload callback.
     */
    final void uploadPic() {
        showLoadingView(false);
        FileUtil.getInstance().compressFiles(this, selectedList, 2024);
    }

    /**
     * Only status "0000", compared case-insensitively, counts as success. Any non-empty server
     * message is toasted either way. On failure the loading view is hidden but the screen stays
     * open for another try.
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

    final void finishActivity() {
        finish();
    }

    private void judgeReadStoragePermiss() {
        if (hasExternalStoragePermission(this)) {
            //有权限
            refreshData();
        } else {
            //申请权限
            PermissionUtils.requestSdcardPermission(this);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (PermissionUtils.REQUEST_SDCARD_PERMISSION == requestCode) {
            refreshData();
        }
    }


    /**
     * The media query runs off the main thread. The list and adapter changes are posted to the
     * handler because they touch views. The first run creates the adapter; later runs swap in the
     * paths and refresh. A null query result leaves only the marker and session photos.
     */
    private void refreshData() {
        new Thread() {
            @Override
            public void run() {
                final ArrayList<String> alblumList = queryAllImage();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dataList.clear();
                        dataList.add("take_photo");
                        if (new_add_take_pic_list != null)
                            dataList.addAll(new_add_take_pic_list);
                        if (alblumList != null)
                            dataList.addAll(alblumList);
                        if (mAlbumRecycleAdapter == null) {
                            mAlbumRecycleAdapter = new PicChooseAdapter(mContext, dataList);
                            mAlbumRecycleAdapter.setSelectMode(beginChoose);
                            mAlbumRecycleAdapter.setConfirmView(tv_sure);
                            recycler_view_album.setAdapter(mAlbumRecycleAdapter);
                        } else {
                            mAlbumRecycleAdapter.setPaths(dataList);
                            mAlbumRecycleAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Matches JPEG or PNG rows and sorts them by DATE_MODIFIED in the default ascending order.
     * Inserting each path at index 0 reverses that order, so the newest file comes first: times 1,
     * 2, 3 give paths ordered 3, 2, 1. The method returns null when the resolver gives no cursor.
     */
    public ArrayList<String> queryAllImage() {
        ArrayList<String> imagePaths = new ArrayList<String>();
        Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = getContentResolver().query(imageUri, null,
                MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png"},
                MediaStore.Images.Media.DATE_MODIFIED);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                imagePaths.add(0, path);
            }
            cursor.close();
            return imagePaths;
        } else {
            return null;
        }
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

    /**
     * Defaults to "0" and is overwritten in onCreate from the open flag.
     */
    private String open_type_choose = "0";

    /**
     * Code 2030 is posted by the preview screen after its upload succeeds, so this screen closes
     * with it. Code 2024 carries the compressed files. A null or empty list falls back to
     * uploading the uncompressed selectedList.
     */
    @Override
    protected void onEventComing(MessageEvent2 messageEvent) {
        if (messageEvent == null)
            return;
        int messageType = messageEvent.getCode();
        if (2030 == messageType) {
            finish();
        } else if (2024 == messageType) {
            List<String> newFileList = (List<String>) messageEvent.getData();
            if (newFileList != null && newFileList.size() != 0) {
                uploadApiPicture(newFileList, open_type_choose);
            } else {
                com.orhanobut.logger.Logger.t(TAG).d("newFileList空数据文件...", new Object[0]);
                uploadApiPicture(selectedList, open_type_choose);
            }
        }
    }

    boolean mIsOpen = true;

    @Override
    protected boolean isApplyEventBus() {
        return true;
    }

    @Override
    protected boolean needCreateNavigitionBar() {
        return true;
    }

    /**
     * Keeps the toolbar for the later title updates and turns selection mode on, so an adapter
     * built after this starts in that mode with the cancel menu.
     */
    @Override
    public void updateNavigationBarStyle(ToolbarController navigationBar, int lifeCycle) {
        mNavigationBar = navigationBar;
        mLife_cycle = lifeCycle;
        beginChoose = true;

        mNavigationBar.reset();
        mNavigationBar.setTitleRes(R.string.upload_pic);
        mNavigationBar.setNavigationIcon(R.drawable.ic_back_white);
        mNavigationBar.setMenuItems(new int[]{R.menu.menu_cancel});
        mNavigationBar.getToolbar().setOnMenuItemClickListener(new LocalAlbumMenuListener(this));
    }


    //触发之后改变Title的样式
    public void updateTitle_BeginChoose() {
        // The toolbar and the adapter must both already exist here. This switches to the cancel
        // menu, puts the adapter in selection mode bound to the confirm view, and shows the bottom
        // bar.
        beginChoose = true;

        mNavigationBar.reset();
        mNavigationBar.setTitleRes(R.string.upload_pic);
        mNavigationBar.setNavigationIcon(R.drawable.ic_back_white);
        mNavigationBar.setMenuItems(new int[]{R.menu.menu_cancel});
        mNavigationBar.getToolbar().setOnMenuItemClickListener(new LocalAlbumMenuListener(this));

        mAlbumRecycleAdapter.setSelectMode(beginChoose);
        mAlbumRecycleAdapter.setConfirmView(tv_sure);
        mAlbumRecycleAdapter.notifyDataSetChanged();

        rl_bottom.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses the method above: shows the choose menu, leaves selection mode and hides the bottom
     * bar. The adapter keeps its confirm view.
     */
    public void updateTitle_CancelChoose() {
        beginChoose = false;

        mNavigationBar.reset();
        mNavigationBar.setTitleRes(R.string.upload_pic);
        mNavigationBar.setNavigationIcon(R.drawable.ic_back_white);
        mNavigationBar.setMenuItems(new int[]{R.menu.menu_choose});
        mNavigationBar.getToolbar().setOnMenuItemClickListener(new LocalAlbumMenuListener(this));
        mAlbumRecycleAdapter.setSelectMode(beginChoose);
        mAlbumRecycleAdapter.notifyDataSetChanged();

        rl_bottom.setVisibility(View.GONE);
    }
}
