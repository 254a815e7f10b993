/*
 * Exposes one-tap phone-number login and authentication to JavaScript as promise methods built on
 * g.h.a.a_2.e(). doShanYanAuthentication and doShanYanLogin each make three calls in order: first
 * they pass a config from ShanYanConfigFactory, which also receives the promise. Next they
 * register two callbacks that settle the promise, and last they register a callback with an empty
 * body. The first callback rejects on any code other than 1000, and the second resolves with the
 * "token" field of its JSON result on 1000. getPhoneInfo and startAuthentication each register a
 * single callback and settle the promise from its code.
 */
package com.tormevex.app.client.modules;

import android.util.Log;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;

import java.util.Map;

import javax.annotation.Nullable;

import org.json.JSONObject;

@ReactModule(name = ShanYanModule.NAME)
public class ShanYanModule extends ReactContextBaseJavaModule {
  public static final String TAG = "ShanYanModule";
  public static final String NAME = "ShanYanSDK";
  private static final String APP_ID = "YOUR_APP_ID";
  private static final String APP_KEY = "YOUR_APP_KEY";

  private static final int STATUS_CODE_SUCCESS = 103000;
  private static final int STATUS_CODE_USER_BACK = 200020;
  private static final String CATCH_CODE = "8888";

  private static final int PERMISSIONS_REQUEST_READ_PHONE_STATE_PRE = 1000;
  private static final int PERMISSIONS_REQUEST_READ_PHONE_STATE_IMPLICIT_LOGIN = 2000;
  private static final int PERMISSIONS_REQUEST_READ_PHONE_STATE_DISPLAY_LOGIN = 3000;
  private static final int CMCC_SDK_REQUEST_GET_PHONE_INFO_CODE = 1111;
  private static final int CMCC_SDK_REQUEST_MOBILE_AUTH_CODE = 2222;
  private static final int CMCC_SDK_REQUEST_LOGIN_AUTH_CODE = 3333;


  private AuthnHelper mAuthHelper;

  public ShanYanModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  @ReactMethod
  public void closeAuthPage(){
    g.h.a.a_2.e().a();
  }

  @ReactMethod
  public void doShanYanAuthentication(String registerURL,String privacyURL,Promise promise){
    // Logs both URLs before the config is built from them.
    Log.e(TAG, "开始一键认证： registerURL==" + registerURL+"   privacyURL=="+privacyURL);
    g.h.a.a_2.e().a(ShanYanConfigFactory.createAuthConfig(getReactApplicationContext(),registerURL,privacyURL,promise), null);
    // In this first callback only failure settles the promise; code 1000 leaves it open for the
    // following callback.
    g.h.a.a_2.e().a(true, new g.h.a.i.h_2() {
      @Override
      public void a(int code, String result) {
        Log.e(TAG, "一键认证授权页拉起结果： code==" + code + "   result==" + result);
        if(code != 1000){
          promise.reject(""+code,result);
        }
      }
    }, new g.h.a.i.g_2() {
      @Override
      public void a(int code, String result) {
        // the result carries the login token, so only the code is logged
        Log.e(TAG, "一键认证结果： code==" + code);

        try {
          // On code 1000 the result is parsed as JSON, and optString yields "" when "token" is
          // absent, so a resolved empty string means there was no token field. For example,
          // {"token":"abc"} resolves "abc".
          if (code == 1000) {
            JSONObject j = new JSONObject(result);
            promise.resolve(j.optString("token"));
          }else{
            promise.reject(""+code,result);
          }
        } catch (Exception e) {
          // A result that is not valid JSON lands here and rejects with CATCH_CODE "8888" instead
          // of the SDK code.
          promise.reject(CATCH_CODE,e.toString());
        }
      }
    });
    g.h.a.a_2.e().a(new g.h.a.i.a_2() {
      @Override
      public void a(int code, int uiConfig, String response) {

      }
    });
  }

  @ReactMethod
  public void doShanYanLogin(String registerURL,String privacyURL,Promise promise) {
    Log.e(TAG, "开始一键登录： registerURL==" + registerURL+"   privacyURL=="+privacyURL);
    g.h.a.a_2.e().a(ShanYanConfigFactory.createLoginConfig(getReactApplicationContext(), registerURL,privacyURL, promise), null);
    g.h.a.a_2.e().a(true, new g.h.a.i.h_2() {
      @Override
      public void a(int code, String result) {
        Log.e(TAG, "授权页拉起结果： code==" + code + "   result==" + result);
        if(code != 1000){
          promise.reject(""+code,result);
        }
      }
    }, new g.h.a.i.g_2() {
      @Override
      public void a(int code, String result) {
        // the result carries the login token, so only the code is logged
        Log.e(TAG, "一键登录结果： code==" + code);
        try {
          if (code == 1000) {
            JSONObject j = new JSONObject(result);
            promise.resolve(j.optString("token"));
          }else{
            // Unlike the authentication flow, this flow rejects with the fixed code "66666" for
            // both a non-1000 code and a parse failure, so the SDK code survives only in the log.
            promise.reject("66666",result);
          }
        } catch (Exception e) {
          promise.reject("66666",e.toString());
        }
      }
    });
    g.h.a.a_2.e().a(new g.h.a.i.a_2() {
      @Override
      public void a(int code, int uiConfig, String response) {

      }
    });
  }


  @Override
  @Nullable
  public Map<String, Object> getConstants() {
    return super.getConstants();
  }


  @ReactMethod
  public void getPhoneInfo(Promise promise){
    g.h.a.a_2.e().a(new g.h.a.i.d_2() {
      @Override
      public void a(int code, String result) {
        Log.e(TAG, "预取号： code==" + code + "   result==" + result);
        // Only code 1022 counts as success, and it resolves the string "1" rather than the result;
        // every other code rejects with the code as a string and the raw result.
        if(code == 1022){
          promise.resolve("1");
        }else{
          promise.reject(""+code,result);
        }
      }
    });
  }


  @ReactMethod
  public void startAuthentication(Promise promise) {
    g.h.a.a_2.e().a(new g.h.a.i.c_2() {
      @Override
      public void a(int code, String result) {
        // the result carries the login token, so only the code is logged
        Log.e(TAG, "一键登录结果： code==" + code);
        try {
          // This callback treats 2000 as success, not the 1000 used by the two flows above; parse
          // failures reject with "8888".
          if (code == 2000) {
            JSONObject j = new JSONObject(result);
            promise.resolve(j.optString("token"));
          }else{
            promise.reject(""+code,result);
          }
        } catch (Exception e) {
          promise.reject(CATCH_CODE,e.toString());
        }
      }
    });
  }
}
