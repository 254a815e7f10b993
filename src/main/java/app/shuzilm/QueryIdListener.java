/*
 * Receives the ID delivered by the device-ID SDK. It saves the ID to the external and the internal
 * cache file and stores it in the shared in-memory field. It then resolves the caller's promise,
 * unless the timeout already did.
 */
package app.shuzilm;

import android.util.Log;

import cn.shuzilm.core.Listener;

import java.io.File;

class QueryIdListener implements Listener {

    final File file;
    final File internalFile;
    final ShuzilmManager.SingleResolver callback;

    QueryIdListener(File file, File internalFile, ShuzilmManager.SingleResolver callback) {
        this.file = file;
        this.internalFile = internalFile;
        this.callback = callback;
    }

    @Override
    public void handler(String s) {
        ShuzilmManager.writeFile(file, s);
        ShuzilmManager.writeFile(internalFile, s);
        ShuzilmManager.queryId = s;
        if (callback.resolveOnce(s)) {
            Log.e("ShuzilmManager", "getQueryID" + s);
        }
    }

}
