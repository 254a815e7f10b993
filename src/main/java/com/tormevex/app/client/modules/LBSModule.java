/*
 * Bridges the Tencent location SDK to JavaScript. initSystem obtains the shared
 * TencentLocationManager and sets GCJ02 coordinates, startLBS registers this module as the
 * listener and resolves a mapped status code, and stopLBS unregisters it. Fixes arrive in
 * onLocationChanged and status changes in onStatusUpdate, and both are pushed to JavaScript as
 * "onLocationNotify" device events whose "state" field tells them apart: 1 for a fix, 2 to 4 for
 * status. initSystem must run before startLBS, because mLocationManager is only set there.
 */
package com.tormevex.app.client.modules;

import android.os.Build;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.util.Map;

@ReactModule(name = "LBSModule")
public class LBSModule extends ReactContextBaseJavaModule implements TencentLocationListener {

    private static final String TAG = "LBSModule";

    /**
     * Set only by initSystem and null until then; startLBS and stopLBS both depend on it.
     */
    private TencentLocationManager mLocationManager;
    //详细定位
    public static String ADDRESS;
    //省份
    public static String PROVINCE;
    //城市
    public static String CITY;
    //区县
    public static String DISTRIC;
    //乡镇
    public static String TOWN;
    //村
    public static String VILLAGE;
    //街道
    public static String STREET;
    //街道号码
    public static String STREETNO;
    //日志段
    public static StringBuilder sb;

    public LBSModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Emits to JavaScript listeners through RCTDeviceEventEmitter; any exception is printed and
     * dropped, so callers never see a failure.
     */
    private void sendEvent(String eventName, @androidx.annotation.i0 WritableMap params) {
        try {
            getReactApplicationContext()
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Map<String, Object> getConstants() {
        // No constants are exported to JavaScript.
        return MapBuilder.newHashMap();
    }

    /**
     * 初始化定位系统请求管理器
     */
    @ReactMethod
    public void initSystem() {
        //获取单例
        try {
            // getInstance returns the SDK's shared manager, so repeated initSystem calls reuse it;
            // a failure is only printed and leaves the field unchanged.
            mLocationManager = TencentLocationManager.getInstance(getReactApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Without a manager the coordinate type cannot be set, so initialization stops silently.
        if (mLocationManager == null) return;

        //使用GCJ02坐标系
        try {
            mLocationManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int op, String msg) {
        // Only ERROR_OK produces an event; any other code is just logged, so JavaScript hears
        // nothing about failed fixes.
        if (op == TencentLocation.ERROR_OK) {

            WritableMap map = Arguments.createMap();
            // State 1 marks a position fix, which keeps it apart from the status events
            // onStatusUpdate sends under the same event name.
            map.putInt("state", 1);

            WritableMap locationMap = Arguments.createMap();
            //地理点纬度信息
            locationMap.putDouble("latitude", tencentLocation.getLatitude());
            //地理点经度信息
            locationMap.putDouble("longitude", tencentLocation.getLongitude());
            // Altitude and accuracy go as strings through String.valueOf while latitude and
            // longitude go as doubles; for example, accuracy 25.0 arrives as "25.0".
            locationMap.putString("altitude", String.valueOf(tencentLocation.getAltitude()));
            locationMap.putString("accuracy", String.valueOf(tencentLocation.getAccuracy()));
            locationMap.putString("altitude", String.valueOf(tencentLocation.getAltitude()));
            locationMap.putString("nation", tencentLocation.getNation());
            //当前省份
            locationMap.putString("province", tencentLocation.getProvince());
            //当前城市
            locationMap.putString("city", tencentLocation.getCity());
            //当前区县
            locationMap.putString("distric", tencentLocation.getDistrict());
            //当前乡镇
            locationMap.putString("town", tencentLocation.getTown());
            //当前村
            locationMap.putString("village", tencentLocation.getVillage());
            //当前街道
            locationMap.putString("street", tencentLocation.getStreet());
            //当前街道的门牌号
            locationMap.putString("streetNo", tencentLocation.getStreetNo());
            //当前地址
            locationMap.putString("address", tencentLocation.getAddress());
            // The location fields are nested under "data", so JavaScript reads event.data.city
            // while event.state stays at the top level.
            map.putMap("data", locationMap);
            sendEvent("onLocationNotify", map);
            // A new builder is made on each successful fix, so the shared static sb holds the text
            // of the latest fix.
            sb = new StringBuilder();
            sb.append("(纬度=").append(tencentLocation.getLatitude())
                    .append(",经度=").append(tencentLocation.getLongitude())
                    .append(",精度=").append(tencentLocation.getAccuracy())
                    .append("), 来源=").append(tencentLocation.getProvider())
                    .append(", 地址=").append(tencentLocation.getAddress());
            Log.i(TAG, sb.toString());
        } else {
            Log.i(TAG, "定位出错");
        }

    }

    @Override
    public void onStatusUpdate(String s, int op, String msg) {
        // Turns status callbacks into states: on API 23+, provider "wifi" with op 5 gives 2, op 2
        // gives 3, and op 0 gives 4. If none match, the event is still sent, with no state key.
        WritableMap map = Arguments.createMap();

        // The wifi check runs only on API level 23 and above; on older levels, op 5 from "wifi"
        // sets no state.
        if (Build.VERSION.SDK_INT >= 23) {
            if ("wifi".equalsIgnoreCase(s)
                    && 5 == op) {
                map.putInt("state", 2);
            }
        }
        if (2 == op) {
            map.putInt("state", 3);
        }
        if (op == 0) {
            map.putInt("state", 4);
        }
        sendEvent("onLocationNotify", map);
    }

    /**
     * 开始定位
     *
     * @param reqLevel    定位周期
     * @param allowCached 是否允许缓存
     * @param promise     定位结果
     */
    @ReactMethod
    public void startLBS(int reqLevel, boolean allowCached, Promise promise) {
        Log.i(TAG, "startLocation");
        //注册定位监听
        int error = -1000;
        // error starts at -1000 and is resolved unchanged if anything here throws, for example
        // when initSystem has not set mLocationManager.
        try {

            // A new request is built on each call. reqLevel goes straight to setInterval and
            // allowCached to setAllowCache, and the request level is fixed at 3 whatever the
            // input.
            TencentLocationRequest request = TencentLocationRequest.create();
            // 设置定位周期
            request.setInterval(reqLevel);
            // 设置是否允许缓存
            request.setAllowCache(allowCached);
            // 设置定位类型
            request.setRequestLevel(3);
            // Registers this module as the listener, so fixes and status changes reach
            // onLocationChanged and onStatusUpdate until stopLBS removes it.
            error = mLocationManager.requestLocationUpdates(request, this);

            // Codes 1, 2 and 3 become -1, -2 and -3, 0 stays 0, and any other code becomes 0, so
            // success and unknown codes both reach JavaScript as 0.
            switch (error) {
                case 0: {

                    break;
                }
                case 1: {
                    error = -1;
                    Log.i(TAG, " 缺少基本条件 ");
                    break;
                }
                case 2: {
                    error = -2;
                    Log.i(TAG, " Key不正确 ");
                    break;
                }
                case 3: {
                    error = -3;
                    Log.i(TAG, " 定位SO库加载失败 ");
                    break;
                }
                default: {
                    error = 0;
                    break;
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        // The promise is resolved, never rejected: 0 or a negative code, where -1000 means an
        // exception occurred.
        promise.resolve(error);
    }

    /**
     * 结束定位
     */
    @ReactMethod
    public void stopLBS() {
        Log.i(TAG, "stopLocation");
        //移除监听
        if (mLocationManager == null) return;
        try {
            // Detaches this listener so no more callbacks arrive; before initSystem the null check
            // makes stopLBS a no-op.
            mLocationManager.removeUpdates(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getName() {
        // Registers the module with JavaScript under TAG, which matches the @ReactModule name.
        return TAG;
    }
}
