/*
 * Hosts the React Native screen and records launch data from two sources into SharedPreferences:
 * deep-link intents go to "schemeData" and push intents go to "pushSchemeData". Both are recorded
 * when the activity is created and again on each new intent. During onCreate it also applies the
 * Umeng share settings, registers an OkHttp client factory that the React Native network module
 * builds its clients from, and clears the system UI flags so the status bar shows. Push receivers
 * for other vendors either launch this activity with "content" and "extend" extras or write the
 * same preference keys directly.
 */
package com.lantanex.app.lanlan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.facebook.react.modules.network.OkHttpClientFactory;
import com.facebook.react.modules.network.OkHttpClientProvider;
import com.facebook.react.modules.network.ReactCookieJarContainer;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.lantanex.app.lanlan.lifecycle.Logger;
import core.navigation.PermissionActivity;

import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import okhttp3.OkHttpClient;

public class MainActivity extends PermissionActivity {
    private static final String TAG = "ReactNativeJS";
    private final int requestCode = 1111;
    
    /**
     * Reads "content" and "extend" extras. When "extend" is empty, it falls back to an "ext"
     * string in the extras bundle. Nothing is written unless content is non-empty. An empty extend
     * leaves any earlier stored "extend" value in place, and content always overwrites the old
     * one.
     */
    private void savePushData(Intent intent) {
        if (null == intent) {
            return;
        }

        String content = intent.getStringExtra("content");
        String extend = intent.getStringExtra("extend");
        if(TextUtils.isEmpty(extend)) {
            Bundle extras = intent.getExtras();
            if (extras != null) extend = extras.getString("ext");
        }
        Logger.debug(TAG, "=======================savePushData content : " + content);
        Logger.debug(TAG, "=======================savePushData extend : " + extend);
        if (null != content && !content.equals("")) {
            SharedPreferences.Editor editor = getSharedPreferences("pushSchemeData",MODE_PRIVATE).edit();
            editor.putString("content", content);
            if (null != extend && !extend.equals("")) {
                editor.putString("extend", extend);
            }
            // commit writes synchronously, so the values are persisted before the method returns.
            editor.commit();
        }
    }

    /**
     * Acts only on ACTION_VIEW intents that carry a data URI. The whole URI string is stored under
     * "schemeData", replacing any earlier value. Other actions, and a null URI, store nothing.
     */
    private void saveSchemeData(Intent intent) {
        if (null == intent) {
            return;
        }
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (null == uri) {
                return;
            }
            SharedPreferences.Editor editor = getSharedPreferences("schemeData", MODE_PRIVATE).edit();
            editor.putString("schemeData", uri.toString());
            editor.commit();
        }
    }

    /**
     * The builder is static and created lazily. The first call to createNewNetworkModuleClient
     * creates it, and every later call builds a new client from that same builder, so all clients
     * share its settings. A timeout of 0 means no timeout in OkHttp, so connect, read and write
     * never time out. Cookies go through React Native's cookie jar container.
     */
    static class OkHttpClientFactoryImpl implements OkHttpClientFactory {
        static OkHttpClient.Builder builder;

        private OkHttpClientFactoryImpl() {}

        @Override
        public OkHttpClient createNewNetworkModuleClient() {

            if (builder == null) {
                // 创建OkHttpClient
                builder = new OkHttpClient.Builder()
                        .connectTimeout(0, TimeUnit.MILLISECONDS)
                        .readTimeout(0, TimeUnit.MILLISECONDS)
                        .writeTimeout(0, TimeUnit.MILLISECONDS)
                        .cookieJar(new ReactCookieJarContainer());
            }

            return builder.build();
        }
    }

    /**
     * 初始化OkHttpClient
     */
    private static void initOkHttpClient(){
        // Must run before the network module asks for a client so that the module uses this
        // factory. It is called from onCreate.
        OkHttpClientProvider.setOkHttpClientFactory(new OkHttpClientFactoryImpl());
    }

    /**
     * 生成使用系统默认证书校验的ssl 过程
     */
    private static SSLSocketFactory createTrustAllSocketFactory(){
        // If getting or initialising the TLS context throws, the exception is only printed and
        // null is returned. Passing null trust managers to init makes the context use the platform
        // defaults.
        SSLSocketFactory ssFactory = null;
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");

            // Use the platform's default trust managers
            sslContext.init(null, (TrustManager[]) null, new SecureRandom());

            // Create an ssl socket factory with the default trust managers
            ssFactory = sslContext.getSocketFactory();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return ssFactory;
    }


    /**
     * 显示状态栏
     */
    private void resetSystemUiVisibility(){
        View decorView = getWindow().getDecorView();

        // SYSTEM_UI_FLAG_VISIBLE is 0, so this clears every system UI flag that was set before.
        int uiOptions = View.SYSTEM_UI_FLAG_VISIBLE;

        decorView.setSystemUiVisibility(uiOptions);
    }


    @Override
    protected void createSplashLayout() {
        // The splash is a blank transparent view, so nothing is drawn over the window background
        // while React Native loads.
        View splash = new View(this);
        splash.setBackgroundColor(Color.TRANSPARENT);
        setContentView(splash);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate runs first. After that, the launch intent is checked for deep-link
        // data and for push data.
        super.onCreate(savedInstanceState);

        // 处理启动场景 Intent.ACTION_VIEW
        saveSchemeData(getIntent());

        // 处理推送场景
        savePushData(getIntent());

        //友盟分享配置
        UMShareConfig umShareConfig = new UMShareConfig();
        umShareConfig.isNeedAuthOnGetUserInfo(false);
        umShareConfig.isOpenShareEditActivity(false);
        umShareConfig.setSinaAuthType(2);
        UMShareAPI.get(this).setShareConfig(umShareConfig);

        // 初始化OkHttpClient
        initOkHttpClient();

        resetSystemUiVisibility();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Applies the same two saves to the incoming intent, so a deep link or push tap that
        // arrives while the activity exists is also recorded.
        super.onNewIntent(intent);

        saveSchemeData(intent);
        savePushData(intent);
    }

    //友盟App授权
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Umeng writes its authorisation callback state into the same bundle after the base class
        // has saved its own.
        super.onSaveInstanceState(outState);
        //友盟App授权等回调
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    private void fixWebView28() {}

    private void noOpHook() {}

}
