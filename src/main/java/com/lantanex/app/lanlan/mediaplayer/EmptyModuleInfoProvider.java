/*
 * Gives React Native an empty module-info map, so no native modules are declared through this
 * provider.
 */
package com.lantanex.app.lanlan.mediaplayer;

import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.Collections;
import java.util.Map;

public class EmptyModuleInfoProvider implements ReactModuleInfoProvider {
    public EmptyModuleInfoProvider() {
    }

    @Override
    public Map<String, ReactModuleInfo> getReactModuleInfos() {
        return Collections.emptyMap();
    }
}
