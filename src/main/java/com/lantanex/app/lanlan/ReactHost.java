/*
 * React Native host for the navigation library. It takes the JS bundle file path from
 * JsBundleManager, names main.jsbundle as the bundled asset and uses index as the entry module.
 */
package com.lantanex.app.lanlan;

import com.reactnativenavigation.react.NavigationReactNativeHost;
import com.lantanex.app.lanlan.bundle.JsBundleManager;
import core.navigation.BaseReactApplication;

import javax.annotation.Nullable;

public class ReactHost extends NavigationReactNativeHost {

    public ReactHost(BaseReactApplication application) {
        super(application);
    }

    @Nullable
    @Override
    protected String getJSBundleFile() {
        // May return null. React Native then falls back to the asset named by getBundleAssetName.
        return JsBundleManager.getLatestBundlePath(getApplication());
    }

    @Override
    public String getBundleAssetName() {
        return "main.jsbundle";
    }

    @Override
    public String getJSMainModuleName() {
        return "index";
    }
}
