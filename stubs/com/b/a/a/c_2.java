// Stand-in for the TakePhoto library's worker (gallery pick, camera capture, crop, compress), under the name its caller uses.
package com.b.a.a;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.b.a.b.b_2;
import com.b.a.c.f_2;
import com.b.a.c.h;
import com.b.a.c.j;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class c_2 implements a_2 {
    private static final int PICK = 1101, CAPTURE = 1102;

    private final Activity activity;
    private final com.b.a.a.b_2 listener;
    private Uri outUri;
    private com.b.a.c.a_2 crop;
    private b_2 compress;

    public c_2(Activity activity, com.b.a.a.b_2 listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        if (savedInstanceState != null) outUri = savedInstanceState.getParcelable("takePhotoOutUri");
    }

    @Override
    public void b(Bundle outState) {
        outState.putParcelable("takePhotoOutUri", outUri);
    }

    @Override
    public void c(Bundle savedInstanceState) {
    }

    @Override
    public void a(Uri outUri, com.b.a.c.a_2 crop) {
        start(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK, outUri, crop);
    }

    @Override
    public void a() {
        start(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK, null, null);
    }

    @Override
    public void b(Uri outUri, com.b.a.c.a_2 crop) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        // Also given as ClipData, so the platform hands the camera this file Uri as it is.
        intent.setClipData(ClipData.newRawUri("", outUri));
        start(intent, CAPTURE, outUri, crop);
    }

    @Override
    public void a(Uri outUri) {
        b(outUri, null);
    }

    private void start(Intent intent, int requestCode, Uri outUri, com.b.a.c.a_2 crop) {
        this.outUri = outUri;
        this.crop = crop;
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK && requestCode != CAPTURE) return;
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        Uri src = requestCode == PICK ? data.getData() : outUri;
        try {
            if (crop != null) {
                a(src, outUri, crop);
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
            listener.takeFail(j.a(h.a(outUri == null ? Uri.EMPTY : outUri)), e.toString());
        }
    }

    @Override
    public void a(b_2 config, boolean showProgress) {
        compress = config;
    }

    /** Cuts the centre to the aspect of crop and scales it to its output size, as a JPEG in out. */
    @Override
    public void a(Uri src, Uri out, com.b.a.c.a_2 crop) throws f_2 {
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
            throw new f_2(e.toString());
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
        listener.takeSuccess(j.a(h.a(Uri.fromFile(file))));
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
