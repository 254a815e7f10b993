/*
 * Exposes analytics calls to JavaScript and forwards event, page and profile calls to
 * MobclickHelper after converting React maps and arrays into plain Java collections. getOaid
 * answers at once when the static oaId already holds a non-empty value. Otherwise it starts a
 * three-second timer and an asynchronous UMConfigure lookup at the same time. Both the timeout
 * consumer and the listener get the module and one shared PromiseResolveOnce, so the JavaScript
 * promise is settled at most once, by whichever path reaches it first.
 */
package com.lantanex.app.lanlan.modules;

import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.umeng.commonsdk.UMConfigure;
import com.lantanex.app.lanlan.analytics.MobclickHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@ReactModule(name = AnalyticsModule.NAME)
public class AnalyticsModule extends ReactContextBaseJavaModule {
    protected static final String NAME = "AnalyticsModule";
    /**
     * Shared by every module instance; getOaid skips the lookup only when this is non-null and
     * non-empty.
     */
    static String oaId = "";
    public AnalyticsModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Wraps a promise so that, across threads, at most one resolveOnce call resolves it; every
     * later call returns false and does nothing.
     */
    static class PromiseResolveOnce {
        private volatile Promise promise;
        public PromiseResolveOnce(Promise promise)
        {
            this.promise = promise;
        }

        /**
         * The unsynchronized null check is a fast path; the synchronized block re-checks and
         * clears the field so two racing callers cannot both take the promise, and resolve then
         * runs outside the lock.
         */
        public boolean resolveOnce(Object value)
        {
            if (promise == null){
                return false;
            }
            final Promise promiseToResolve;
            synchronized(this)
            {
                if (promise == null)
                    return false;
                promiseToResolve = promise;
                promise = null;
            }
            if (promiseToResolve == null){
                return false;
            }
            promiseToResolve.resolve(value);
            return true;
        }
    }
    @Override
    public String getName() {
        return NAME;
    }


    @ReactMethod
    public static void onEvent(String key, ReadableMap map) {
        // toHashMap keeps each value's own type, unlike onEventValue, which reads every value as a
        // string.
        MobclickHelper.onEvent(key, map.toHashMap());
    }

    @ReactMethod
    public static void onEventValue(String key, ReadableMap map, Integer value) {
        // Each value is read with getString, so every entry of the map is expected to hold a
        // string.
        Map<String, String> param = new HashMap<String, String>();
        ReadableMapKeySetIterator it = map.keySetIterator();
        while (it.hasNextKey()) {
            String nkey = it.nextKey();
            param.put(nkey, map.getString(nkey));
        }
        MobclickHelper.onEventValue(key, param, value);
    }

    @ReactMethod
    public static void onPageEnd(String pageName) {
        MobclickHelper.onPageEnd(pageName);
    }

    @ReactMethod
    public static void onPageStart(String pageName) {
        MobclickHelper.onPageStart(pageName);
    }

    @ReactMethod
    public static void setFirstLaunchEvent(ReadableArray array) {
        List<String> p = new ArrayList<String>();
        // Copies the JS array element by element as strings, keeping its order.
        for (int i = 0, size = array.size(); i < size; i++) {
            p.add(array.getString(i));
        }
        MobclickHelper.setFirstLaunchEvents(p);
    }


    @ReactMethod
    public void onProfileSignIn(String provider, String ID) {
        MobclickHelper.onProfileSignIn(provider, ID);
    }

    @ReactMethod
    public void onProfileSignOff() {
        MobclickHelper.onProfileSignOff();
    }

    @Override
    public Map<String, Object> getConstants() {
        // No constants are exported; an empty map is returned.
        final Map<String, Object> constants = MapBuilder.newHashMap();

        return constants;
    }

    @ReactMethod
    public void getOaid(Promise promise) {
        if(oaId != null && !"".equals(oaId)){
            promise.resolve(oaId);
            return;
        }
        PromiseResolveOnce o = new PromiseResolveOnce(promise);
        // resolves with an empty value if no OAID arrives within 3 seconds
        io.reactivex.Observable.timer(3000L, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new OaidTimeoutConsumer(this,o));
        try {
            UMConfigure.getOaid(getReactApplicationContext(), new OaidListener(this,o));
        }catch (Exception ex){
            // Logs only when this call actually settled the promise, meaning neither the timer nor
            // the listener had done so first.
            if(o.resolveOnce("")) {
                Log.v("getOaid", "Exception " + ex.toString());
            }
        }
    }
}
