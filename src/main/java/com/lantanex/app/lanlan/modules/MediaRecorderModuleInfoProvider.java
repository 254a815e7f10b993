package com.lantanex.app.lanlan.modules;

import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Declares module metadata by hand for MediaModule and RecorderModule, keyed by the JavaScript
 * module name and paired with the fully qualified class name.
 */
public class MediaRecorderModuleInfoProvider implements ReactModuleInfoProvider {
  @Override
  public Map<String, ReactModuleInfo> getReactModuleInfos() {
    final Map<String, ReactModuleInfo> reactModuleInfoMap = new HashMap<>();
    // The map key must equal the name inside ReactModuleInfo. Of the boolean flags, only the third
    // (hasConstants) is true.
    reactModuleInfoMap.put(
      "MediaModule",
      new ReactModuleInfo(
        "MediaModule",
        "com.lantanex.app.lanlan.modules.MediaModule",
        false,
        false,
        true,
        false,
        false));
    // RecorderModule uses the same flag pattern as MediaModule.
    reactModuleInfoMap.put(
      "RecorderModule",
      new ReactModuleInfo(
        "RecorderModule",
        "com.lantanex.app.lanlan.modules.RecorderModule",
        false,
        false,
        true,
        false,
        false));
    return reactModuleInfoMap;
  }
}
