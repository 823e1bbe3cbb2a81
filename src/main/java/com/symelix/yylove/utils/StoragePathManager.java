/*
 * Resolves the app's cache and files directories and builds typed file paths under them. It
 * prefers external storage while it is mounted and falls back to internal storage. The Context
 * lives in a static field set by init; before init, getCacheDirPath returns "" and the files
 * methods return null. getPath maps a type code to a subdirectory, has FileUtil create it, then
 * appends the file name.
 */
package com.symelix.yylove.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StoragePathManager {

    private static StoragePathManager instance;
    private static Context context;
    private final String tag = "PathUtils";

    public static final int PATH_RECORD = 0x01;
    public static final int PATH_PICTURE = 0x02;
    public static final int PATH_DOWNLOAD = 0x03;
    public static final int PATH_COOKIES = 0x05;
    public static final int PATH_HTTP_RECORD = 0X06;
    public static final int PATH_LABEL_RECORD = 0X07;
    public static final int PATH_BILL_LIST = 0X08;
    public static final int PATH_FILES_COOKIES = 0X09;
    public static final int PATH_FILES_PICTURE = 10;
    private StoragePathManager() {

    }

    //获取实例
    public static StoragePathManager getInstance() {
        // Created on first call; the instance holds no Context, so it is init that makes the paths
        // resolve.
        if (instance == null) {
            instance = new StoragePathManager();
        }
        return instance;
    }

    public static void init(Context context) {
        // Every path method reads this static field, so init must run first; a later init replaces
        // the context for all callers.
        StoragePathManager.context = context;
        getInstance();
    }


    public boolean isExternalStorageMounted() {
        // "mounted" is the value of Environment.MEDIA_MOUNTED; any other state sends lookups to
        // internal storage.
        return "mounted".equals(Environment.getExternalStorageState());
    }

    public String getCacheDirPath() {
        if (context != null) {
            if (isExternalStorageMounted() == true) {

                // getExternalCacheDir can be null even while mounted, so the internal cache is the
                // fallback.
                if (context.getExternalCacheDir() != null) {

                    return context.getExternalCacheDir().toString();
                } else {
                    return context.getCacheDir().toString();
                }
            } else {
                return context.getCacheDir().toString();
            }
        }
        return "";
    }

    public String getFilesDirPath(String subDir) {
        String res = null;
        if (context != null) {
            if (this.isExternalStorageMounted() == true) {
                File externalFilesDir = context.getExternalFilesDir(subDir);
                // When the external files dir is unavailable, the path is built by joining
                // filesDir, a separator and subDir as plain text.
                if (externalFilesDir == null) {
                    res = context.getFilesDir().toString() + File.separator + subDir;
                } else {
                    res = externalFilesDir.toString();
                }
            } else {
                res = context.getFilesDir().toString() + File.separator + subDir;
            }
        }
        return res;
    }

    public File getFilesDirFile(String subDir) {
        File res = null;
        if (context != null) {
            if (this.isExternalStorageMounted() == true) {
                // Same choice as getFilesDirPath but returns a File; the internal fallback is
                // built from the joined string.
                res = context.getExternalFilesDir(subDir);
                if (res == null) {
                    String str = context.getFilesDir().toString() + File.separator + subDir;
                    res = new File(str);
                }
            } else {
                String str = context.getFilesDir().toString() + File.separator + subDir;
                res = new File(str);
            }
        }
        return res;
    }


    public static String getPickHeadPath(String path) {

        // PATH_PICTURE yields <cache>/picture/pick_head.png and makes sure the
        // picture directory exists.
        return getInstance().getPath(PATH_PICTURE, "pick_head.png");

    }


    //按类型拼出目录下的文件路径，并确保目录存在
    public String getPath(int type, String fileName) {
        String res = "";
        // Record, picture, download and cookies join the cache path with a named folder ending in
        // "/"; the other types take getFilesDirPath(subDir) and add a separator.
        switch (type) {
            case PATH_RECORD:
                res = getCacheDirPath() + File.separator + "record/";
                break;
            case PATH_PICTURE:
                res = getCacheDirPath() + File.separator + "picture/";
                break;
            case PATH_DOWNLOAD:
                res = getCacheDirPath() + File.separator + "download/";
                break;
            case PATH_HTTP_RECORD:
                res = getFilesDirPath("http_record/") + File.separator;
                break;
            case PATH_LABEL_RECORD:
                res = getFilesDirPath("label/") + File.separator;
                break;
            case PATH_BILL_LIST:
                res = getFilesDirPath("bill_list/") + File.separator;
                break;
            case PATH_FILES_COOKIES:
                res = getFilesDirPath("cookies/") + File.separator;
                break;
            case PATH_FILES_PICTURE:
                res = getFilesDirPath("picture/") + File.separator;
                break;
            case PATH_COOKIES:
                // PATH_COOKIES sits under the cache directory, while PATH_FILES_COOKIES above uses
                // the files directory.
                res = getCacheDirPath() + File.separator + "cookies/";
                break;
        }
        // The directory is ensured before the file name is appended. For example, PATH_RECORD with
        // cache /x/cache gives /x/cache/record/a.amr. An unlisted code leaves res empty and
        // returns fileName as given.
        FileUtil.getInstance().getOrCreateDir(res);
        return res + fileName;
    }
}
