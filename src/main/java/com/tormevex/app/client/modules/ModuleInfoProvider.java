package com.tormevex.app.client.modules;

import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.Collections;
import java.util.Map;

/**
 * No module metadata is provided, so the returned map is always empty.
 */
public class ModuleInfoProvider implements ReactModuleInfoProvider {

    @Override
    public Map<String, ReactModuleInfo> getReactModuleInfos() {
        return Collections.emptyMap();
    }
}
