// Stand-in for the TakePhoto library's worker (gallery pick, camera capture, crop, compress).
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TException;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoImpl implements TakePhoto {
    private static final int PICK = 1101, CAPTURE = 1102;

    private final Activity activity;
    private final TakeResultListener listener;
    private Uri outUri;
    private CropOptions crop;
    private CompressConfig compress;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) outUri = savedInstanceState.getParcelable("takePhotoOutUri");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the output Uri is saved; crop and compress settings are not restored after the
        // activity is recreated.
        outState.putParcelable("takePhotoOutUri", outUri);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outUri, CropOptions crop) {
        start(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK, outUri, crop);
    }

    @Override
    public void onPickFromGallery() {
        start(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK, null, null);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outUri, CropOptions crop) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        // Also given as ClipData, so the platform hands the camera this file Uri as it is.
        intent.setClipData(ClipData.newRawUri("", outUri));
        start(intent, CAPTURE, outUri, crop);
    }

    @Override
    public void onPickFromCapture(Uri outUri) {
        onPickFromCaptureWithCrop(outUri, null);
    }

    private void start(Intent intent, int requestCode, Uri outUri, CropOptions crop) {
        this.outUri = outUri;
        this.crop = crop;
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK && requestCode != CAPTURE) return;
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        Uri src = requestCode == PICK ? data.getData() : outUri;
        try {
            if (crop != null) {
                onCrop(src, outUri, crop);
            } else if (requestCode == PICK) {
                File copy = new File(activity.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
                try (InputStream in = activity.getContentResolver().openInputStream(src);
                     OutputStream out = new FileOutputStream(copy)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                }
                deliver(copy);
            } else {
                deliver(new File(src.getPath()));
            }
        } catch (Exception e) {
            listener.takeFail(TResult.of(TImage.of(outUri == null ? Uri.EMPTY : outUri)), e.toString());
        }
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showProgress) {
        // showProgress is ignored, so no dialog appears while compressing, unlike the library,
        // which shows a progress dialog when it is true.
        compress = config;
    }

    /** Cuts the centre to the aspect of crop and scales it to its output size, as a JPEG in out. */
    @Override
    public void onCrop(Uri src, Uri out, CropOptions crop) throws TException {
        // The crop happens in-process with a fixed centre cut and no crop screen, unlike the
        // library, which opens a cropping activity for the user.
        try {
            Bitmap bitmap = decode(src, Math.max(crop.outputX, crop.outputY));
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            int cw = Math.min(w, h * crop.aspectX / crop.aspectY), ch = Math.min(h, w * crop.aspectY / crop.aspectX);
            bitmap = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
            bitmap = Bitmap.createScaledBitmap(bitmap, crop.outputX, crop.outputY, true);
            File file = new File(out.getPath());
            file.getParentFile().mkdirs();
            try (OutputStream stream = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            }
            deliver(file);
        } catch (IOException e) {
            throw new TException(e.toString());
        }
    }

    /** Compresses when a config is set, then hands the local path to takeSuccess. */
    private void deliver(File file) throws IOException {
        if (compress != null) {
            Bitmap bitmap = decode(Uri.fromFile(file), compress.maxPixel);
            float scale = (float) compress.maxPixel / Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (scale < 1) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int quality = 90;
            do {
                bytes.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
                quality -= 10;
            } while (bytes.size() > compress.maxSize && quality > 0);
            file = new File(activity.getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                bytes.writeTo(out);
            }
        }
        listener.takeSuccess(TResult.of(TImage.of(Uri.fromFile(file))));
    }

    /** Decodes with the largest power-of-two subsampling that keeps the longer side at least min pixels. */
    private Bitmap decode(Uri uri, int min) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = 1;
        while (min > 0 && Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= min) options.inSampleSize *= 2;
        options.inJustDecodeBounds = false;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null) throw new IOException("not an image: " + uri);
            return bitmap;
        }
    }
}
