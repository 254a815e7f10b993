/*
 * Saves launch data to preferences: the URI of a view intent goes to schemeData, and push content
 * and extend extras go to pushSchemeData. This happens when the activity is created and again
 * whenever a new intent reaches the running activity. onCreate also configures sharing and
 * installs an OkHttp factory with a cookie jar, and on Huawei devices it starts the push
 * connection and the token request.
 */
package com.tormevex.app.client;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.facebook.react.modules.network.OkHttpClientFactory;
import com.facebook.react.modules.network.OkHttpClientProvider;
import com.facebook.react.modules.network.ReactCookieJarContainer;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class MainActivity extends g.t.c_2 {
    private final int requestCode = 1111;
    private static final String TAG = "ReactNativeJS";

    /**
     * Writes nothing unless content is non-empty; a missing or empty extend keeps the extend
     * stored before, such as one saved by the push receiver.
     */
    private void savePushData(Intent intent) {
        if (intent != null) {
            String content = intent.getStringExtra("content");
            String ext = intent.getStringExtra("extend");
            if (content != null && (!content.equals(""))) {
                SharedPreferences preferences = getSharedPreferences("pushSchemeData", 0);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("content", content);
                if (ext != null && (!ext.equals(""))) {
                    editor.putString("extend", ext);
                }
                // commit writes synchronously, so the values are stored before the method returns.
                editor.commit();
            }
        }
    }

    private void saveSchemeData(Intent intent) {
        // Only ACTION_VIEW intents that carry data are saved, and each one replaces the previous
        // URI.
        if(null != intent && Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (null == uri) {
                return;
            }
            SharedPreferences preferences = getSharedPreferences("schemeData", 0);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("schemeData", uri.toString());
            editor.commit();
        }
    }

    private static void setupHttpClientFactory() {
        OkHttpClientProvider.setOkHttpClientFactory(new NetworkClientFactory());
    }

    // 实现 OkHttpClientFactory 类
    private static class NetworkClientFactory implements OkHttpClientFactory {

        /**
         * Static and built only once, so every client created later shares the same settings.
         */
        static OkHttpClient.Builder clientBuilder = null;

        @Override
        public OkHttpClient createNewNetworkModuleClient() {

            if (clientBuilder == null) {
                // In OkHttp a timeout of 0 means no timeout, so connects, reads and writes may
                // wait indefinitely.
                clientBuilder = new OkHttpClient.Builder()
                        .connectTimeout(0, TimeUnit.MILLISECONDS)
                        .readTimeout(0,TimeUnit.MILLISECONDS)
                        .writeTimeout(0,TimeUnit.MILLISECONDS)
                        .cookieJar(new ReactCookieJarContainer());
            }

            return clientBuilder.build();
        }
    };

    private void requestHuaweiPushToken() {

        /**
         * Huawei HMS 获取推送的token
         */
        g.n.a.a.a.a_2.f_2.a(new g.n.a.a.a.e.g.e_2() {
            @Override
            public void onResult(int rst) {
                Log.i(TAG, "huawei push get token result code: " + rst);
            }
        });
    }


    private void connectHms() {
        // Lower-casing with a fixed English locale makes the match independent of the device
        // language.
        String manufacturer = Build.MANUFACTURER.toLowerCase(Locale.ENGLISH);
        if (manufacturer.contains("huawei")) {
            /**
             * Huawei HMS链接，用来获取PUSH Token
             */
            g.n.a.a.a.a_2.a(this, new com.huawei.android.hms.agent.common.s.b_2() {
                @Override
                public void a(int rst) {
                    Log.i(TAG, "huawei push HMS connect end:" + rst);
                }
            });
            // Called right after the connect request, not from its callback.
            requestHuaweiPushToken();
        }
    }

    private void setSystemUiVisible() {
        View decorView = getWindow().getDecorView();
        // A value of 0 clears every visibility flag, so the status and navigation bars stay shown.
        int uiOptions = 0;
        decorView.setSystemUiVisibility(uiOptions);
    }

    // Sets a plain transparent view as the activity's content
    @Override
    protected void c() {
        View view = new View(this);
        view.setBackgroundColor(Color.TRANSPARENT);

        setContentView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "====================MainActivity===onCreate : onCreate");

        super.onCreate(savedInstanceState);

        // Both run on the launching intent here and again in onNewIntent for later intents, so
        // data arriving by either path is saved.
        saveSchemeData(getIntent());
        savePushData(getIntent());

        UMShareConfig umShareConfig;
        umShareConfig = new UMShareConfig();
        umShareConfig.isNeedAuthOnGetUserInfo(false);
        umShareConfig.isOpenShareEditActivity(false);
        umShareConfig.setSinaAuthType(2);

        UMShareAPI.get(this).setShareConfig(umShareConfig);

        // Replaces the factory that the network module uses when it creates its HTTP client.
        setupHttpClientFactory();

        connectHms();
        setSystemUiVisible();
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "=====================MainActivity==onDestroy : onDestroy");

        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent){
        super.onNewIntent(intent);

        // onCreate does not run again for an intent delivered to an activity that is already
        // running, so without these calls that intent would not be saved.
        saveSchemeData(intent);
        savePushData(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "=====================MainActivity==onDestroy : onPause");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        // Also passes the saved state to the sharing library.
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }
}
