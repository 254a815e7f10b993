/*
 * Reports no React module infos: `Collections.emptyMap` returns an immutable empty map, so callers
 * cannot add entries to it.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.Collections;
import java.util.Map;

public class EmptyModuleInfoProvider implements ReactModuleInfoProvider {
    @Override
    public Map<String, ReactModuleInfo> getReactModuleInfos() {
        return Collections.emptyMap();
    }
}
