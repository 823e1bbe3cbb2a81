/*
 * Downloads one URL to a local file on a background thread with OkHttp and reports to a
 * DownloadListener. execute must receive the URL as the first argument and the destination path as
 * the second. doInBackground copies the body in 1 KB chunks and publishes whole-percent steps,
 * which AsyncTask delivers on the main thread to onProgressUpdate and then to listener.onProgress.
 * The Boolean result reaches onPostExecute, where handleResult maps true to onFinish(0) and false
 * to onFinish(-1); a cancelled task gets onCancelled and listener.onCancel instead.
 */
package com.symelix.yylove.api.download;

import android.os.AsyncTask;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.orhanobut.logger.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * 下载任务。
 */
public class DownloadTask extends AsyncTask<String, Integer, Boolean> {
    private final String tag = "OkHttpDownloadTask";
    private DownloadListener listener;
    private OkHttpClient client;

    public DownloadTask(OkHttpClient client, DownloadListener listener) {
        this.client = client;
        this.listener = listener;
    }

    /**
     * 下载文件。
     */
    @Override
    protected Boolean doInBackground(String... params) {
        //下载文件
        boolean result = false;

        Request request =
                new Request.Builder().url(params[0]).build();
        InputStream is = null;
        BufferedInputStream bis = null;
        OutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            Logger.t(tag).d("下载路径：" + params[1], new Object[0]);
            // execute blocks until the response arrives, which this worker thread allows; any code
            // other than 200, including other 2xx codes, leaves result false.
            Response response = client.newCall(request).execute();
            if (response.code() == HttpURLConnection.HTTP_OK) {
                //下载文件成功
                //文件大小
                long contentLength = response.body().contentLength();
                Logger.t(tag).d("下载文件大小：" + contentLength, new Object[0]);
                //拿到inputstream
                is = response.body().byteStream();
                bis = new BufferedInputStream(is);
                fos = new FileOutputStream(params[1]);
                bos = new BufferedOutputStream(fos);
                //定义缓冲区
                byte[] buffer = new byte[1024];
                int length = -1;
                //保存下载文件进度
                long progress = 0;
                int percentage = 0;
                int oldper = 0;
                // isCancelled is checked before each read, so cancel stops the copy at the next
                // chunk boundary rather than partway through a write.
                while (!isCancelled() && (length = bis.read(buffer)) != -1) {
                    bos.write(buffer, 0, length);
                    progress += length;
                    // The percent comes from the running byte total against the declared length;
                    // for example 5120 of 10240 bytes gives 50.
                    percentage = (int) (((double) progress / contentLength) * 100);
                    // Publishing only when the percent has risen by at least one keeps listener
                    // calls to about one per whole percent instead of one per chunk.
                    if (percentage - oldper >= 1) {
                        oldper = percentage;
                        Logger.t(tag).d("当前下载进度为：" + percentage, new Object[0]);
                        publishProgress(percentage);
                    }
                }
                result = true;

            } else {
                response.close();
            }
            return result;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // This runs whether the copy finished, failed or was cancelled, and it runs before
                // the return inside the try takes effect.
                if (bos != null) {
                    bos.flush();
                    bos.close();
                }
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
                if (bis != null) {
                    bis.close();
                }
            } catch (Exception e) {
                // A failed flush or close leaves the file incomplete, so the download fails.
                e.printStackTrace();
                return false;
            }
        }

        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        handleResult(result);
    }

    protected void  handleResult(Boolean result){
        if (result){
            Logger.t(tag).d("下载成功！！！", new Object[0]);
            if (listener!=null){
                listener.onFinish(0);
            }
        }else{
            if (listener!=null){
                listener.onFinish(-1);
            }
        }
    }
    /**
     * 更新进度。
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        handleProgress(values);
    }
    protected void handleProgress(Integer... progresses){
        if (listener!=null){
            listener.onProgress(progresses[0]);
        }
    }

    /**
     * AsyncTask calls this instead of onPostExecute after a cancel, so a cancelled download never
     * reaches handleResult.
     */
    @Override
    protected void onCancelled() {
        if (listener != null) {
            listener.onCancel();
        }
    }

}
