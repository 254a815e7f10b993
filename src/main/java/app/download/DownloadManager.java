package app.download;

import android.content.Context;
import android.util.Log;

import com.flashanimation.utils.BackgroundExecutor;

import net.lingala.zip4j.core.ZipFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads animation zips over HTTP into the "flashAnimZips" folder of the download root and
 * unpacks them into the save folder ("flashAnims" unless set). A file already downloaded is not
 * fetched again unless forceUpdate is set. A request for a url that is already downloading waits
 * and is replayed when that download ends. Listeners are called on a background thread.
 */
public class DownloadManager {
    static final String ZIP_DIR = "flashAnimZips";

    /** Requests waiting for the download of their url to end, by url. Guarded by the class. */
    static final Map<String, List<WaitingRequest>> waitingQueue = new HashMap<>();
    /** Urls downloading now. Guarded by DownloadManager.class. */
    private static final Set<String> downloading = new HashSet<>();
    /** Listeners still wanting their result, by file name. Guarded by DownloadManager.class. */
    private static final Map<String, List<DownloadListener>> listeners = new HashMap<>();
    private static final OkHttpClient client = new OkHttpClient();

    private final Context context;
    private final WaitingQueueRequeuer requeuer = new WaitingQueueRequeuer(this);
    private String saveDir = "flashAnims";

    public DownloadManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The folder the zips are unpacked into; a relative path is taken under the download root. */
    public void setSaveDir(String saveDir) {
        this.saveDir = saveDir;
    }

    static void log(String msg) {
        Log.d("DownloadManager", msg);
    }

    static File dirOf(Context context, String dir) {
        return dir.startsWith("/") ? new File(dir) : new File(DownloadRoot.path(context), dir);
    }

    public void download(String url, String fileName, Boolean forceUpdate, DownloadListener listener) {
        boolean force = forceUpdate != null && forceUpdate;
        synchronized (DownloadManager.class) {
            if (listener != null) {
                List<DownloadListener> list = listeners.get(fileName);
                if (list == null) {
                    list = new ArrayList<>();
                    listeners.put(fileName, list);
                }
                if (!list.contains(listener)) {
                    list.add(listener);
                }
            }
            if (downloading.contains(url)) {
                log("url is downloading, request waits: " + url);
                List<WaitingRequest> waiting = waitingQueue.get(url);
                if (waiting == null) {
                    waiting = new ArrayList<>();
                    waitingQueue.put(url, waiting);
                }
                waiting.add(new WaitingRequest(url, fileName, force, listener));
                return;
            }
            downloading.add(url);
        }
        BackgroundExecutor.execute(new DownloadTask(url, fileName, force, dirOf(context, saveDir), listener, requeuer));
    }

    /** The listener gets no result of the running download of this file name. */
    public void removeListener(String fileName, DownloadListener listener) {
        synchronized (DownloadManager.class) {
            List<DownloadListener> list = listeners.get(fileName);
            if (list != null) {
                list.remove(listener);
                if (list.isEmpty()) {
                    listeners.remove(fileName);
                }
            }
        }
    }

    static boolean isListening(String fileName, DownloadListener listener) {
        synchronized (DownloadManager.class) {
            List<DownloadListener> list = listeners.get(fileName);
            return list != null && list.contains(listener);
        }
    }

    public interface DownloadListener {
        void onComplete(boolean success);

        /** Fraction downloaded, 0 to 1. */
        void onProgress(float progress);
    }

    /**
     * Fetches one url into the zip folder, unpacks it, reports and then replays the requests
     * waiting on the url.
     */
    class DownloadTask implements Runnable {
        final String url;
        final String fileName;
        final boolean forceUpdate;
        final File targetDir;
        final DownloadManager.DownloadListener callback;
        final DownloadListener taskListener;

        DownloadTask(String url, String fileName, boolean forceUpdate, File targetDir,
                     DownloadManager.DownloadListener callback, DownloadListener taskListener) {
            this.url = url;
            this.fileName = fileName;
            this.forceUpdate = forceUpdate;
            this.targetDir = targetDir;
            this.callback = callback;
            this.taskListener = taskListener;
        }

        @Override
        public void run() {
            boolean success = false;
            try {
                File zip = new File(dirOf(context, ZIP_DIR), fileName);
                if (forceUpdate || !zip.isFile()) {
                    fetch(zip);
                } else {
                    log("already downloaded: " + zip);
                }
                try {
                    unpack(zip);
                } catch (Exception e) {
                    zip.delete();
                    throw e;
                }
                success = true;
            } catch (Exception e) {
                log("download failed: " + url + " " + e);
            }
            if (callback != null && isListening(fileName, callback)) {
                removeListener(fileName, callback);
                callback.onComplete(success);
            }
            synchronized (DownloadManager.class) {
                downloading.remove(url);
                taskListener.requeueWaiting(url);
            }
        }

        private void fetch(File zip) throws IOException {
            log("download " + url + " to " + zip);
            zip.getParentFile().mkdirs();
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code());
                }
                long total = body.contentLength();
                long done = 0;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(zip)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (total > 0 && callback != null) {
                            callback.onProgress((float) done / total);
                        }
                    }
                }
            } catch (IOException e) {
                zip.delete();
                throw e;
            }
        }

        private void unpack(File zip) throws Exception {
            targetDir.mkdirs();
            new ZipFile(zip).extractAll(targetDir.getAbsolutePath());
        }

        /** Told when a download of the url has ended. */
        interface DownloadListener {
            void requeueWaiting(String url);
        }
    }
}
