/*
 * Returns an immutable empty module-info map, so a package using it reports no native modules to
 * React Native.
 */
package com.lantanex.app.lanlan.libcardview;

import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.Collections;
import java.util.Map;

/**
 * Empty implementation of ReactModuleInfoProvider.
 */
public class EmptyModuleInfoProvider implements ReactModuleInfoProvider {

  @Override
  public Map<String, ReactModuleInfo> getReactModuleInfos() {
    return Collections.emptyMap();
  }

}
