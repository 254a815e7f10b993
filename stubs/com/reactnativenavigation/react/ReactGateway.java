// Stand-in for react-native-navigation's com.reactnativenavigation.react.ReactGateway: owns the
// ReactNativeHost and passes the host activity's lifecycle, intents, results and back presses to
// its ReactInstanceManager, as RNN's ReactGateway and NavigationReactInitializer do.
package com.reactnativenavigation.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

public class ReactGateway {

    private final ReactNativeHost host;

    public ReactGateway(Application application, boolean isDebug, ReactNativeHost host) {
        this.host = host;
    }

    public ReactNativeHost getReactNativeHost() {
        return host;
    }

    public ReactInstanceManager getReactInstanceManager() {
        return host.getReactInstanceManager();
    }

    public void onActivityCreated(Activity activity) {
        ReactInstanceManager manager = getReactInstanceManager();
        if (manager.getCurrentReactContext() == null) {
            manager.createReactContext();
        }
    }

    public void onActivityResumed(Activity activity) {
        if (activity instanceof DefaultHardwareBackBtnHandler) {
            getReactInstanceManager().onHostResume(activity, (DefaultHardwareBackBtnHandler) activity);
        } else {
            getReactInstanceManager().onHostResume(activity);
        }
    }

    public void onActivityPaused(Activity activity) {
        if (host.hasInstance()) {
            getReactInstanceManager().onHostPause(activity);
        }
    }

    public void onActivityDestroyed(Activity activity) {
        if (host.hasInstance()) {
            getReactInstanceManager().onHostDestroy(activity);
        }
    }

    public boolean onNewIntent(Intent intent) {
        if (host.hasInstance()) {
            getReactInstanceManager().onNewIntent(intent);
            return true;
        }
        return false;
    }

    public void onBackPressed() {
        getReactInstanceManager().onBackPressed();
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        getReactInstanceManager().onActivityResult(activity, requestCode, resultCode, data);
    }
}
