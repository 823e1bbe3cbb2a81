/*
 * Wraps Universal Image Loader setup and a few bitmap file helpers. initImageLoader must run once
 * before ImageLoader is used; it configures an MD5-named disk cache, an LRU memory cache and LIFO
 * task order. The getXxxOptions methods all start from buildOptions, then add placeholder
 * drawables and, for the rounded variants, a corner-radius displayer. saveBitmap fetches through
 * downloadBitmap, which streams a URL into a temporary file beside the target and renames it into
 * place. copyStream does the byte copying.
 */
package com.symelix.yylove.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.symelix.yylove.R;

import io.bugtags.agent.instrumentation.HttpInstrumentation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 图片加载类
 *
 */

public class ImageLoaderUtils {

    /**
     * 根据文件路径获取本地Bitmap
     *
     * @param path 文件路径
     * @return Bitmap
     */
    public static Bitmap decodeFile(String path) {
        // Returns null when the file cannot be opened, since FileNotFoundException is an
        // IOException, or when BitmapFactory cannot decode the bytes.
        Bitmap bm = null;
        try {
            FileInputStream in = new FileInputStream(path);
            bm = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bm;
    }

    /**
     * A quarter of the maximum heap is passed to LruMemoryCache. A 256 MB limit gives 67108864.
     */
    public static void initImageLoader(Context context) {
        // 初始化ImageLoader
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .memoryCache(new LruMemoryCache(((int) Runtime.getRuntime().maxMemory()) / 4))
                .build();
        // The disk cache holds 50 * 1024 * 1024 = 52428800 bytes. LIFO order starts the most
        // recently queued requests first, and denyCacheImageMultipleSizesInMemory keeps one
        // decoded size per image in memory.
        ImageLoader.getInstance().init(config);
    }

    public static DisplayImageOptions getRoundedOptions(Context context) {
        // The corner radius is the R.dimen.four_dp dimension converted to pixels. This displayer
        // replaces the fade-in set by buildOptions, because the builder holds a single displayer.
        return buildOptions(ImageScaleType.IN_SAMPLE_INT, Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(context.getResources().getDimensionPixelSize(R.dimen.four_dp)))
                .build();
    }

    public static DisplayImageOptions getDefaultOptions() {
        // No placeholder drawables are set for loading, for an empty URI or for failure.
        return buildOptions(ImageScaleType.EXACTLY_STRETCHED, Bitmap.Config.RGB_565).build();
    }

    public static DisplayImageOptions getBigPictureOptions() {
        // One drawable serves as the empty-URI, failure and loading image, so a failed load looks
        // the same as one still in progress.
        return buildOptions(ImageScaleType.EXACTLY_STRETCHED, Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.imageloader_big_picture_fail)
                .showImageOnFail(R.drawable.imageloader_big_picture_fail)
                .showImageOnLoading(R.drawable.imageloader_big_picture_fail)
                .build();
    }

    public static DisplayImageOptions getPictureOptions() {
        return buildOptions(ImageScaleType.EXACTLY_STRETCHED, Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.imageloader_picture_fail)
                .showImageOnFail(R.drawable.imageloader_picture_fail)
                .showImageOnLoading(R.drawable.imageloader_picture_fail)
                .build();
    }

    public static DisplayImageOptions getHeadOptions() {
        return buildOptions(ImageScaleType.EXACTLY_STRETCHED, Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.imageloader_head_fail)
                .showImageOnFail(R.drawable.imageloader_head_fail)
                .showImageOnLoading(R.drawable.imageloader_head_fail)
                .build();
    }



    /**
     * round is a radius in pixels passed as given, unlike getRoundedOptions, which resolves it
     * from a dimension.
     */
    public static DisplayImageOptions getPictureOptionsWithRound(int round) {
        return buildOptions(ImageScaleType.IN_SAMPLE_INT, Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.imageloader_picture_fail)
                .showImageOnFail(R.drawable.imageloader_picture_fail)
                .showImageOnLoading(R.drawable.imageloader_picture_fail)
                .displayer(new RoundedBitmapDisplayer(round)).build();
    }

    public static DisplayImageOptions getHeadOptionsWithRound(int round) {
        return buildOptions(ImageScaleType.IN_SAMPLE_INT, Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.imageloader_head_fail)
                .showImageOnFail(R.drawable.imageloader_head_fail)
                .showImageOnLoading(R.drawable.imageloader_head_fail)
                .displayer(new RoundedBitmapDisplayer(round)).build();
    }

    /**
     * Shared base for every options set: memory and disk caching, EXIF-based rotation, clearing
     * the view before each load, and a 200 ms fade-in. RGB_565 uses 2 bytes per pixel instead of
     * the 4 bytes of ARGB_8888.
     */
    private static DisplayImageOptions.Builder buildOptions(ImageScaleType scaleType, Bitmap.Config config) {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .resetViewBeforeLoading(true)
                .imageScaleType(scaleType)
                .displayer(new FadeInBitmapDisplayer(200))
                .bitmapConfig(config);
    }

    /**
     * 讲文件保存到本地
     */
    public static void saveBitmap(String path, String local_path) {
        FileOutputStream fout;
        try {
            Bitmap bitmap = downloadBitmap(path, local_path);
            if (bitmap != null) {
                File file = new File(local_path);
                if (file.exists()) {
                    file.delete();
                }
                fout = new FileOutputStream(file);
                // PNG is lossless, so the quality value 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
                fout.flush();
                fout.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static Bitmap downloadBitmap(String path, String local_path) {
        InputStream is = null;
        OutputStream os = null;
        // A null local_path leaves no target, so nothing is fetched.
        if (local_path == null) {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            File file = null;
            try {
                file = new File(local_path + "temp");
                // The download goes into local_path with temp appended, and it is skipped when
                // that temp file already exists.
                if (!file.exists()) {
                    URL url = new URL(path);
                    URLConnection con = HttpInstrumentation.openConnection(url.openConnection());

                    is = (InputStream) con.getContent();
                    // getContentLength returns -1 when the server declares no length. That can
                    // never equal a file length, so such downloads are discarded at the size check
                    // below.
                    long total = con.getContentLength();
                    if (is != null) {
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        try {
                            os = new FileOutputStream(file);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            return null;
                        }
                        try {
                            copyStream(is, os);
                            os.close();
                            if (total != file.length()) {
                                file.delete();
                                return null;
                            }
                            // The old target is removed first so that renameTo has a free
                            // destination. The finally block then deletes the temp file if the
                            // rename failed or copying threw.
                            if (new File(local_path).exists()) {
                                new File(local_path).delete();
                            }
                            file.renameTo(new File(local_path));
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (file != null && file.exists()) {
                                file.delete();
                            }
                            if (new File(local_path).exists()) {

                            }

                        }
                    }

                }
            } catch (FileNotFoundException notFoundException) {
                // Any failure also removes a partial temp file, so the next call, which skips work
                // when that file exists, downloads again.
                if (file != null && file.exists()) {
                    file.delete();
                }
                notFoundException.printStackTrace();
            } catch (Exception e) {
                if (file != null && file.exists()) {
                    file.delete();
                }
                e.printStackTrace();
                return null;
            } finally {
                // Both streams are closed here on every exit from the download branch; os may
                // already have been closed after copying.
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return null;
    }

    /**
     * 数据流写入
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        // Copies in 1 KB chunks until read returns -1. Neither stream is closed here, so callers
        // are responsible for closing them.
        byte[] buffer = new byte[1024];
        int len;

        while ((len = in.read(buffer, 0, buffer.length)) != -1) {
            out.write(buffer, 0, len);
        }
    }

}
