/*
 * Checks and requests runtime permissions for camera, storage and fine location. Checks compare
 * ContextCompat.checkSelfPermission with PERMISSION_GRANTED. Requests go through
 * BaseActivity.requestPermissions with a prompt string and a request code naming which permission
 * was asked.
 */
package com.symelix.yylove.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.symelix.yylove.R;
import com.symelix.yylove.activity.base.BaseActivity;

public class PermissionUtils {
    /**
     * Each request passes one of these three distinct codes, so results for camera, storage and
     * location can be told apart.
     */
    public static final int REQUEST_LOCATION_PERMISSION = 1;
    public static final int REQUEST_CAMARA_PERMISSION = 9;
    public static final int REQUEST_SDCARD_PERMISSION = 73;
    /**
     * The Context must be a BaseActivity, or the cast throws ClassCastException.
     */
    public static void requestCameraPermission(Context context) {
        ((BaseActivity) context).requestPermissions(context, context.getString(R.string.prompt_request_camara),REQUEST_CAMARA_PERMISSION, Manifest.permission.CAMERA);
    }

    /**
     * Needs a BaseActivity as well; only the prompt, code and permission differ from the camera
     * request.
     */
    public static void requestSdcardPermission(Context context) {
        ((BaseActivity) context).requestPermissions(context, context.getString(R.string.prompt_request_sdcard),REQUEST_SDCARD_PERMISSION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean hasLocationPermission(Context context){
        return hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean hasCameraPermission(Context context){
        return hasPermission(context, Manifest.permission.CAMERA);
    }

    public static boolean hasPermission(Context context,String permission){
        return  android.support.v4.content.ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasStoragePermissions(Context context) {
        // True only when both read and write storage are granted; && skips the write check once
        // read is denied.
        return hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                && hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void requestLocationPermission(BaseActivity activity ){
        activity.requestPermissions(activity, activity.getString(R.string.prompt_request_location),
                REQUEST_LOCATION_PERMISSION, Manifest.permission.ACCESS_FINE_LOCATION);
    }
}
