/*
 * Lets JavaScript read and write an encrypted list of accounts kept in one file on external
 * storage. The read creates an empty file when it is missing and resolves the decrypted text, or
 * false when there is nothing to decrypt or any step fails. The write works only on an existing
 * file, so the read must have created it first. It decrypts the current JSON array, replaces or
 * adds the entry for the given account, encrypts the array again and writes it back. Exported
 * constants give the key names used in each entry.
 */
package com.lantanex.app.lanlan.helper;

import android.os.Environment;
import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;

import com.lantanex.app.lanlan.lifecycle.FileUtils;
import com.lantanex.app.lanlan.lifecycle.InfoCipher;

import java.io.File;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@ReactModule(name = "GameUtilModule")
public class GameUtilModule extends ReactContextBaseJavaModule {
    private static final String TAG = "ReactNativeJS";
    private ReactApplicationContext reactContext;

    public GameUtilModule(ReactApplicationContext context) {
        super(context);
        reactContext = context;
    }

    @ReactMethod
    public void getAccontInfos(Promise promise) {
        String fileName = Environment.getExternalStorageDirectory() + "/vv/common.info.vv";
        File file = new File(fileName);
        try {
            // Creating the file means a first read resolves false, because the new file is empty,
            // but a later write can then succeed.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            String text = FileUtils.read(file);
            InfoCipher cipher = new InfoCipher();
            String decryptStr = null;
            if(!TextUtils.isEmpty(text)){
                decryptStr = cipher.decrypt(text);
            }
            // Covers both an empty file and a decrypt that returns null, so the caller gets false
            // instead of a string.
            if(decryptStr == null){
                promise.resolve(false);
                return;
            }
            promise.resolve(decryptStr);
        } catch (Exception e) {
            e.printStackTrace();
            promise.resolve(false);
        }
    }


    public static final String ACCOUNT_KEY = "account";
    public static final String AVATAR_KEY = "avatar";

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = MapBuilder.newHashMap();
        constants.put("ACCOUNT_KEY", ACCOUNT_KEY);
        constants.put("AVATAR_KEY", AVATAR_KEY);
        return constants;
    }

    @ReactMethod
    public void writeAccontInfos(String account, String avatar, Promise promise) {
        String fileName = Environment.getExternalStorageDirectory() + "/vv/common.info.vv";
        File file = new File(fileName);
        // A missing file is not created here; the write resolves false and stores nothing.
        if(!file.exists()){
            promise.resolve(false);
            return;
        }
        try {
            String text = FileUtils.read(file);
            InfoCipher cipher = new InfoCipher();
            // An empty file counts as an empty list, so the first write stores a one-entry array.
            String decryptStr = "[]";
            if(!TextUtils.isEmpty(text)){
                decryptStr = cipher.decrypt(text);
            }
            JSONArray olds = new JSONArray(decryptStr);
            LinkedList<JSONObject> list = new LinkedList<>();
            for (int i = 0; i < olds.length(); i++) {
                JSONObject obj = olds.getJSONObject(i);
                // Drops entries whose account is missing or empty, and any entry for the same
                // account, so that account moves to the end; for example [a, b] written with a
                // becomes [b, a].
                if(!TextUtils.isEmpty(obj.optString("account")) && !obj.getString("account").equals(account)){
                    list.addLast(obj);
                }
            }

            JSONObject newObj = new JSONObject();
            newObj.put(ACCOUNT_KEY, account);
            newObj.put(AVATAR_KEY, avatar);
            list.addLast(newObj);
            JSONArray newArray = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                newArray.put(i, list.get(i));
            }
            String newStr = newArray.toString();
            String encrypt = cipher.encrypt(newStr);
            FileUtils.write(file, encrypt, false);
        } catch (Exception e) {
            e.printStackTrace();
            // Any read, decrypt, JSON or write failure resolves false rather than rejecting the
            // promise.
            promise.resolve(false);
            return;
        }
        promise.resolve(true);
    }

    @Override
    public String getName() {
        return "GameUtilModule";
    }
}
