// Stand-in for React Native (com.facebook.react.bridge): a lazily created native module (name + provider).
package com.facebook.react.bridge;

import com.facebook.react.module.annotations.ReactModule;
import javax.inject.Provider;

public class ModuleSpec {
  private final Class<? extends NativeModule> mType;
  private final Provider<? extends NativeModule> mProvider;
  private final String mName;

  public static ModuleSpec nativeModuleSpec(
      Class<? extends NativeModule> type, Provider<? extends NativeModule> provider) {
    ReactModule annotation = type.getAnnotation(ReactModule.class);
    if (annotation == null) {
      // As RN: without the annotation the module is created now to learn its name.
      NativeModule nativeModule = provider.get();
      return new ModuleSpec(type, provider, nativeModule.getName());
    }
    return new ModuleSpec(type, provider, annotation.name());
  }

  private ModuleSpec(
      Class<? extends NativeModule> type, Provider<? extends NativeModule> provider, String name) {
    mType = type;
    mProvider = provider;
    mName = name;
  }

  public Provider<? extends NativeModule> getProvider() {
    return mProvider;
  }

  public String getName() {
    return mName;
  }
}
