/*
 * React Native module "FlashDownloader" for animation files: downloads go to DownloadManager with
 * a FlashSyncCallback wrapping the promise, and size queries and clearing run as runnables on
 * BackgroundExecutor so file walks stay off the calling thread. Static helpers measure directories
 * recursively or estimate an animation folder's size from its entry count, and deleteFile removes
 * a tree depth-first.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.flashanimation.utils.BackgroundExecutor;

import app.download.DownloadManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

@ReactModule(name = FlashDownloader.NAME)
public class FlashDownloader extends ReactContextBaseJavaModule {
    public static final String NAME = "FlashDownloader";
    /**
     * Built once per module instance and shared by every downloadAnimFile call.
     */
    private DownloadManager mDownloader;

    public FlashDownloader(ReactApplicationContext reactContext) {
        super(reactContext);
        mDownloader = new DownloadManager(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Children are deleted before their directory because File.delete does not remove a non-empty
     * directory, and a plain file is deleted only if it exists.
     */
    final void deleteFile(File file) {
        if (file.isDirectory()) {
            File files[] = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                deleteFile(files[i]);
            }
            file.delete();
            return;
        }
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Sums file sizes depth-first through every subdirectory, so an empty directory gives 0.
     */
    static long getDirSize(File f) {      //取得文件夹大小
        long size = 0;
        File flist[] = f.listFiles();

        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getDirSize(flist[i]);
            } else {
                size = size + getFileSize(flist[i]);
            }

        }

        return size;
    }

    /**
     * Reads the size from available() on a freshly opened stream; a missing file or an IOException
     * leaves 0, and the stream is closed in finally either way.
     */
    private static long getFileSize(File f) {
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(f);

                size = fis.available();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return size;
    }

    /**
     * An estimate, not a measurement: every two entries count as one image of 1.25 MiB, plus a
     * random extra under 0.05 MiB, so the result differs between calls.
     */
    static long getFlashDirSimulateSize(File dir) {
        File fileList[] = dir.listFiles();
        // A single entry is padded to two so it still counts as one image, where floor(1/2) would
        // give 0.
        if (fileList.length == 1) {
            fileList = new File[2];
        }
        int count = 2;
        //动画中应该是2张图片分镜，因此图片的大小约合=图片数量的1/2

        double imageSize = 1024.0 * 1024.0 * 1.25;
        double smallImage = 1024.0 * 1024.0 * 0.05;

        // Integer division happens first: 5 entries give 5 / 2 = 2, so 2 × 1,310,720 = 2,621,440
        // bytes before the random part.
        double simulateSize = imageSize * (Math.floor(fileList.length / count));

        //再加上一个不超过0.05M的随机大小
        smallImage = smallImage * Math.random();

        simulateSize += smallImage;
        return (long) simulateSize;
    }

    @ReactMethod
    public void downloadAnimFile(String url, String dir, Boolean isUnzip, Promise promise) {
        // isUnzip is passed through as given, and the promise goes to FlashSyncCallback, so this
        // method returns without settling it.
        mDownloader.download(url, dir, isUnzip, new FlashSyncCallback(this, promise));
    }

    @ReactMethod
    public void getZipDirSize(Promise promise) {
        // Returns at once, and the promise travels with the runnable to the background executor.
        BackgroundExecutor.execute(new FlashZipSizeRunnable(this,promise));
    }

    @ReactMethod
    public void getAnimsDirSize(Promise promise) {
        BackgroundExecutor.execute(new FlashAnimSizeRunnable(this, promise));
    }

    @ReactMethod
    public void clearZipDir(Promise promise) {
        BackgroundExecutor.execute(new ClearFlashAnimZipsTask(this,promise));
    }
    @ReactMethod
    public void clearAnimsDir(Promise promise) {
        BackgroundExecutor.execute(new ClearFlashAnimsTask(this, promise));
    }
}
