/*
 * Hands data that other code stored in two private SharedPreferences files to JavaScript through
 * callbacks. getSchemeData returns the query part of a stored URL, and getPushData returns two
 * stored strings. After a successful read, each method clears its whole preference file, so a
 * second call returns empty strings until the data is written again.
 */
package com.lantanex.app.lanlan.modules;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;

@ReactModule(name = "SchemeDataModule")
public class SchemeDataModule extends ReactContextBaseJavaModule {
    private static final String TAG = "ReactNativeJS";

    public SchemeDataModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "SchemeDataModule";
    }

    private Callback mCallback;

    @ReactMethod
    public void getSchemeData(final Callback callback) {
        mCallback = callback;
        String preferenceName = "schemeData";
        String schemerMsg = "schemeData";
        final SharedPreferences sp = this.getReactApplicationContext().getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        // A missing or empty entry is answered with "" at once and leaves the preference file
        // untouched.
        String urlstr = sp.getString(schemerMsg, "");

        if (urlstr.equals("")) {
            callback.invoke("");
            return;
        }
        Uri uri = Uri.parse(urlstr);
        String resultStr = "";
        if (uri != null) {
            if(uri.getQuery() != null) {
                resultStr = uri.getQuery();
            }
        }
        // Clearing runs whether or not a query was found, so the stored URL is handed out at most
        // once.
        sp.edit().clear().apply();//清除数据
        if (resultStr.equals("") == false) {
            callback.invoke(resultStr);
        }
        else {
            callback.invoke(resultStr);
        }
    }

    @ReactMethod
    public void getPushData(final Callback callback) {
        String preferenceName = "pushSchemeData";
        String schemerMsg = "content";
        String schemerMsg2 = "extend";
        final SharedPreferences sp = this.getReactApplicationContext().getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        String urlstr = sp.getString(schemerMsg, "");
        String urlstr2 = sp.getString(schemerMsg2, "");
        Log.i(TAG, "=======================getPushData : urlstr: " + urlstr2 );

        //清除数据
        sp.edit().clear().apply();
        // Values arrive in JavaScript as (content, extend), each "" when absent.
        callback.invoke(urlstr, urlstr2);
    }
}
