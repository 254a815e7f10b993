/*
 * Applies a binary patch to the app's JavaScript bundle in internal storage, checking MD5 hashes
 * before and after. patch works on temp_main.jsbundle and first copies it from main.jsbundle if it
 * does not exist. It then checks the old hash, calls PatchUtils.patch with the copy, a .new path
 * and patchPath, checks the new file's hash, and renames the new file over the copy. The promise
 * resolves -1 if any step fails, and otherwise with PatchUtils' return value.
 */
package com.tormevex.app.client.modules;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.tormevex.app.client.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Map;

@ReactModule(name = "PatchModule")
public class PatchModule extends ReactContextBaseJavaModule {


    public PatchModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public Map<String, Object> getConstants() {
        return MapBuilder.newHashMap();
    }

    @ReactMethod
    public void patch(String oldMd5, String newMd5, String patchPath, Promise promise) {
        //copy old file
        File fileRes = getReactApplicationContext().getFilesDir();
        // The working copy survives between calls, so once it exists, later patches apply to it
        // rather than to main.jsbundle.
        File copyFile = new File(fileRes, "temp_main.jsbundle");
        if (!copyFile.exists()) {
            File originFile = new File(fileRes, "main.jsbundle");
            try {
                FileUtils.copyFile(originFile, copyFile);
            } catch (Exception e) {
                e.printStackTrace();
                promise.resolve(-1);
                return;
            }
        }
        String oldActual = md5(copyFile);
        // Hashes are compared ignoring case; an unreadable file or a mismatch stops before
        // patching and leaves the copy untouched.
        if (oldActual == null || !oldActual.equalsIgnoreCase(oldMd5)) {
            promise.resolve(-1);
            return;
        }
        File newFile = new File(fileRes, "temp_main.jsbundle.new");
        // Success is judged by the new file's hash and the rename, not by this result code.
        int result = PatchUtils.patch(copyFile.getAbsolutePath(), newFile.getAbsolutePath(), patchPath);
        String newActual = md5(newFile);
        // On a hash mismatch or a failed rename, the .new file is deleted so the next attempt
        // starts fresh.
        if (newActual == null || !newActual.equalsIgnoreCase(newMd5) || !newFile.renameTo(copyFile)) {
            newFile.delete();
            promise.resolve(-1);
            return;
        }
        promise.resolve(result);
    }

    /**
     * Streams the file in 8 KB chunks and returns 32 lowercase hex characters; any error,
     * including a missing file, returns null, which patch treats as a mismatch.
     */
    private static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // %02x keeps leading zeros, so byte 0x0a becomes "0a" and not "a".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getName() {
        return "PatchModule";
    }
}
