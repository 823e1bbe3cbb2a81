// Stand-in for the TakePhoto library's TakePhoto interface.
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TException;
import com.jph.takephoto.model.TResult;

public interface TakePhoto {
    /** Restores state kept by onSaveInstanceState(Bundle). */
    void onCreate(Bundle savedInstanceState);

    /** Saves state. */
    void onSaveInstanceState(Bundle outState);

    /** Restore hook. */
    void onRestoreInstanceState(Bundle savedInstanceState);

    /** Picks from the gallery, crops into outUri. */
    void onPickFromGalleryWithCrop(Uri outUri, CropOptions crop);

    /** Picks from the gallery. */
    void onPickFromGallery();

    /** Captures with the camera into outUri, then crops it there. */
    void onPickFromCaptureWithCrop(Uri outUri, CropOptions crop);

    /** Captures with the camera into outUri. */
    void onPickFromCapture(Uri outUri);

    /** Forwarded from the activity. */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /** Compresses every result with the given config. */
    void onEnableCompress(CompressConfig config, boolean showProgress);

    /** Crops src into out. */
    void onCrop(Uri src, Uri out, CropOptions crop) throws TException;

    // Stand-in for the TakePhoto library's result listener.
    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
