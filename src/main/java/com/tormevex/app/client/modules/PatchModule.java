package com.tormevex.app.client.modules;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.tormevex.app.client.util.FileUtils;

import java.io.File;
import java.util.Map;

@ReactModule(name = "PatchModule")
public class PatchModule extends ReactContextBaseJavaModule {


    public PatchModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public Map<String, Object> getConstants() {
        return MapBuilder.newHashMap();
    }

    @ReactMethod
    public void patch(String oldMd5, String newMd5, String patchPath, Promise promise) {
        //copy old file
        File fileRes = getReactApplicationContext().getFilesDir();
        File copyFile = new File(fileRes, "temp_main.jsbundle");
        if (!copyFile.exists()) {
            File originFile = new File(fileRes, "main.jsbundle");
            try {
                FileUtils.copyFile(originFile, copyFile);
            } catch (Exception e) {
                e.printStackTrace();
                promise.resolve(-1);
                return;
            }
        }
        int result = PatchUtils.patch(copyFile.getAbsolutePath(), copyFile.getAbsolutePath(), patchPath);
        promise.resolve(result);
    }

    @Override
    public String getName() {
        return "PatchModule";
    }
}
