/*
 * Deletes paths recursively, creates directories on demand, and compresses batches of images, all
 * through a lazily created singleton. compressFiles starts one Luban compression per input path at
 * THIRD_GEAR. Every success or failure callback bumps a shared counter. Only when the counter
 * reaches the batch size is a single MessageEvent2 posted on the default EventBus, carrying the
 * request code and the collected output paths.
 */
package com.symelix.yylove.utils;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.symelix.yylove.common.MessageEvent2;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class FileUtil {

    public static FileUtil getInstance() {
        if (instance == null) {
            instance = new FileUtil();
        }
        return instance;
    }

    private static FileUtil instance;

    private FileUtil() {

    }

    /**
     * 递归删除
     */
    public boolean delete(String path) {
        boolean result = true;
        // A null or empty path, or one that does not exist, counts as already deleted and returns
        // true.
        if (StringUtils.isEmpty(path)) {
            return true;
        }
        File file = new File(path);
        File[] files = null;
        if (!file.exists()) {
            return true;
        }
        if (file.isFile()) {
            // 可以删除有效的文件路径
            result = file.delete();
        } else if (file.isDirectory()) {
            files = file.listFiles();
            // Children are removed first because a directory can only be deleted once it is empty.
            // Their individual results are ignored, so any child left behind shows up only as the
            // final directory delete returning false.
            for (File f : files) {
                if (f.isFile()) {
                    f.delete();
                } else if (f.isDirectory()) {
                    delete(f.getAbsolutePath());
                }
            }
            result = file.delete();
            if (result) {

                Logger.t("FileUtils").d("FileUtils",
                        "删除成功，路径：" + file.getPath());
            } else {
                Logger.t("FileUtils").d("FileUtils",
                        "删除失败，路径：" + file.getPath());
            }
        } else {
            // Reached only for a path that exists but is neither a file nor a directory.
            result = false;
        }
        return result;
    }

    /**
     * 获取文件夹，如果没有，则先创建文件夹
     */
    public File getOrCreateDir(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * 压缩多个文件
     */
    public void compressFiles(Context context, final List<String> pathList, final int requestCode) {

        final ArrayList<String> resultList = new ArrayList<>();
        // With an empty list the loop never runs, and no event is posted at all.
        final int totalCount = pathList.size();
        // Counts finished items, successes and failures alike, for this batch alone.
        final int[] completedCount = {0};
        for (int i = 0; i < totalCount; i++) {
            Logger.t("FileUtils").d("原文件地址:" + pathList.get(i));
            File oldFile = new File(pathList.get(i));
            Luban.get(context).load(oldFile).putGear(Luban.THIRD_GEAR).setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(File newFile) {
                    Logger.t("FileUtils").d("压缩后新文件地址：" + newFile.getAbsolutePath());
                    // Paths are appended in callback order, so the result list need not follow
                    // pathList order. Example: three inputs with one failure post an event after
                    // the third callback, carrying two paths.
                    resultList.add(newFile.getAbsolutePath());
                    completedCount[0]++;
                    if (completedCount[0] >= totalCount) {
                        EventBus.getDefault().post(new MessageEvent2<>(requestCode, resultList));
                    }
                }

                @Override
                public void onError(Throwable e) {
                    completedCount[0]++;
                    if (completedCount[0] >= totalCount) {
                        EventBus.getDefault().post(new MessageEvent2<>(requestCode, resultList));
                    }
                }
            }).launch();
        }
    }
}
