/*
 * Supplies a device ID to a React Native promise, keeping it in a static field and in two files,
 * one under external storage and one in the app's files directory. fetchDeviceId tries memory
 * first, then the files, and only then the device-ID SDK. The SDK request races a three-second
 * timer. SingleResolver lets only the first of the listener, the timer or the error path resolve
 * the promise, either with the ID or with an empty string.
 */
package app.shuzilm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import cn.shuzilm.core.Main;

import com.facebook.react.bridge.Promise;
import com.lantanex.app.lanlan.R;
import com.lantanex.app.lanlan.lifecycle.FileUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class ShuzilmManager {

    /**
     * Empty means not yet known; fetchDeviceId or QueryIdListener sets it.
     */
    static String queryId = "";

    private static File getBaseDir() {
        String dir = Environment.getExternalStorageDirectory() + File.separator + "vv";
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static void init(Context context) {
        try {
            Main.init(context, context.getResources().getString(R.string.shuzilm_appkey));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("CheckResult")
    public static void fetchDeviceId(Context context, String appId, String channelId, Promise callback) {
        if (!queryId.equals("")) {
            callback.resolve(queryId);
            return;
        }
        File file = new File(getInfoDir(), ".vv.shuzilmId");
        String id1 = readFile(file);
        File internalFile = new File(context.getFilesDir(), ".vv.shuzilmId");
        String id2 = readFile(internalFile);
        // Example: external "A" with an internal file that is empty or holds "B" ends with the
        // internal file set to "A" and the promise resolved with "A".
        if (!TextUtils.isEmpty(id1)) {
            if (!TextUtils.equals(id1, id2)) {
                // id1、id2 不一致，将以外部存储目录id1作量准
                writeFile(internalFile, id1);
            }
            queryId = id1;
            callback.resolve(queryId);
            return;
        } else if (!TextUtils.isEmpty(id2)) {
            // id1无效，但id2有效，将id2同步到id1
            writeFile(file, id2);
            queryId = id2;
            callback.resolve(queryId);
            return;
        }
        // The timer, the listener and the error path below may each try to resolve, but only the
        // first call reaches the promise.
        final SingleResolver resolver = new SingleResolver(callback);
        // After 3000 ms, on the main thread, resolves with an empty string if nothing has resolved
        // yet.
        Observable.timer(3000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new TimeoutHandler(resolver));
        try {
            Main.getQueryID(
                    context,
                    appId,
                    channelId,
                    1,
                    new QueryIdListener(file, internalFile, resolver)
            );
        } catch (Exception ex) {
            ex.printStackTrace();
            // A synchronous SDK failure resolves with an empty string, unless the timer fired
            // first.
            if (resolver.resolveOnce("")) {
                Log.e("ShuzilmManager", "error" + ex.toString());
            }
        }
    }

    static void writeFile(File file, String content) {
        try {
            // Writes only if the file exists or could be created; any failure is printed and
            // ignored.
            if (file.exists() || file.createNewFile()) {
                FileUtils.write(file, content, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String readFile(File file) {
        try {
            if (file.exists()) {
                return FileUtils.read(file, "utf-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null for a missing file or any read error, which fetchDeviceId treats as empty.
        return null;
    }

    private static File getInfoDir() {
        File file = new File(getBaseDir(), ".vvinfo");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Hands a promise to exactly one caller: the first resolveOnce wins, and later calls return
     * false.
     */
    static class SingleResolver {

        private volatile Promise promise;

        public SingleResolver(Promise promise) {
            this.promise = promise;
        }


        public boolean resolveOnce(Object data) {
            // Unlocked fast path; the null check is repeated under the lock because two threads
            // may pass this test together.
            if (promise == null) {
                return false;
            }
            Promise pm;
            synchronized (this) {
                if (promise == null) {
                    return false;
                }
                pm = promise;
                promise = null;
            }
            if (pm != null) {
                pm.resolve(data);
                return true;
            }
            return false;
        }
    }
}
