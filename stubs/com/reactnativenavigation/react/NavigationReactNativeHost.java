// Stand-in for react-native-navigation's com.reactnativenavigation.react.NavigationReactNativeHost:
// a ReactNativeHost whose packages are the application's getPackages() and whose developer
// support follows the application's isDebug(). RNN's takes its NavigationApplication; here the
// app's own base, core.navigation.BaseReactApplication, plays that part.
package com.reactnativenavigation.react;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;

import core.navigation.BaseReactApplication;

import java.util.ArrayList;
import java.util.List;

public class NavigationReactNativeHost extends ReactNativeHost {

    private final BaseReactApplication application;

    public NavigationReactNativeHost(BaseReactApplication application) {
        super(application);
        this.application = application;
    }

    @Override
    public boolean getUseDeveloperSupport() {
        return application.isDebug();
    }

    @Override
    protected List<ReactPackage> getPackages() {
        return new ArrayList<>(application.getPackages());
    }
}
