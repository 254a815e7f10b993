/*
 * Sends payment orders as signed form POSTs through one shared OkHttp client, and offers a
 * separate fire-and-forget GET helper. postPayOrder takes the appKey out of the parameter map and
 * builds a signature from the remaining parameters plus that key. It then posts the fixed set of
 * fields and hands the asynchronous result to a PayResponseCallback. The client's LogInterceptor
 * logs each exchange and rebuilds the response body it consumed.
 */
package com.lantanex.app.lanlan.lifecycle;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 支付模块
 */
public class PayClient {

    /**
     * Created lazily by getInstance on first use.
     */
    public static PayClient instance;

    private OkHttpClient httpClient;

    private PayClient() {
        httpClient = new OkHttpClient.Builder()
                .addInterceptor(new LogInterceptor())
                .build();
    }

    public static PayClient getInstance() {
        if (instance == null) {
            instance = new PayClient();
        }
        return instance;
    }

    public void postPayOrder(String url, Map<String, String> paramsMap, final PayCallback callback) {
        String appKey = paramsMap.remove("appKey");
        // Removing appKey from the caller's map keeps it out of buildQueryString, so it appears
        // only as the suffix of the signed text and is never sent as a field.
        FormBody formBody = new FormBody.Builder()
                .add("appId", paramsMap.get("appId"))
                .add("deviceId", paramsMap.get("deviceId"))
                .add("deviceType", paramsMap.get("deviceType"))
                .add("mcid", paramsMap.get("mcid"))
                .add("scid", paramsMap.get("scid"))
                .add("sign", Md5Util.md5(buildQueryString(paramsMap) + appKey))
                .add("money", paramsMap.get("money"))
                .add("productId", paramsMap.get("productId"))
                .add("productName", paramsMap.get("productName"))
                .add("userId", paramsMap.get("userId"))
                .add("userName", paramsMap.get("userName"))
                .add("payChannel", paramsMap.get("payChannel"))
                .add("appName", paramsMap.get("appName"))
                .add("appPackage", paramsMap.get("appPackage"))
                .add("payInside", paramsMap.get("payInside"))
                .add("paytype", paramsMap.get("paytype"))
                .add("platformId", paramsMap.get("platformId"))
                .add("extension", paramsMap.get("extension"))
                .build();
        Log.i("httpUtils", "URL: " + buildQueryString(paramsMap));
        Request request = new Request.Builder().url(url).post(formBody).build();
        Log.i("PayModule", "params:" + request.toString());
        // The call runs on OkHttp's dispatcher threads, and the outcome reaches the PayCallback
        // only through PayResponseCallback.
        httpClient.newCall(request).enqueue(new PayResponseCallback(this, callback));

    }

    /**
     * Joins the non-empty parameters, other than sign, as name=value pairs in the map's iteration
     * order, so the map type decides the order in the signed text. For example, {a=1, b="", c=3}
     * builds "&a=1&c=3", which is trimmed to "a=1&c=3".
     */
    private static String buildQueryString(Map<String, String> params) {
        String queryString = "";
        for (String name : params.keySet()) {
            String value = params.get(name);
            if (!TextUtils.isEmpty(value) && !name.equals("sign")) {
                queryString = queryString + "&" + name + "=" + value;
            }
        }
        if (queryString.startsWith("&")) {
            queryString = queryString.substring(1);
        }
        return queryString;
    }

    /**
     * Builds a new client with 2-second connect, read and write timeouts on each call. A true
     * result only means the request was queued; the outcome arrives later on the callback.
     */
    public static boolean getAsync(String url, Callback callback) {
        OkHttpClient client;
        try {
            client = new OkHttpClient.Builder()
                    .connectTimeout(2000, TimeUnit.MILLISECONDS)
                    .readTimeout(2000, TimeUnit.MILLISECONDS)
                    .writeTimeout(2000, TimeUnit.MILLISECONDS)
                    .build();

            Request request = new Request.Builder().url(url).build();

            Call call = client.newCall(request);
            call.enqueue(callback);
        } catch (Exception e) {
            e.printStackTrace();
            // Reached when building the client or request throws, for example when Request.Builder
            // rejects a malformed URL.
            return false;
        }
        return true;
    }

    public interface PayCallback {
        void onSuccess(String responseBody);

        void onFailure(int errorCode, String msg);
    }

    /**
     * Logs the request, its form fields for POSTs, the response text and the elapsed time.
     */
    public class LogInterceptor implements Interceptor {
        public String tag = "LogInterceptor";

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            long t1 = System.currentTimeMillis();
            Response response = chain.proceed(chain.request());

            // t2 − t1 covers only chain.proceed, so reading the body below is not included in the
            // logged time.
            long t2 = System.currentTimeMillis();

            MediaType mediaType = response.body().contentType();
            // string() reads the whole body into memory and consumes it, which is why the response
            // is rebuilt from bodyString before returning.
            String bodyString = response.body().string();
            Log.d(tag, "\n");
            Log.d(tag, "----------Start----------------");
            Log.d(tag, "| " + request.toString());
            if ("POST".equals(request.method())) {
                StringBuilder sb = new StringBuilder();
                if (request.body() instanceof FormBody) {
                    FormBody body = (FormBody) request.body();
                    for (int i = 0; i < body.size(); i++) {
                        sb.append(body.encodedName(i) + "=" + body.encodedValue(i) + ",");
                    }
                    // Drops the trailing comma left by the loop above.
                    sb.delete(sb.length() - 1, sb.length());
                    Log.d(tag, "| RequestParams:{" + sb.toString() + "}");
                }
            }
            Log.d(tag, "| Response:" + bodyString);
            Log.d(tag, "----------End:" + (t2 - t1) + "毫秒----------");
            // Without the fresh body made from the saved text, later readers would get an
            // already-consumed body.
            return response.newBuilder()
                    .body(ResponseBody.create(mediaType, bodyString))
                    .build();
        }
    }
}
