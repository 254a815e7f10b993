// Stand-in for Tencent IM SDK V2 (com.tencent.imsdk.v2): sound element describing the given local file; sending stores the file in the in-memory cloud's
// file store, and downloadSound copies the stored file to the path asked.
package com.tencent.imsdk.v2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class V2TIMSoundElem extends V2TIMElem {
    final String path;
    final int duration;
    final long dataSize;
    String uuid = "";
    /** The copy kept by the cloud once the message is sent. */
    File stored;

    V2TIMSoundElem(String path, int duration) {
        this.path = path;
        this.duration = duration;
        this.dataSize = new File(path).length();
    }

    @Override
    int type() {
        return V2TIMMessage.V2TIM_ELEM_TYPE_SOUND;
    }

    public String getPath() {
        return path;
    }

    public String getUUID() {
        return uuid;
    }

    public int getDataSize() {
        return (int) dataSize;
    }

    public int getDuration() {
        return duration;
    }

    public void downloadSound(final String path, final V2TIMDownloadCallback callback) {
        V2TIMManager sdk = V2TIMManager.getInstance();
        int code = sdk.checkState();
        if (code != 0) {
            sdk.postError(callback, code);
            return;
        }
        final File source = stored != null ? stored : new File(this.path);
        new Thread(() -> {
            long total = source.length();
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(path)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                }
                final long copied = done;
                V2TIMManager.post(() -> {
                    callback.onProgress(new V2ProgressInfo(copied, total));
                    callback.onSuccess();
                });
            } catch (IOException e) {
                V2TIMManager.post(() -> callback.onError(V2TIMManager.ERR_IO_OPERATION_FAILED, "download failed: " + e.getMessage()));
            }
        }).start();
    }
}
