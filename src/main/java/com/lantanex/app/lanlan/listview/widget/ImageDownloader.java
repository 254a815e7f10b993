/*
 * Downloads a url to a local file on one shared background thread and passes progress and the
 * result to every callback registered for that url. download stores callbacks in a static map from
 * url to list. A later call for a url already in the map only adds its callback and returns, so
 * concurrent requests share one task. The task streams the response body to the file through
 * OkHttp. Its internal callback relays events to the listed callbacks under the map's lock, then
 * removes the url once the download finishes. A call with a null callback always queues a task and
 * registers nothing.
 */
package com.lantanex.app.lanlan.listview.widget;

import android.content.Context;
import android.util.Log;

import com.facebook.react.modules.network.OkHttpClientProvider;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ImageDownloader {
    final private static String TAG = "ImageDownloader";
    private Context context;
    /**
     * A single worker thread, so queued downloads run one at a time in submission order.
     */
    private static ExecutorService EXECUTOR = Executors.newScheduledThreadPool(1, new DownloadThreadFactory());
    public static interface DownloadCallback {
        public void onProgress(float progress);
        public void onComplete(boolean succ);
    }

    /**
     * Shared by all instances and accessed only while holding its own lock. An entry lives from
     * the first registered request until completion is announced.
     */
    private static HashMap<String, List<DownloadCallback>> callbacks = new HashMap<>();
    /**
     * Fetched lazily from React Native's provider on the first download and used only on the
     * worker thread.
     */
    private static OkHttpClient client = null;

    public ImageDownloader(Context context) {
        this.context = context;
    }

    /**
     * The duplicate check and the registration happen in one synchronized block. For example,
     * three calls for the same url with callbacks A, B and C queue one task, and all three receive
     * its result.
     */
    public void download(final String url, final String outFile, DownloadCallback callback) {
        if(null != callback) {
            synchronized (callbacks) {
                if(callbacks.containsKey(url)) {
                    callbacks.get(url).add(callback);
                    return;
                }
                List<DownloadCallback> list = new ArrayList<>();
                list.add(callback);
                callbacks.put(url, list);
            }
        }

        log("downloder:request download "+url);
        EXECUTOR.execute(new DownloadTask(url, context, outFile));
    }

    /**
     * A blocking fetch run on the worker thread. It reports failure for a status outside 200 to
     * 299 or for an exception inside the try. It reports success only after the whole body is
     * written and both streams are closed.
     */
    private static void downloadFile(String url, String outFile, DownloadCallback callback) {
        if(client==null)
            client = OkHttpClientProvider.getOkHttpClient();
        Request request = new Request.Builder().url(url).build(); // 构造Request对象
        //开始请求
        //同步调用会阻塞主线程,这边在子线程进行
        InputStream is = null;
        FileOutputStream fileOutputStream = null;
        try {
            Response response = client.newCall(request).execute();
            //得到服务器返回的一个输入流
            if (!response.isSuccessful()) {
                if(null != callback) callback.onComplete(false);
                response.close();
                return;
            }

            ResponseBody body = response.body();
            is = body.byteStream();

            // Progress is a float ratio of bytes written to the reported length. For example, 4096
            // bytes read from an 8192-byte body reports 0.5.
            int totalSize =(int) body.contentLength();
            int currentProgress = 0;
            int bufferLen = 0;
            byte[] buffer = new byte[8192];
            // FileOutputStream replaces any existing file at outFile.
            fileOutputStream = new FileOutputStream(outFile);
            while ((bufferLen = is.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, bufferLen);
                if(null != callback) {
                    currentProgress += bufferLen;
                    callback.onProgress((float) currentProgress/totalSize);
                }
            }
            // The streams are closed before success is reported, so listeners are told only once
            // the file has been fully written and closed.
            fileOutputStream.close();
            is.close();
            if(null != callback) callback.onComplete(true);
            response.close();

        } catch (Exception e) {
            logException(e);
            if(null != callback) callback.onComplete(false);
        } finally {
            //关闭资源
            try {
                if (fileOutputStream != null) fileOutputStream.close();
                if (is != null) is.close();
            } catch (IOException e) {
                logException(e);
            }
        }
    }

    public static void log(String s) {
        Log.i(TAG, s);
    }

    /**
     * Logs the exception and then each stack frame, each as its own info line under the same tag.
     */
    public static void logException(Throwable e) {
        log(e.toString());
        for(StackTraceElement el : e.getStackTrace()) {
            log("\tat "+el.toString());
        }
    }

    /**
     * Runs one download on the executor thread and relays its events to whatever callbacks are
     * registered for the url at that moment.
     */
    static class DownloadTask implements Runnable {
        private Context context;
        String url;
        String outFile;
        public DownloadTask(String url, Context context, String outFile) {
            this.url = url;
            this.outFile = outFile;
            this.context = context;
        }

        @Override
        public void run() {
            downloadFile(url, outFile, new DownloadCallback() {
                @Override
                public void onComplete(boolean succ) {
                    log(url +" download outFile="+outFile+"  is completed! succ="+succ);
                    notifyCompleted(succ);
                }

                @Override
                public void onProgress(float progress) {
                    notifyProgress(progress);
                }
            });
        }


        /**
         * Every registered callback is called while the lock is held. Then the url entry is
         * removed, so a later download call for the url starts a new task.
         */
        private void notifyCompleted(boolean succ) {
            synchronized (callbacks) {
                if(callbacks.containsKey(url)) {
                    List<DownloadCallback>  loaders = callbacks.get(url);
                    int count = loaders.size();
                    for(int i = 0; i < count; ++i) {
                        DownloadCallback loader = loaders.get(i);
                        if(null != loader) loader.onComplete(succ);
                    }

                    callbacks.remove(url);
                }
            }
        }

        /**
         * Progress goes to the current registrants only; the entry stays in place until
         * completion.
         */
        private void notifyProgress(float progress) {
            synchronized (callbacks) {
                if(callbacks.containsKey(url)) {
                    List<DownloadCallback>  loaders = callbacks.get(url);
                    int count = loaders.size();
                    for(int i = 0; i < count; ++i) {
                        DownloadCallback loader = loaders.get(i);
                        if(null != loader) loader.onProgress(progress);
                    }
                }
            }
        }
    }

    /**
     * Removes only the first matching callback; the map is read here under the same lock used
     * elsewhere.
     */
    public void removeCallback(String url, DownloadCallback callback) {
        // Removing every callback still leaves an empty list under the url. A new download call
        // for that url then joins the running task instead of queuing another.
        synchronized (callbacks) {
        if(callbacks.containsKey(url)) {
            List<DownloadCallback> list = callbacks.get(url);
            int count = list.size();
            for(int i = 0; i < count; ++i) {
                // Matching uses equals, which means identity for callbacks that do not override
                // it.
                if(list.get(i).equals(callback)) {
                    list.remove(i);
                    return;
                }
            }
        }
        }
    }

    private static class DownloadThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(Runnable r) {
            // Every worker thread this factory creates gets the same fixed name, which makes it
            // easy to spot in logs and thread dumps.
            return new Thread(r, "LVDownloaderThread");
        }
    }
}
