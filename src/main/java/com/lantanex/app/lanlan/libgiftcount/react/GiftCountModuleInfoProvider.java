/*
 * Reports no native module metadata: getReactModuleInfos always returns an empty map, which
 * callers cannot add entries to.
 */
package com.lantanex.app.lanlan.libgiftcount.react;

import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.Collections;
import java.util.Map;

/**
 * 纯 UI 库，不作为 RN native module 注册
 */
public class GiftCountModuleInfoProvider implements ReactModuleInfoProvider {
    @Override
    public Map<String, ReactModuleInfo> getReactModuleInfos() {
        return Collections.emptyMap();
    }
}
