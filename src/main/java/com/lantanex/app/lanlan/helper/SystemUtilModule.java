/*
 * Exposes device, package and storage operations to React Native JavaScript, each reported back
 * through a Promise or fired without a reply. Launch calls look up the target package, write the
 * InfoCipher-encrypted startup info to a per-package file through writeStartUpParams, then start
 * its launcher activity and, for games, a fixed service, stopping with false at the first failed
 * step. installApp uses the same startup-info writer, passes ids from extInfo to ChannelUtils,
 * starts the system installer and then re-checks the archive, using setWritingApk to ignore repeat
 * calls for a path already in progress. Other calls decode QR codes from image files, clear app
 * storage and Fresco caches, and save app icons, with slower work handed to runnables on
 * background executors or the UI thread.
 */
package com.lantanex.app.lanlan.helper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.lwansbrough.RCTCamera.t;
import com.lantanex.app.lanlan.MainApplication;
import com.lantanex.app.lanlan.lifecycle.FileUtils;
import com.lantanex.app.lanlan.lifecycle.InfoCipher;
import com.lantanex.app.lanlan.util.LogUtils;
import com.lantanex.app.lanlan.util.PermissionUtils;
import com.lantanex.app.lanlan.lifecycle.TaskExecutor;

import framework.util.async.task.thread.BackgroundExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

@ReactModule(name = "SystemUtilModule")
public class SystemUtilModule extends ReactContextBaseJavaModule {

    private static final String TAG = "SystemUtilModule";
    /**
     * Paths whose installApp call is still running; a second call for the same path returns at
     * once, and every route through installApp after the add removes the path again.
     */
    private Set<String> setWritingApk = new HashSet<>();

    /**
     * Context kept from construction, used for FileProvider URIs, starting activities and package
     * queries alongside getReactApplicationContext().
     */
    ReactApplicationContext reactContext;

    public SystemUtilModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return "SystemUtilModule";
    }

    /**
     * Read when React Native builds the module's constants, so a later locale change is not seen
     * by JavaScript; e.g. language en and country US give en-US, and an empty country gives en-.
     */
    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = MapBuilder.newHashMap();
        constants.put("SYSTEM_LANGUAGE", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());
        return constants;
    }

    /**
     * Resolves with the app's label, or null for system apps or when lookup or icon saving fails;
     * as a side effect the icon is written as <label>.png.
     */
    @ReactMethod
    public void getAppInfo(String packageName, Promise promise) {
        String appInfojsonStr = getAppNameAndSaveBitmap(packageName);
        promise.resolve(appInfojsonStr);
    }

    /**
     * Posts ShowDevMenuRunnable to the UI thread; nothing is returned to JavaScript.
     */
    @ReactMethod
    public void showDevOptionDialog() {
        UiThreadUtil.runOnUiThread(new ShowDevMenuRunnable(this));
    }

    /**
     * Hands the promise to CacheSizeRunnable on BackgroundExecutor, so this method itself never
     * settles it.
     */
    @ReactMethod
    public void getCacheImageSize(final Promise promise) {
        BackgroundExecutor.execute(new CacheSizeRunnable(this, promise));
    }

    /**
     * Silently ignores an empty path and any failure, such as no app handling ACTION_GET_CONTENT
     * or a path the FileProvider cannot map.
     */
    @ReactMethod
    public void openExplore(String rootPath) {
        if (TextUtils.isEmpty(rootPath)) return;

        try {
            File file = new File(rootPath);
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uri = FileProvider.getUriForFile(reactContext, reactContext.getPackageName() + ".provider", file);
                intent.setDataAndType(uri, "file/*");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "file/*");
            }
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // Required because the activity is started from a non-Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            reactContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves true once PermissionUtils.openPermissionManager returns; whether a screen actually
     * opened is not checked.
     */
    @ReactMethod
    public void openPermissionManagerView(Promise promise) {
        PermissionUtils.openPermissionManager(reactContext);
        promise.resolve(true);
    }

    @ReactMethod
    public void stopHeartBeatService() {
    }

    @ReactMethod
    public void startHeartBeatService() {
    }

    @ReactMethod
    public void isCanOpenCamera(Promise promise) {
        promise.resolve(t.a);
    }

    /**
     * Steps run in order and the first failure resolves false: the package must be installed, the
     * startup info must be written (an empty appFileInfo writes nothing and counts as success),
     * and a launcher activity must be found and started.
     */
    @ReactMethod
    public void startUpApp(String packageName, String appFileInfo, Promise promise) {
        PackageInfo packageInfo = null;
        try {
            // Flags 0 only checks presence; a missing package leaves packageInfo null.
            packageInfo = getReactApplicationContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (packageInfo == null) {
            promise.resolve(false);
            return;
        }
        boolean bWriteSuccess = writeStartUpParams(packageName, appFileInfo);
        if (!bWriteSuccess) {
            promise.resolve(false);
            return;
        }
        boolean bStartActSuccess = startAppByStartActivity(packageInfo, null);
        if (!bStartActSuccess) {
            promise.resolve(false);
            return;
        }
        promise.resolve(true);
    }

    /**
     * Same sequence as startUpApp, plus converting param into Bundle extras and finally starting
     * the package's remote service with them. A conversion exception resolves false before
     * anything is written; a service failure resolves false even though the activity has already
     * been started.
     */
    @ReactMethod
    public void startUpGame(String packageName, ReadableMap param, String appFileInfo, Promise promise) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getReactApplicationContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (packageInfo == null) {
            promise.resolve(false);
            return;
        }
        Bundle bundle = null;
        try {
            // A null param means no extras on either intent.
            bundle = param != null ? readableMapToBundle(param) : null;
        } catch (Exception e) {
            promise.resolve(false);
            return;
        }
        boolean bWriteSuccess = writeStartUpParams(packageName, appFileInfo);
        if (!bWriteSuccess) {
            promise.resolve(false);
            return;
        }
        boolean bStartActSuccess = startAppByStartActivity(packageInfo, bundle);
        if (!bStartActSuccess) {
            promise.resolve(false);
            return;
        }
        boolean bStartServiceSuccess = startAppByStartService(packageName, bundle);
        if (!bStartServiceSuccess) {
            promise.resolve(false);
            return;
        }
        promise.resolve(true);
    }

    /**
     * Resolves the launcher activities declared by the package and starts one explicitly by
     * component; returns false when the package has none, e.g. an app with no launcher entry.
     */
    private boolean startAppByStartActivity(PackageInfo packageInfo, Bundle bundle) {
        if (packageInfo == null) {
            return false;
        }
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setPackage(packageInfo.packageName);
        PackageManager manager = getReactApplicationContext().getPackageManager();
        List<ResolveInfo> apps = manager.queryIntentActivities(mainIntent, 0);
        // Only the first match is used if the package declares several launcher activities.
        ResolveInfo ri = apps.isEmpty() ? null : apps.iterator().next();
        if (ri != null) {
            String startPackageName = ri.activityInfo.packageName;
            String className = ri.activityInfo.name;
            Intent startIntent = new Intent(Intent.ACTION_MAIN);
            // NEW_TASK is required because getReactApplicationContext() is not an Activity.
            startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            if (bundle != null) {
                startIntent.putExtras(bundle);
            }
            startIntent.setComponent(new ComponentName(startPackageName, className));
            getReactApplicationContext().startActivity(startIntent);
            return true;
        }
        return false;
    }

    /**
     * Starts a fixed service class inside the target package with the same extras; returns true
     * whenever startService does not throw, since its returned ComponentName is not checked, and
     * false on any exception.
     */
    private boolean startAppByStartService(String packageName, Bundle param) {
        try {
            Intent intent = new Intent();
            if(param != null) {
                intent.putExtras(param);
            }
            intent.setComponent(new ComponentName(packageName, "com.talvinix.vvsdk.service.RemoteService"));
            getReactApplicationContext().startService(intent);
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Writes strInfo, encrypted by InfoCipher, to <external files dir>/<this app's
     * package>/<packageName>.info, replacing any earlier file. A null or empty strInfo writes
     * nothing and returns true; any exception, or a packageName whose canonical path leaves the
     * folder, returns false. clearExternalFiles later deletes these files along with the rest of
     * that directory.
     */
    private boolean writeStartUpParams(String packageName, String strInfo) {
        if (strInfo != null && strInfo.length() > 0) {
            try {
                File fileDir = new File(getReactApplicationContext().getExternalFilesDir(null), getReactApplicationContext().getApplicationInfo().packageName);
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }

                File file = new File(fileDir, packageName + ".info");
                // Blocks names such as ../x that would resolve outside fileDir.
                if (!isInsideFolder(fileDir, file)) {
                    return false;
                }
                if (file.exists()) {
                    file.delete();
                }
                // FileWriter uses the platform default charset for the encrypted text.
                FileWriter fileWriter = new FileWriter(file);
                fileWriter.write(new InfoCipher().encrypt(strInfo));
                fileWriter.close();
            } catch (Exception e) {
                return false;
            }
        }

        return true;
    }

    /**
     * Resolves an array of {appName, packageName} maps for apps without FLAG_SYSTEM; any exception
     * rejects the promise with it.
     */
    @ReactMethod
    public void getInstalledList(Promise promise) {
        try {
            PackageManager packageManager = getReactApplicationContext().getPackageManager();
            List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
            WritableArray arrPackegs = Arguments.createArray();
            for (int i = 0; i < packageInfoList.size(); i++) {
                PackageInfo packageInfo = packageInfoList.get(i);
                // Updated system apps keep FLAG_SYSTEM, so they are excluded too.
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    WritableMap packegeInfo = Arguments.createMap();
                    packegeInfo.putString("appName", packageInfo.applicationInfo.loadLabel(packageManager).toString());
                    packegeInfo.putString("packageName", packageInfo.packageName);
                    arrPackegs.pushMap(packegeInfo);
                }
            }
            promise.resolve(arrPackegs);
        } catch (Exception e) {
            Log.e(TAG, "===============获取应用包信息失败===========" + e.getMessage());
            promise.reject(e);
        }
    }

    /**
     * Resolves true when the package is found; NameNotFoundException or any other exception
     * resolves false.
     */
    @ReactMethod
    public void isAppInstalled(String packageName, Promise promise) {
        PackageManager packageManager = getReactApplicationContext().getPackageManager();
        boolean ok = false;
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (applicationInfo != null) ok = true;
        } catch (Exception exception) {
            ok = false;
        }
        promise.resolve(ok);
    }

    /**
     * Records the startup info under filename first, even for a repeated call; a path already
     * being processed then returns without settling the promise. Channel ids are written before
     * installing, and a failure there is only logged while the installer is still opened. The
     * archive check runs after the installer was started, so a damaged archive rejects with -2
     * while the install screen may already be up; -3 means the app may not request installs on
     * Android O and later, -1 any other failure.
     */
    @ReactMethod
    public void installApp(String path, String filename, String extInfo, Promise promise) {
        writeStartUpParams(filename, extInfo);
        if (setWritingApk.contains(path)) {
            return;
        }
        String filePath = null;
        try {
            setWritingApk.add(path);
            LogUtils.i(ChannelUtils.LOG_TAG, "installapp filePath:" + path);
            LogUtils.i(ChannelUtils.LOG_TAG, "installapp extInfo:" + extInfo);
            filePath = path.startsWith("file://") ? path.replaceFirst("file://", "") : path;
            // extInfo must be JSON with string gameId, mcId and scId; a missing key throws and
            // skips the channel write.
            JSONObject jsonObject = new JSONObject(extInfo);
            String gameId = jsonObject.getString("gameId");
            String mcId = jsonObject.getString("mcId");
            String scId = jsonObject.getString("scId");
            ChannelUtils.writeChannelToApk(filePath, mcId, scId, gameId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A null path leaves filePath null, so this throws and the outer catch rejects with
            // -1.
            File file = new File(filePath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // From Android O the user must allow this app to install unknown apps; without
                    // it the call rejects with -3 and frees the path before returning.
                    Boolean isOk = reactContext.getPackageManager().canRequestPackageInstalls();
                    if (!isOk) {
                        promise.reject("-3", "无安装权限");
                        setWritingApk.remove(path);
                        return;
                    }
                }
                Uri uri = FileProvider.getUriForFile(reactContext, reactContext.getPackageName() + ".provider", file);
                // Lets the installer read the FileProvider content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            // A failure to open the installer is only logged; the archive check below still
            // decides the result.
            try {
                reactContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // An empty filePath skips the check and resolves true.
                if (!TextUtils.isEmpty(filePath) && !isApkCanInstall(filePath)) {
                    LogUtils.i(ChannelUtils.LOG_TAG, "zip4j写入渠道完成后安装包损坏!!!");
                    promise.reject("-2", "安装包损坏!");
                } else {
                    promise.resolve(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            promise.reject("-1", e);
        }
        setWritingApk.remove(path);
    }

    /**
     * Hands the work and the promise to FileMd5Runnable on TaskExecutor, so this method never
     * settles the promise itself; bSmall is passed through unchanged.
     */
    @ReactMethod
    public void getFileMd5(String filepath, boolean bSmall, Promise promise) {
        TaskExecutor.execute(new FileMd5Runnable(this, filepath, bSmall, promise));
    }

    /**
     * Decodes a QR code from an image file and resolves with a one-element array holding its text.
     * A missing or unreadable image makes decodeFile return null, getWidth then throws, source
     * stays null and the promise rejects with -1 without a retry.
     */
    @ReactMethod
    public void getQRCodeContent(String path, Promise promise) {
        Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
        RGBLuminanceSource source = null;
        try {
            List<BarcodeFormat> list = new ArrayList<>();
            list.add(BarcodeFormat.QR_CODE);
            hints.put(DecodeHintType.TRY_HARDER, BarcodeFormat.QR_CODE);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, list);
            hints.put(DecodeHintType.CHARACTER_SET, "utf-8"); // 设置二维码内容的编码
            // 先获取原大小
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only decode: fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            options.inJustDecodeBounds = false; // 获取新的大小
            // Scales the image to roughly 400 pixels high; e.g. a 1600-pixel-high image gives 4, a
            // 300-pixel one gives 0, raised to 1. BitmapFactory rounds the sample size down to a
            // power of two.
            int sampleSize = (int) (options.outHeight / (float) 400);
            if (sampleSize <= 0)
                sampleSize = 1;
            options.inSampleSize = sampleSize;
            bitmap = BitmapFactory.decodeFile(path, options);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // One ARGB int per pixel in row order, the layout RGBLuminanceSource reads.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            source = new RGBLuminanceSource(width, height, pixels);
            // First pass uses the hybrid binarizer without hints; the global histogram one with the hints is
            // tried only on failure.
            BinaryBitmap bitmap1 = new BinaryBitmap(new com.google.zxing.common.HybridBinarizer(source));
            MultiFormatReader reader = new MultiFormatReader();
            Result result = reader.decode(bitmap1);
            WritableArray arr = Arguments.createArray();
            arr.pushString(result.getText());
            promise.resolve(arr);
        } catch (Exception e) {
            // retry with the other binarizer and the decode hints
            if (null != source) {
                // Reached for any first-pass failure, including no code being found; the second
                // pass reuses the luminance source already built.
                try {
                    BinaryBitmap bitmap1 = new BinaryBitmap(new com.google.zxing.common.GlobalHistogramBinarizer(source));
                    MultiFormatReader reader = new MultiFormatReader();
                    Result result = reader.decode(bitmap1, hints);
                    WritableArray arr = Arguments.createArray();
                    arr.pushString(result.getText());
                    promise.resolve(arr);
                    return;
                } catch (Throwable e1) {
                }
            }
            // Reached when the image could not be loaded or both passes failed.
            promise.reject("-1", "Failed! Image can not be found or data format is not valid!");
        }
    }

    /**
     * All three cleaners always run, since each result is checked separately rather than
     * short-circuited; the promise resolves true only if every one succeeded, e.g. a failed cache
     * delete alone gives false.
     */
    @ReactMethod
    public void clearFiles(Promise promise) {
        boolean success = true;
        if (!clearFilesFolder()) {
            success = false;
        }
        if (!clearCacheFiles()) {
            success = false;
        }

        if (!clearExternalFiles()) {
            success = false;
        }
        promise.resolve(success);
    }

    /**
     * Clears only Fresco's in-memory caches, not its disk cache; any exception is swallowed and
     * nothing is reported back.
     */
    @ReactMethod
    public void clearImgCache() {
        try {
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            imagePipeline.clearMemoryCaches();
        } catch (Exception exception) {

        }
    }

    /**
     * getCurrentActivity() may be null when no activity is in front; that value is passed on
     * unchanged.
     */
    @ReactMethod
    public void clearCacheImage(Promise promise) {
        Activity context = getCurrentActivity();
        deleteImageResource(context, promise);
    }

    /**
     * Posts WhiteBackgroundRunnable to the UI thread; no reply goes to JavaScript.
     */
    @ReactMethod
    public void clearThemeBackground() {
        UiThreadUtil.runOnUiThread(new WhiteBackgroundRunnable(this));
    }

    /**
     * Hands context and promise to ClearPicCacheRunnable on BackgroundExecutor, so this method
     * never settles the promise itself.
     */
    public void deleteImageResource(final Context context, final Promise promise) {
        BackgroundExecutor.execute(new ClearPicCacheRunnable(this, context, promise));
    }

    /**
     * Deletes each top-level entry of the internal files directory except jsbundles and
     * instant-run. A missing, non-directory or unlistable directory counts as success; a failed
     * delete makes the result false, but the loop goes on with the remaining entries.
     */
    private boolean clearFilesFolder() {
        try {
            File files = getReactApplicationContext().getFilesDir();
            if (files == null) {
                return true;
            }
            if (!files.isDirectory()) {
                return true;
            }
            File[] filesList = files.listFiles();
            if (filesList == null) {
                return true;
            }
            boolean bResult = true;
            for (File singleFile : filesList) {
                String strFileName = singleFile.getName();
                // keep the JS bundles and the instant-run folder
                if ("jsbundles".equals(strFileName)) {
                    continue;
                }
                if ("instant-run".equals(strFileName)) {
                    continue;
                }
                boolean bDelete = FileUtils.delete(singleFile);
                if (!bDelete) {
                    bResult = false;
                }
            }
            return bResult;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same scheme as clearFilesFolder for the internal cache directory, with no entries kept.
     */
    private boolean clearCacheFiles() {
        try {
            File cacheFolder = getReactApplicationContext().getCacheDir();
            if (cacheFolder == null) {
                return true;
            }
            if (!cacheFolder.isDirectory()) {
                return true;
            }
            File[] filesList = cacheFolder.listFiles();
            if (filesList == null) {
                return true;
            }
            boolean bResult = true;
            for (File singleFile : filesList) {
                boolean bDelete = FileUtils.delete(singleFile);
                if (!bDelete) {
                    bResult = false;
                }
            }
            return bResult;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same scheme for the external files directory; getExternalFilesDir returns null when shared
     * storage is unavailable, which counts as success.
     */
    private boolean clearExternalFiles() {
        try {
            File files = getReactApplicationContext().getExternalFilesDir(null);
            if (files == null) {
                return true;
            }
            if (!files.isDirectory()) {
                return true;
            }
            File[] filesList = files.listFiles();
            if (filesList == null) {
                return true;
            }
            boolean bResult = true;
            for (File singleFile : filesList) {
                boolean bDelete = FileUtils.delete(singleFile);
                if (!bDelete) {
                    bResult = false;
                }
            }
            return bResult;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Deletes depth first, children before their directory, because File.delete removes a
     * directory only when it is empty; results of each delete are ignored.
     */
    final void deleteFile(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                deleteFile(files[i]);
            }
            file.delete();
        } else if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Sends the user to the home screen, moving this app to the background; resolves false when
     * there is no current activity or starting the intent throws.
     */
    @ReactMethod
    public void callHomeKey(Promise promise) {
        try {
            Activity context = getCurrentActivity();
            if (context == null) {
                promise.resolve(false);
                return;
            }
            Intent intent = new Intent(Intent.ACTION_MAIN); // 设置Action动作
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 设置Flag动作
            intent.addCategory(Intent.CATEGORY_HOME); // 设置Category动作
            context.startActivity(intent);  // 执行动作
            promise.resolve(true);
        } catch (Exception e) {
            e.printStackTrace();
            promise.resolve(false);
        }
    }

    /**
     * Ends the process at once with status 0; no reply reaches JavaScript.
     */
    @ReactMethod
    public void exitApp() {
        System.exit(0);
    }

    /**
     * Returns the app label, or null for system apps and for any exception, including one thrown
     * while converting or saving the icon; the label doubles as the icon file name.
     */
    private String getAppNameAndSaveBitmap(String packageName) {
        try {
            PackageManager packageManager = getReactApplicationContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                return null;
            }
            String strName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
            // drawableToBitmap gives null when no icon was found; if the icon file does not exist
            // yet, that null bitmap throws inside saveBitmap and this method returns null.
            Bitmap pic = drawableToBitmap(getIconFromPackageName(packageName));
            saveBitmap(pic, strName + ".png", Bitmap.CompressFormat.PNG);
            return strName;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns a BitmapDrawable's own bitmap directly; other drawables are drawn at intrinsic size,
     * where a size of -1 (no intrinsic size, e.g. a ColorDrawable) becomes 1, giving a 1x1 bitmap.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null)
            return null;
        // Non-bitmap drawables such as adaptive or vector icons are drawn onto a new bitmap.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 1;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 1;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Saves under <external storage>/vv/GameIcons/<picName> at quality 100, which PNG ignores as
     * lossless. mkdir creates only the last folder, so the vv folder must already exist; an
     * existing file is kept and not rewritten, and a name resolving outside the folder is skipped.
     */
    public void saveBitmap(Bitmap bitmap, String picName, Bitmap.CompressFormat format) {
        String filePathName = Environment.getExternalStorageDirectory() + "/vv/GameIcons";
        File folder = new File(filePathName);
        if (!folder.exists()) {
            if (!folder.mkdir()) {
                return;
            }
        }

        File imagePathFile = new File(folder, picName);
        try {
            if (!isInsideFolder(folder, imagePathFile)) {
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        if (imagePathFile.exists()) {
            return;
        }

        FileOutputStream fos;
        try {
            fos = new FileOutputStream(imagePathFile);
            bitmap.compress(format, 100, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares canonical paths, so .. segments and symlinks are resolved first; the trailing
     * separator stops a sibling with the same prefix from matching, e.g. /a/icons2/x against
     * /a/icons. A file equal to the folder itself does not count as inside.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath();
        String target = file.getCanonicalPath();
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * Looks in the package's own resources at decreasing dpi values, highest first, and returns
     * the first non-null drawable. If none is found or the package context cannot be created, it
     * falls back to PackageManager.loadIcon, and returns null only for an unknown package.
     */
    public Drawable getIconFromPackageName(String packageName) {
        PackageManager packageManager = reactContext.getPackageManager();
        // getDrawableForDensity exists from API 15, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            try {
                PackageInfo pkgInfo = packageManager.getPackageInfo(packageName, 0);
                Context otherContext = reactContext.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
                int[] densities = {640, 480, 320, 240, 213};
                for (int density : densities) {
                    try {
                        Drawable drawIcon = otherContext.getResources().getDrawableForDensity(
                                pkgInfo.applicationInfo.icon, density);
                        if (drawIcon != null) {
                            return drawIcon;
                        }
                    } catch (Resources.NotFoundException e) {
                    }
                }
            } catch (Exception e) {
            }
        }

        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        return applicationInfo.loadIcon(packageManager);
    }

    /**
     * Copies a JS object into a Bundle key by key: strings and booleans as they are, numbers as
     * int when whole and double otherwise, nested objects as child Bundles, and arrays through
     * readableArrayToBundle. Null values and empty arrays are left out, while an empty nested
     * object becomes an empty Bundle.
     */
    private static Bundle readableMapToBundle(ReadableMap rMap) {
        if (rMap == null) {
            return null;
        }
        ReadableMapKeySetIterator keyIter = rMap.keySetIterator();
        if (keyIter == null) {
            return null;
        }

        Bundle bundle = new Bundle();
        String strKey;
        ReadableType rType;
        while (keyIter.hasNextKey()) {
            strKey = keyIter.nextKey();
            rType = rMap.getType(strKey);
            if (rType == null) {
                continue;
            }

            if (ReadableType.String.equals(rType)) {
                bundle.putString(strKey, rMap.getString(strKey));
            } else if (ReadableType.Boolean.equals(rType)) {
                bundle.putBoolean(strKey, rMap.getBoolean(strKey));
            } else if (ReadableType.Number.equals(rType)) {
                double fDVal = rMap.getDouble(strKey);
                int iVal = rMap.getInt(strKey);
                // Whole-number check: 3.0 gives getInt 3 and difference 0, stored as int 3; 2.5
                // gives getInt 2 and difference 0.5, stored as double 2.5.
                if (fDVal - iVal == 0) {
                    bundle.putInt(strKey, iVal);
                } else {
                    bundle.putDouble(strKey, fDVal);
                }
            } else if (ReadableType.Map.equals(rType)) {
                Bundle childBundle = readableMapToBundle(rMap.getMap(strKey));
                if (childBundle != null) {
                    bundle.putBundle(strKey, childBundle);
                }
            } else if (ReadableType.Array.equals(rType)) {
                Bundle childBundle = readableArrayToBundle(rMap.getArray(strKey));
                if (childBundle != null) {
                    bundle.putBundle(strKey, childBundle);
                }
            }
        }

        return bundle;
    }

    /**
     * Turns an array into a Bundle keyed by index strings "0", "1" and so on; a null or empty
     * array gives null, so the caller omits it. Null elements get no entry and leave a gap, e.g.
     * ["a", null, 2] becomes {"0": "a", "2": 2}.
     */
    private static Bundle readableArrayToBundle(ReadableArray rArray) {
        if (rArray == null) {
            return null;
        }
        int iCount = rArray.size();
        if (iCount <= 0) {
            return null;
        }

        Bundle bundle = new Bundle();
        String strValK;
        ReadableType rType;
        for (int i = 0; i < iCount; i++) {
            strValK = String.valueOf(i);
            rType = rArray.getType(i);

            if (ReadableType.String.equals(rType)) {
                bundle.putString(strValK, rArray.getString(i));
            } else if (ReadableType.Boolean.equals(rType)) {
                bundle.putBoolean(strValK, rArray.getBoolean(i));
            } else if (ReadableType.Number.equals(rType)) {
                double dVal = rArray.getDouble(i);
                int iVal = rArray.getInt(i);
                if (dVal - iVal == 0) {
                    bundle.putInt(strValK, iVal);
                } else {
                    bundle.putDouble(strValK, dVal);
                }
            } else if (ReadableType.Map.equals(rType)) {
                Bundle mapBundle = readableMapToBundle(rArray.getMap(i));
                if (mapBundle != null) {
                    bundle.putBundle(strValK, mapBundle);
                }
            } else if (ReadableType.Array.equals(rType)) {
                Bundle childBundle = readableArrayToBundle(rArray.getArray(i));
                if (childBundle != null) {
                    bundle.putBundle(strValK, childBundle);
                }
            }
        }

        return bundle;
    }

    @ReactMethod
    public void isApkCanInstall(String path, Promise promise) {
        try {
            String filePath = path.startsWith("file://") ? path.replaceFirst("file://", "") : path;
            PackageManager pm = getReactApplicationContext().getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(filePath, 1);
            if (info != null) {
                promise.resolve(true);
            } else {
                promise.resolve(false);
            }
        } catch (Exception e) {
            promise.resolve(false);
        }
    }

    /**
     * Same check for installApp, without the prefix stripping; returns true without checking when
     * no application context is available, and false on any exception.
     */
    private static boolean isApkCanInstall(String path) {
        try {
            if (MainApplication.getAppContext() == null) {
                return true;
            }
            PackageManager pm = MainApplication.getAppContext().getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(path, 1);
            if (info != null) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
