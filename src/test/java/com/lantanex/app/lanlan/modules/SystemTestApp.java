package com.lantanex.app.lanlan.modules;

import com.facebook.react.ReactPackage;
import com.lantanex.app.lanlan.helper.GameUtilPackage;
import com.lantanex.app.lanlan.helper.SystemUtilPackage;

import core.navigation.BaseReactApplication;

import java.util.Arrays;
import java.util.List;

/** A React application with the system modules' packages, started as MainApplication starts. */
public class SystemTestApp extends BaseReactApplication {
    @Override
    public List<ReactPackage> getPackages() {
        return Arrays.asList(new AndroidPermissionUtilsPackage(), new AndroidUtilsPackage(), new ShakePackage(),
                new ColorGrabberPackage(), new PhotoPickerPackage(), new PatchPackage(), new GameUtilPackage(), new SystemUtilPackage());
    }

    @Override
    public boolean isDebug() {
        return true;
    }
}
