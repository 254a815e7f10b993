/*
 * Supplies React Native with an always-empty module info map, for a package that needs a provider
 * but registers no native modules.
 */
package com.lantanex.app.lanlan.libsqflowlayout;

import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.Collections;
import java.util.Map;

/**
 * A {@link ReactModuleInfoProvider} that reports no modules.
 */
public class EmptyModuleInfoProvider implements ReactModuleInfoProvider {

    @Override
    public Map<String, ReactModuleInfo> getReactModuleInfos() {
        return Collections.emptyMap();
    }
}
