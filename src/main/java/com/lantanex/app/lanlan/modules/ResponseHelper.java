/*
 * Builds and sends replies through a JS callback, for callers such as PhotoPickerModules. It keeps
 * one mutable response map: the put methods and setMap change it, invokeCallback sends it, and
 * respondError, respondCancel and respondCustomButton reset it, add one key and send it.
 * respondArray and respondMap bypass the stored map and send their argument. Every send catches
 * and prints exceptions, so a failing callback never propagates to the caller.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

public class ResponseHelper{

    /**
     * Shared by every call on this helper; anything put here stays until reset, setMap or a
     * respond method that resets.
     */
    private WritableMap response = Arguments.createMap();//默认响应字典

    public void reset() {
        response = Arguments.createMap();//响应字典重置
    }

    @androidx.annotation.NonNull
    public WritableMap getMap() {
        return response;
    }

    public void putString(@androidx.annotation.NonNull String key, @androidx.annotation.NonNull String value) {
        response.putString(key, value);
    }

    public void respondError(@androidx.annotation.NonNull Callback callback, @androidx.annotation.NonNull String errorMessage) {
        // Resetting first keeps keys from earlier put calls or replies out of the error reply,
        // e.g. a leftover didCancel.
        reset();
        response.putString("error", errorMessage);
        invokeCallback(callback);
    }

    public void putInt(@androidx.annotation.NonNull String key, int value) {
        response.putInt(key, value);
    }

    public void putBoolean(@androidx.annotation.NonNull String key, boolean value) {
        response.putBoolean(key, value);
    }

    public void putDouble(@androidx.annotation.NonNull String key, double value) {
        response.putDouble(key, value);
    }

    public void invokeCallback(@androidx.annotation.NonNull Callback callback) {
        try {
            // Exceptions are printed and dropped, such as the one React Native throws when a
            // callback is invoked a second time.
            callback.invoke(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMap(@androidx.annotation.NonNull WritableMap map) {
        this.response = map;
    }

    public void respondCustomButton(@androidx.annotation.NonNull Callback callback, @androidx.annotation.NonNull String customButton) {
        reset();
        response.putString("customButton", customButton);
        invokeCallback(callback);
    }

    public void respondCancel(@androidx.annotation.NonNull Callback callback) {
        reset();
        response.putBoolean("didCancel", true);
        invokeCallback(callback);
    }

    /**
     * The parameter shadows the field, so the array is sent and the stored map is left untouched.
     */
    public void respondArray(@androidx.annotation.NonNull Callback callback, WritableArray response) {
        try {
            callback.invoke(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void respondMap(@androidx.annotation.NonNull Callback callback, WritableMap response) {
         try {
            callback.invoke(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
