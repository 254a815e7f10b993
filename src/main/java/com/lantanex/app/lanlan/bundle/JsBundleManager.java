/*
 * Stores JavaScript bundle files named by integer version in
 * filesDir/jsbundles/<versionName>.<versionCode>, one directory per app build. installPatch
 * unpacks a zip, rebuilds the next version by patching the previous one, checks its MD5 and stores
 * it. getLatestBundlePath and getLatestVersionString report the highest stored version, and
 * cleanupOldBundles removes older ones. Results reach JavaScript as integer codes through React
 * Native promises.
 */
package com.lantanex.app.lanlan.bundle;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.tormevex.app.client.modules.JsonFileUtil;
import com.tormevex.app.client.modules.PatchUtils;
import com.lantanex.app.lanlan.helper.ZipUtils;
import com.lantanex.app.lanlan.lifecycle.FileUtils;
import com.lantanex.app.lanlan.lifecycle.Md5Util;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.InputStream;

public class JsBundleManager {

    public static final String BUNDLE_DIR = "jsbundles";


    /**
     * Returns the largest number among the plain file names, or -1 for a null or empty array or
     * one holding only directories; for files 1, 2 and 5 it returns 5. A non-integer file name
     * makes parseInt throw NumberFormatException.
     */
    public static int findMaxVersion(final File[] files) {
        int version = -1;
        if (files == null || files.length == 0) {
            return version;
        }

        for (File f : files) {
            if (f.isDirectory()) {
                continue;
            }

            int fileVersion = Integer.parseInt(f.getName());
            if (fileVersion > version) {
                version = fileVersion;
            }
        }

        return version;
    }

    /**
     * Keeps only the bundle numbered nCurrentVersion and the highest-numbered one: with files 1 to
     * 4 and current 2, files 1 and 3 are deleted. Every path, including a missing or empty
     * directory, resolves the promise with 1.
     */
    public static void cleanupOldBundles(Context context, int nCurrentVersion, final Promise promise) {
        File bundleRoot = getBundleDir(context);
        if (!bundleRoot.exists()) {
            promise.resolve(1);
            return;
        }

        File[] files = bundleRoot.listFiles();
        if (files == null || files.length == 0) {
            promise.resolve(1);
            return;
        }

        int maxVersion = findMaxVersion(files);
        for (File f : files) {
            if (f.isDirectory()) {
                continue;
            }

            int fileVersion = Integer.parseInt(f.getName());
            if (fileVersion != nCurrentVersion && fileVersion != maxVersion) {
                FileUtils.deleteFile(f);
            }
        }

        promise.resolve(1);
    }

    /**
     * Runs the same search as findMaxVersion but returns the File, starting from 0, so a file
     * named 0 is never chosen and null means no name above 0.
     */
    private static File findLatestBundle(final File[] files) {
        int maxVersion = 0;
        File resultFile = null;

        if (files == null || files.length == 0) {
            return resultFile;
        }

        for (File f : files) {
            if (f.isDirectory()) {
                continue;
            }

            int fileVersion = Integer.parseInt(f.getName());
            if (fileVersion > maxVersion) {
                maxVersion = fileVersion;
                resultFile = f;
            }
        }

        return resultFile;
    }

    /**
     * Returns null when the directory is missing or has no numbered file, since findMaxVersion
     * then gives -1.
     */
    public static String getLatestVersionString(Context context) {
        File root = getBundleDir(context);
        if (!root.exists()) {
            return null;
        }

        File[] files = root.listFiles();
        int version = findMaxVersion(files);
        if (version < 0) {
            return null;
        }

        return String.valueOf(version);
    }

    /**
     * For versionName 2.1 and versionCode 21 this is filesDir/jsbundles/2.1.21; the directory is
     * created only by installPatch.
     */
    private static File getBundleDir(Context context) {
        return new File(context.getFilesDir(),
            BUNDLE_DIR + "/" + AppVersionInfo.getVersionName(context) + "." + AppVersionInfo.getVersionCode(context));
    }


    /**
     * Runs on the RxJava io scheduler and resolves the promise with 0 on success or with the
     * negative code of the step that failed. An exception thrown outside the extraction try
     * reaches the error consumer, which rejects the promise.
     */
    public static void installPatch(final Context context, final String zipFilePath, final Promise promise) {
        Observable.create((ObservableOnSubscribe<Object>) e -> {
                File extractDir = new File(context.getFilesDir(), "unzip_" + System.currentTimeMillis());
                int resultCode = 0;
                // do-while(false) lets each failed check break straight to the shared cleanup.
                do {
                    File[] extracteFiles;

                    try {
                        extracteFiles = ZipUtils.extractFiles(zipFilePath, extractDir.getAbsolutePath(), null);
                    } catch (Throwable t) {
                        t.printStackTrace();
                        resultCode = -2;
                        break;
                    }

                    if (extracteFiles == null || extracteFiles.length == 0) {
                        resultCode = -3;
                        break;
                    }

                    String md5 = null;
                    File patchFile = null;
                    String nextVersion = null;
                    // Entries are matched by exact name and all others are ignored; the target
                    // version is the subVersion value in the version file's JSON.
                    for (File extractedFile : extracteFiles) {
                        String fileName = extractedFile.getName();
                        if ("main.md5".equals(fileName)) {
                            md5 = FileUtils.readFileToString(extractedFile);
                        } else if ("patch.jsbundle".equals(fileName)) {
                            patchFile = extractedFile;
                        } else if ("version".equals(fileName)) {
                            nextVersion = JsonFileUtil.readJsonString(extractedFile,
                                "subVersion");
                        }
                    }

                    if (TextUtils.isEmpty(md5)) {
                        // md5 invalid
                        resultCode = -4;
                        break;
                    }

                    if (null == patchFile) {
                        // file not found
                        resultCode = -5;
                        break;
                    }

                    if (TextUtils.isEmpty(nextVersion)) {
                        resultCode = -6;
                        break;
                    }

                    // The version becomes a file name, which is parsed as an integer here and by
                    // the find methods.
                    if (!TextUtils.isDigitsOnly(nextVersion)) {
                        resultCode = -7;
                        break;
                    }

                    File bundleDir = getBundleDir(context);
                    if (!bundleDir.exists()) {
                        if (!bundleDir.mkdirs()) {
                            // failed to create root dir
                            resultCode = -8;
                            break;
                        }
                    }

                    File newBundle = new File(bundleDir, nextVersion);
                    if (newBundle.exists()) {
                        //  file exists already
                        resultCode = -9;
                        break;
                    }

                    File baseFile;
                    // Version 1 is patched against the bundled main.jsbundle asset copied into the
                    // extract directory, and any version N against stored file N-1, so nextVersion
                    // 3 needs file 2 or yields -10.
                    if ("1".equals(nextVersion)) {
                        baseFile = new File(extractDir, "pack_main.jsbundle");
                        FileUtils.copyAsset("main.jsbundle", baseFile);
                    } else {
                        int baseVersion = Integer.parseInt(nextVersion) - 1;
                        baseFile = new File(bundleDir, String.valueOf(baseVersion));
                        if (!baseFile.exists()) {
                            resultCode = -10;
                            break;
                        }
                    }

                    File target = new File(extractDir, "merged.jsbundle");
                    int patchResult = PatchUtils.patch(baseFile.getAbsolutePath(),
                        target.getAbsolutePath(),
                        patchFile.getAbsolutePath());

                    if (0 != patchResult) {
                        resultCode = -11;
                        break;
                    }

                    // check md5
                    InputStream is = FileUtils.openInputStream(target);
                    String sourceMD5 = Md5Util.md5(is);
                    // The rebuilt bundle's MD5 must equal main.md5, ignoring case; a mismatch
                    // gives -12 and nothing is stored.
                    if (!md5.equalsIgnoreCase(sourceMD5)) {
                        resultCode = -12;
                        break;
                    }

                    if (!target.renameTo(newBundle)) {
                        resultCode = -13;
                    }
                } while (false);

                // Runs after success and after every break, removing the extract directory and the
                // input zip.
                FileUtils.deleteFile(extractDir);
                FileUtils.deleteByPath(zipFilePath);

                promise.resolve(resultCode);

                e.onComplete();
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(o -> { }, t -> promise.reject(t));

    }

    /**
     * Returns the absolute path of the highest-numbered bundle via findLatestBundle, or null if no
     * file qualifies.
     */
    public static String getLatestBundlePath(Context context) {
        File root = getBundleDir(context);
        if (!root.exists()) {
            return null;
        }

        File[] files = root.listFiles();
        File file = findLatestBundle(files);
        if (file == null) {
            return null;
        }

        return file.getAbsolutePath();
    }
}
