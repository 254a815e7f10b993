/*
 * Exposes the location SDK to JavaScript as LBSModule and reports results as onLocationNotify
 * events. initSystem must run first, because it stores the shared TencentLocationManager in
 * mLocationManager and sets GCJ-02 coordinates, and both startLBS and stopLBS depend on that
 * field. startLBS registers this module as the listener and resolves with a status code. Fixes and
 * provider status changes then arrive through onLocationChanged and onStatusUpdate. A fix event
 * carries state 1 and a data map, and a status event carries state 2, 3, 4 or no state.
 */
package com.lantanex.app.lanlan.modules;

import android.os.Build;
import android.util.Log;

import androidx.annotation.Nullable;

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

@ReactModule(name = LBSModule.NAME)
public class LBSModule extends ReactContextBaseJavaModule implements TencentLocationListener {
    private final static String TAG = "LBSModule";
    private com.tencent.map.geolocation.TencentLocationManager mLocationManager;

    public static String ADDRESS;
    public static String PROVINCE;
    public static String CITY;
    public static String DISTRIC;
    public static String TOWN;
    public static String STREETNO;
    public static String STREET;
    public static String VILLAGE;

    /**
     * Rebuilt on each successful fix to hold the last logged summary line; it is static, so every
     * instance of the module shares it.
     */
    public static StringBuilder sb;

    public LBSModule(ReactApplicationContext context) {
        super(context);
    }
    public static final String NAME = "LBSModule";

    /**
     * Any exception from looking up the JS emitter or from emitting is printed and dropped, so the
     * listener callbacks that call this do not throw from here.
     */
    private void sendEvent(String eventName, @Nullable WritableMap params) {
        try{
            getReactApplicationContext()
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, params);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = MapBuilder.newHashMap();
        return constants;
    }

    @ReactMethod
    public void initSystem() {
        try{
            mLocationManager = com.tencent.map.geolocation.TencentLocationManager.getInstance(getReactApplicationContext());
        }catch (Exception e){
            e.printStackTrace();
        }

        // If getInstance threw on a first call, the field is still null and setup stops before the
        // coordinate type is set; a later startLBS then resolves -1000.
        if(null==mLocationManager){
            return;
        }
        try{
            mLocationManager.setCoordinateType(com.tencent.map.geolocation.TencentLocationManager.COORDINATE_TYPE_GCJ02);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {

        // Only a fix with ERROR_OK reaches JavaScript; any other error code is only logged and no
        // event is sent.
        if (error == TencentLocation.ERROR_OK) {


            WritableMap response = Arguments.createMap();
            response.putInt("state",1);//成功
            WritableMap result = Arguments.createMap();
            result.putDouble("latitude", location.getLatitude());
            result.putDouble("longitude", location.getLongitude());
            result.putDouble("altitude",location.getAltitude());
            result.putDouble("accuracy",location.getAccuracy());

            result.putString("nation",location.getNation());
            result.putString("province",location.getProvince());
            result.putString("city",location.getCity());
            // The key is spelled distric, so JavaScript listeners must read that exact name.
            result.putString("distric",location.getDistrict());
            result.putString("town",location.getTown());
            result.putString("village",location.getVillage());
            result.putString("street",location.getStreet());
            result.putString("streetNo",location.getStreetNo());
            result.putString("address",location.getAddress());
            response.putMap("data", result);
            sendEvent("onLocationNotify",  response);

            // The summary is built after the event has been emitted and only goes to the log.
            sb = new StringBuilder();
            sb.append("(纬度=").append(location.getLatitude()).append(",")
                    .append("经度=").append(location.getLongitude()).append(",")
                    .append("精度=").append(location.getAccuracy()).append("), ")
                    .append("来源=").append(location.getProvider()).append(", ")
                    .append("地址=").append(location.getAddress());


            Log.i(TAG, sb.toString());
        } else {
            Log.i(TAG, "定位出错");
        }

    }

    @Override
    public void onStatusUpdate(String provider, int status, String desc) {

        //派发状态
        WritableMap response = Arguments.createMap();

        // Each check tests a different status value, so at most one state is set; for any other
        // status the event is still sent, with an empty map. Example: provider "wifi" with status
        // 5 on API 23 or later gives state 2, while the same status below API 23 gives no state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && "wifi".equalsIgnoreCase(provider)
                && 5 == status) {
            response.putInt("state",2);
        }

        if (2 == status) {
            response.putInt("state",3);
        }

        if (status == 0) {
            response.putInt("state",4);
        }

        sendEvent("onLocationNotify",  response);

        Log.i(TAG, "onStatusUpdate" + status + "  " + desc);
    }

    /**
     * Resolves rather than rejects. A return of 0 from requestLocationUpdates gives 0, returns of
     * 1, 2 or 3 give -1, -2 or -3, and any exception gives -1000, including the case where
     * mLocationManager is still null because initSystem has not run. Example: a return of 2 logs a
     * message and resolves -2.
     */
    @ReactMethod
    public void startLBS( int timeInterval , boolean cache,Promise promise) {
        Log.i(TAG, "startLocation");
        int errorCode=0;
        try{
            com.tencent.map.geolocation.TencentLocationRequest request = TencentLocationRequest.create();
            request.setInterval(timeInterval);
            request.setAllowCache(cache);
            request.setRequestLevel(3);
            int error = mLocationManager.requestLocationUpdates(request,this);
            if (0 != error) {
                if (1 == error) {
                    Log.i(TAG, " 缺少基本条件 ");
                    errorCode=-1;
                } else if (2 == error) {
                    Log.i(TAG, " Key不正确 ");
                    errorCode=-2;
                } else if (3 == error) {
                    errorCode=-3;
                    Log.i(TAG, " 定位SO库加载失败 ");
                }
            }else{
                errorCode=0;
            }
        }catch (Exception e){
            errorCode=-1000;
            e.printStackTrace();
        }

        promise.resolve(errorCode);
    }

    @ReactMethod
    public void stopLBS() {
        Log.i(TAG, "stopLocation");

        // Returns quietly when initSystem never stored a manager; exceptions from removeUpdates
        // are printed and dropped.
        if(null==mLocationManager){
            return;
        }
        try{
            mLocationManager.removeUpdates(this);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public String getName() {
        return NAME;
    }
}
