/*
 * Supplies React Native module metadata; the returned map is immutable and empty, so it lists no
 * modules.
 */
package com.lantanex.app.lanlan.listview;

import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.Collections;
import java.util.Map;

public class SQListViewModuleInfoProvider implements ReactModuleInfoProvider {
    @Override
    public Map<String, ReactModuleInfo> getReactModuleInfos() {
        return Collections.emptyMap();
    }
}
