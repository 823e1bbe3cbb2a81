// Stand-in for the TakePhoto library's permission manager.
package com.jph.takephoto.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.lang.reflect.Method;

public class PermissionManager {
    private static final int REQUEST_CODE = 2000;

    /**
     * The camera calls, onPickFromCapture(Uri) and onPickFromCaptureWithCrop(Uri, crop), need the camera
     * permission; it is asked for when missing.
     */
    public static TPermissionType checkPermission(TContextWrap contextWrap, Method method) {
        // Picks camera calls by parameter types and asks only for CAMERA; TakePhoto's own manager
        // matches method names and also asks for storage permission for picks and crops.
        Class<?>[] types = method.getParameterTypes();
        boolean capture = types.length > 0 && types[0] == Uri.class && (types.length == 1 || method.getName().equals("onPickFromCaptureWithCrop"));
        if (!capture) return TPermissionType.NOT_NEED;
        if (ContextCompat.checkSelfPermission(contextWrap.getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return TPermissionType.GRANTED;
        }
        ActivityCompat.requestPermissions(contextWrap.getActivity(), new String[]{Manifest.permission.CAMERA}, REQUEST_CODE);
        return TPermissionType.WAIT;
    }

    public static TPermissionType onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) return TPermissionType.NOT_NEED;
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
        return granted ? TPermissionType.GRANTED : TPermissionType.DENIED;
    }

    /** On a grant the waiting call runs again; on a denial the listener gets takeFail. */
    public static void handlePermissionsResult(Activity activity, TPermissionType type, InvokeParam invokeParam, TakePhoto.TakeResultListener listener) {
        if (type == TPermissionType.DENIED) {
            listener.takeFail(TResult.of(TImage.of(Uri.EMPTY)), "permission denied");
        } else if (type == TPermissionType.GRANTED && invokeParam != null) {
            try {
                invokeParam.invoke();
            } catch (Exception e) {
                listener.takeFail(TResult.of(TImage.of(Uri.EMPTY)), e.toString());
            }
        }
    }

    // Stand-in for the TakePhoto library's permission state.
    public enum TPermissionType {
        GRANTED, DENIED, WAIT, NOT_NEED
    }
}
