/*
 * Reports no modules: getReactModuleInfos returns an immutable empty map on every call.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.Collections;
import java.util.Map;

/**
 * 空的
 */
public class EmptyReactModuleInfoProvider implements ReactModuleInfoProvider {

  @Override
  public Map<String, ReactModuleInfo> getReactModuleInfos() {
    return Collections.emptyMap();
  }
}
