/*
 * Exposes the ShanYanSDK native module to JavaScript. Each bridge method passes its Promise into
 * helper callbacks or dialog objects and hands them to the SDK through a_2.b(), so the promise is
 * settled later by those helpers and never inside these methods. doShanYanLogin and
 * doShanYanAuthentication make three SDK calls in the same order: first a dialog object built from
 * the two URLs, then the page request with two promise-holding callbacks, and last a listener.
 * startAuthentication and getPhoneInfo each make a single call with one callback.
 */
package com.lantanex.app.lanlan.modules;

import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;

import f.i.a.a_2;

import java.util.Map;

import javax.annotation.Nullable;

@ReactModule(name = "ShanYanSDK")
public class ShanYanModule extends ReactContextBaseJavaModule {
    public static final String TAG = "ShanYanModule";

    private static final String APP_ID = "YOUR_APP_ID";
    private static final String APP_KEY = "YOUR_APP_KEY";
    private static final int CMCC_SDK_REQUEST_GET_PHONE_INFO_CODE = 1111;
    private static final int CMCC_SDK_REQUEST_MOBILE_AUTH_CODE = 2222;
    private static final int CMCC_SDK_REQUEST_LOGIN_AUTH_CODE = 3333;
    private static final int STATUS_CODE_USER_BACK = 200020;
    private static final int STATUS_CODE_SUCCESS = 103000;
    private static final String CATCH_CODE = "8888";
    private static final int PERMISSIONS_REQUEST_READ_PHONE_STATE_IMPLICIT_LOGIN = 2000;// 隐式预登录请求权限
    private static final int PERMISSIONS_REQUEST_READ_PHONE_STATE_DISPLAY_LOGIN = 3000;  // 点击登录请求权限

    private static final int PERMISSIONS_REQUEST_READ_PHONE_STATE_PRE = 1000;// 预登录权限

    public ShanYanModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ShanYanSDK";
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        // Returns the parent's constants unchanged, so the module adds no constants of its own to
        // JavaScript.
        return super.getConstants();
    }


    /**
     * 关闭授权页面
     */
    @ReactMethod
    public void closeAuthPage() {
        // 调用SDK方法，关闭授权页面
        f.i.a.a_2.b().a();
    }

    /**
     * 一键登录
     *
     */
    @ReactMethod
    public void doShanYanLogin(String registerURL, String privacyURL, Promise promise) {
        // Returns right after the three SDK calls; the one promise passed in is shared by the
        // dialog and both callbacks, which are left to settle it.
        Log.e(TAG, "开始一键登录： registerURL==" + registerURL + "   privacyURL==" + privacyURL);
        //添加"其它登录方式"或"协议"的点击回调
        a_2.b().a(AuthDialogFactory.createOtherLoginDialog(getReactApplicationContext(), registerURL, privacyURL, promise), null);
        //调用拉起授权页方法，参2和3分别为两个回调
        a_2.b().a(true, new AuthPageCallback(this, promise), new OneClickLoginCallback(this, promise));
        //设置授权页事件回调监听
        a_2.b().a(new EmptyResultCallback(this));
    }

    @ReactMethod
    public void doShanYanAuthentication(String registerURL, String privacyURL, Promise promise) {
        // Same sequence as doShanYanLogin, but with the real-name dialog,
        // RealNameAuthPageCallback, AuthResultCallback and an EmptyShanYanEventCallback.
        Log.e(TAG, "开始一键认证： registerURL==" + registerURL + "   privacyURL==" + privacyURL);
        //添加"其它登录方式"或"协议"的点击回调
        a_2.b().a(AuthDialogFactory.createRealNameDialog(getReactApplicationContext(), registerURL, privacyURL, promise), null);
        //调用拉起授权页方法，参2和3分别为两个回调
        a_2.b().a(true, new RealNameAuthPageCallback(this, promise), new AuthResultCallback(this, promise));
        //设置授权页事件回调监听
        a_2.b().a(new EmptyShanYanEventCallback(this));
    }

    /**
     * 获取号码认证token
     */
    @ReactMethod
    public void startAuthentication(Promise promise) {
        // 调用SDK方法，获取授权
        f.i.a.a_2.b().a(new AuthenticationCallback(this,promise));
    }

    /**
     * 获取本机号码
     */
    @ReactMethod
    public void getPhoneInfo(Promise promise) {
        // The promise is settled by PrefetchNumberCallback, not here.
        a_2.b().a(new PrefetchNumberCallback(this, promise));
    }

}
