/*
 * Base for screens that get an image from the gallery or camera through the TakePhoto library,
 * optionally cropped to a square. choosePic shows a two-item dialog; either path first calls
 * getOutPutPath, which creates a timestamped output file URI and enables compression, then starts
 * the matching TakePhoto call. The result comes back through onActivityResult, which hands it to
 * TakePhoto, which then calls takeSuccess, takeFail or takeCancel; takeSuccess passes the file
 * path to the alterUserinfoHead hook for subclasses. Calls go through a proxy that checks
 * permissions in invoke, parks the InvokeParam while waiting, and replays it from
 * onRequestPermissionsResult. getTakePhoto must have run before the takePhoto field is used
 * directly, which onCreate ensures.
 */
package com.symelix.yylove.activity.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TException;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.PermissionManager.TPermissionType;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.symelix.yylove.R;
import com.symelix.yylove.callback.ItemSelectListener;
import com.symelix.yylove.ui.view.dialog.CommonDialog;
import com.symelix.yylove.utils.PermissionUtils;
import com.symelix.yylove.utils.ScreenUtils;
import com.symelix.yylove.utils.StoragePathManager;

import java.io.File;

public abstract class TakePhotoActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener, ItemSelectListener {
    /**
     * Shadows BaseActivity's TAG with the same runtime class name.
     */
    protected final String TAG = getClass().getSimpleName();

    static final int OPEN_CAMARE = 1001;

    /**
     * Filled lazily by getTakePhoto; onCreate calls it, so direct uses after onCreate see a
     * non-null instance.
     */
    TakePhoto takePhoto;
    /**
     * 拍照或相册选择图片所需要
     */
    Context mContext;
    Uri imageUri;
    CommonDialog mDialog;
    /**
     * True by default, so gallery and camera both use their crop variants until CutPic(false) is
     * called.
     */
    boolean mIsCutPic = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates the TakePhoto instance and lets it read any state saved by onSaveInstanceState.
        getTakePhoto().onCreate(savedInstanceState);
        mContext = this;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        getTakePhoto().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }


    /**
     * 弹出选择相册或者拍照的dialog
     */
    public void choosePic() {
        // The dialog is built once, but its items and click handler are set again on every call.
        if (mDialog == null) {
            mDialog = new CommonDialog(this, getResources().getString(R.string.please_choose));
        }
        String[] str = {getResources().getString(R.string.album), getResources().getString(R.string.take_photo)};
        mDialog.getBuilder().setItems(str, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 is the album and 1 the camera, matching the order of the str array.
                if (which == 0) {//本地
                    getOutPutPath();
                    if (mIsCutPic) {
                        takePhoto.onPickFromGalleryWithCrop(imageUri, getCropOptions());
                    } else {
                        takePhoto.onPickFromGallery();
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
        // Names the file by the current millis, e.g. 1234567890123.jpg inside the "picture/" files
        // directory, creating the directory if missing.
        File file = new File(StoragePathManager.getInstance().getFilesDirFile("picture/").toString() + "/" +  System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        imageUri = Uri.fromFile(file);
        // Compression is switched on again for every new output path.
        configCompress(takePhoto);
    }

    public void begin_takePic() {
        getOutPutPath();
        // Without camera permission no capture starts; the permission is requested and the user
        // must choose the camera again afterwards.
        if (PermissionUtils.hasCameraPermission(mContext)) {//存在相机的权限
            if (mIsCutPic) {
                takePhoto.onPickFromCaptureWithCrop(imageUri, getCropOptions());
            } else {
                takePhoto.onPickFromCapture(imageUri);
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
        // Any exception from TakePhoto or from the base result handling is printed and swallowed;
        // if TakePhoto throws, super is skipped.
        try {
            getTakePhoto().onActivityResult(requestCode, resultCode, data);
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
        // Passes back the InvokeParam stored by invoke so a call that was waiting on permission
        // can continue.
        PermissionManager.handlePermissionsResult(this, PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults), invokeParam, this);
    }

    private void configCompress(TakePhoto takePhoto) {
        boolean showProgressBar = true;
        // Limits output to 100 * 1024 = 102400 bytes and 800 pixels, with a progress bar while
        // compressing.
        takePhoto.onEnableCompress(new CompressConfig.Builder().setMaxSize(100 * 1024).setMaxPixel(800).create(), showProgressBar);
    }

    final CropOptions getCropOptions() {
        CropOptions.Builder builder;
        builder = new CropOptions.Builder();
        int screenSize = ScreenUtils.getScreenSize(mContext);
        // Equal aspect values give a 1:1 crop and equal output sizes give a square of the screen
        // size, e.g. 1080 yields 1080 x 1080; setWithOwnCrop(false) means TakePhoto's built-in
        // crop tool is not used.
        builder.setAspectX(screenSize).setAspectY(screenSize);
        builder.setOutputX(screenSize).setOutputY(screenSize);
        builder.setWithOwnCrop(false);
        return builder.create();
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Wraps TakePhotoImpl in a proxy so each call passes through invoke for a permission
            // check before it runs.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        // The picked or cropped file path goes to the subclass hook first, then is logged.
        alterUserinfoHead(result.getImage().getPath());
        Log.i(TAG, "takeSuccess：" + result.getImage().getPath());
    }

    /**
     * Empty by default; subclasses override it to use the chosen image path.
     */
    public void alterUserinfoHead(String path) {

    }

    @Override
    public void takeFail(TResult result, String msg) {
        Log.i(TAG, "takeFail:" + msg);
    }

    @Override
    public void takeCancel() {
        Log.i(TAG, getResources().getString(R.string.msg_operation_canceled));
    }

    @Override
    public TPermissionType invoke(InvokeParam invokeParam) {
        TPermissionType result = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // Only a WAIT result keeps the call, so it can be replayed once permissions are answered.
        if (TPermissionType.WAIT.equals(result)) {
            this.invokeParam = invokeParam;
        }
        return result;
    }

    private InvokeParam invokeParam;

    /**
     * Crops an existing file into a fresh output URI; a TException is reported through takeFail
     * with that output URI.
     */
    public void doCrop(String path) {
        Uri uri = Uri.fromFile(new File(path));
        try {
            getOutPutPath();
            getTakePhoto().onCrop(uri, imageUri, getCropOptions());
        } catch (TException e) {
            takeFail(TResult.of(TImage.of(imageUri)), e.getDetailMessage());
            e.printStackTrace();
        }
    }

}
