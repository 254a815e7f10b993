/*
 * Lets JavaScript set the current activity's soft keyboard window mode. getConstants exports the
 * WindowManager adjust and state flags by name, so JavaScript can pass those values back as the
 * mode. Both methods look up the current activity, return silently when there is none, and post a
 * runnable to the activity's UI thread. Only setSoftInputAttr also skips an activity that is
 * finishing.
 */
package com.lantanex.app.lanlan.helper;

import android.app.Activity;
import android.view.WindowManager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;

import java.util.Map;

@ReactModule(name = SoftKeyboardUtilModule.NAME)
public class SoftKeyboardUtilModule extends ReactContextBaseJavaModule {
    public static final String NAME = "SoftKeyboardUtilModule";

    @Override
    public String getName() {
        return NAME;
    }

    private ReactApplicationContext mReactContext;
    public SoftKeyboardUtilModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
    }

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = MapBuilder.newHashMap();

        // The adjust values decide whether the window resizes, pans or does neither when the
        // keyboard opens.
        constants.put("SOFT_INPUT_ADJUST_RESIZE", WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        constants.put("SOFT_INPUT_ADJUST_PAN", WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        constants.put("SOFT_INPUT_ADJUST_UNSPECIFIED", WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);
        constants.put("SOFT_INPUT_ADJUST_NOTHING", WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);


        // Activity#onCreate时总是不展示软键盘.
        constants.put("SOFT_INPUT_STATE_ALWAYS_HIDDEN", WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        //Activity#onCreate时总是展示软键盘.
        constants.put("SOFT_INPUT_STATE_ALWAYS_VISIBLE", WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // The state values decide whether the keyboard is shown when the window gets focus.
        constants.put("SOFT_INPUT_STATE_VISIBLE", WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        //已隐藏状态表示系统不会展示软键盘
        constants.put("SOFT_INPUT_STATE_HIDDEN", WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return constants;
    }

    @ReactMethod
    public void setSoftInputAttr(int mode){
        final Activity curActivity = mReactContext.getCurrentActivity();
        // With no activity attached the request is dropped and the caller gets no sign of it.
        if(null == curActivity){
            return;
        }

        if (curActivity.isFinishing()) {
            return;
        }
        // The runnable runs on the UI thread because window attributes are changed there.
        curActivity.runOnUiThread(new SoftInputModeRunnable(this, curActivity, mode));
    }

    @ReactMethod
    public void setSoftInputMode(int mode){
        final Activity curActivity = mReactContext.getCurrentActivity();
        if(null == curActivity){
            return;
        }

        // Unlike setSoftInputAttr, this does not check whether the activity is finishing before
        // posting.
        curActivity.runOnUiThread(new SoftKeyboardModeRunnable(this, curActivity, mode));
    }

}
