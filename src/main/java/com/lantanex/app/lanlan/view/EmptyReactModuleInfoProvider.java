/*
 * Supplies React Native with a module-info provider that reports no modules, returning an empty
 * map on every call.
 */
package com.lantanex.app.lanlan.view;

import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.Collections;
import java.util.Map;

public class EmptyReactModuleInfoProvider implements ReactModuleInfoProvider {

  @Override
  public Map<String, ReactModuleInfo> getReactModuleInfos() {
    return Collections.emptyMap();
  }
}
