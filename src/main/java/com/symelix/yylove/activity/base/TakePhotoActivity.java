package com.symelix.yylove.activity.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.b.a.c.h;
import com.b.a.c.j;
import com.b.a.d.d_2;
import com.b.a.d.e_2;
import com.symelix.yylove.R;
import com.symelix.yylove.callback.ItemSelectListener;
import com.symelix.yylove.ui.view.dialog.CommonDialog;
import com.symelix.yylove.utils.PermissionUtils;
import com.symelix.yylove.utils.ScreenUtils;
import com.symelix.yylove.utils.StoragePathManager;

import java.io.File;

public abstract class TakePhotoActivity extends BaseActivity implements com.b.a.a.b_2, com.b.a.d.a_2, ItemSelectListener {
    protected final String TAG = getClass().getSimpleName();

    static final int OPEN_CAMARE = 1001;

    com.b.a.a.a_2 takePhoto;
    /**
     * 拍照或相册选择图片所需要
     */
    Context mContext;
    Uri imageUri;
    CommonDialog mDialog;
    boolean mIsCutPic = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTakePhoto().a(savedInstanceState);
        mContext = this;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().b(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        getTakePhoto().c(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }


    /**
     * 弹出选择相册或者拍照的dialog
     */
    public void choosePic() {
        if (mDialog == null) {
            mDialog = new CommonDialog(this, getResources().getString(R.string.please_choose));
        }
        String[] str = {getResources().getString(R.string.album), getResources().getString(R.string.take_photo)};
        mDialog.getBuilder().setItems(str, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {//本地
                    getOutPutPath();
                    if (mIsCutPic) {
                        takePhoto.a(imageUri, getCropOptions());
                    } else {
                        takePhoto.a();
                    }
                } else {//拍照
                    begin_takePic();
                }
                mDialog.dismiss();
            }
        });
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getBuilder().show();
    }

    public void getOutPutPath() {
        File file = new File(StoragePathManager.getInstance().getFilesDirFile("picture/").toString() + "/" +  System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        imageUri = Uri.fromFile(file);
        configCompress(takePhoto);
    }

    public void begin_takePic() {
        getOutPutPath();
        if (PermissionUtils.hasCameraPermission(mContext)) {//存在相机的权限
            if (mIsCutPic) {
                takePhoto.b(imageUri, getCropOptions());
            } else {
                takePhoto.a(imageUri);
            }
        } else {//获取相机权限
            PermissionUtils.requestCameraPermission(mContext);
            showToast(getString(R.string.no_permit_camera_permission));
        }
    }

    public void CutPic(boolean mIsCutPic) {
        this.mIsCutPic = mIsCutPic;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            getTakePhoto().a(requestCode, resultCode, data);
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected boolean hasExternalStoragePermission(Context context) {
        return PermissionUtils.hasStoragePermissions(context);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        com.b.a.d.b_2.a(this, com.b.a.d.b_2.a(requestCode, permissions, grantResults), invokeParam, this);
    }

    private void configCompress(com.b.a.a.a_2 takePhoto) {
        boolean showProgressBar = true;
        takePhoto.a(new com.b.a.b.b_2().a(100 * 1024).a(800).a(), showProgressBar);
    }

    final com.b.a.c.a_2 getCropOptions() {
        com.b.a.c.b_2 builder;
        builder = new com.b.a.c.b_2();
        int screenSize = ScreenUtils.getScreenSize(mContext);
        builder.a(screenSize).b(screenSize);
        builder.c(screenSize).d(screenSize);
        builder.a(false);
        return builder.a();
    }

    public com.b.a.a.a_2 getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (com.b.a.a.a_2) e_2.a(this).a(new com.b.a.a.c_2(this, this));
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(j result) {
        alterUserinfoHead(result.b().a());
        Log.i(TAG, "takeSuccess：" + result.b().a());
    }

    public void alterUserinfoHead(String path) {

    }

    @Override
    public void takeFail(j result, String msg) {
        Log.i(TAG, "takeFail:" + msg);
    }

    @Override
    public void takeCancel() {
        Log.i(TAG, getResources().getString(R.string.msg_operation_canceled));
    }

    @Override
    public d_2 invoke(com.b.a.c.c_2 invokeParam) {
        d_2 result = com.b.a.d.b_2.a(com.b.a.c.e_2.a(this), invokeParam.b());
        if (d_2.WAIT.equals(result)) {
            this.invokeParam = invokeParam;
        }
        return result;
    }

    private com.b.a.c.c_2 invokeParam;

    public void doCrop(String path) {
        Uri uri = Uri.fromFile(new File(path));
        try {
            getOutPutPath();
            getTakePhoto().a(uri, imageUri, getCropOptions());
        } catch (com.b.a.c.f_2 e) {
            takeFail(j.a(h.a(imageUri)), e.a());
            e.printStackTrace();
        }
    }

}
