// Stand-in for React Native (com.facebook.react): a package whose modules are given as ModuleSpecs; a
// module described by the package's ReactModuleInfoProvider is created on first use, others at start.
package com.facebook.react;

import com.facebook.react.bridge.ModuleHolder;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import com.facebook.react.uimanager.ViewManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class LazyReactPackage implements ReactPackage {

  /**
   * The annotation processor's generated provider (class "<package class>$$ReactModuleInfoProvider")
   * if there is one; else, as in RN, a provider with no infos, so every module is created at start.
   */
  public static ReactModuleInfoProvider getReactModuleInfoProviderViaReflection(
      LazyReactPackage lazyReactPackage) {
    Class<?> reactModuleInfoProviderClass;
    try {
      reactModuleInfoProviderClass =
          Class.forName(lazyReactPackage.getClass().getCanonicalName() + "$$ReactModuleInfoProvider");
    } catch (ClassNotFoundException e) {
      return new ReactModuleInfoProvider() {
        @Override
        public Map<String, ReactModuleInfo> getReactModuleInfos() {
          return Collections.emptyMap();
        }
      };
    }
    try {
      return (ReactModuleInfoProvider) reactModuleInfoProviderClass.newInstance();
    } catch (InstantiationException | IllegalAccessException e) {
      throw new RuntimeException(
          "Unable to instantiate ReactModuleInfoProvider for " + lazyReactPackage.getClass(), e);
    }
  }

  /** Module holders in spec order: lazy where the info provider describes the module. */
  public Iterable<ModuleHolder> getNativeModuleIterator(ReactApplicationContext reactContext) {
    Map<String, ReactModuleInfo> reactModuleInfoMap =
        getReactModuleInfoProvider().getReactModuleInfos();
    List<ModuleHolder> holders = new ArrayList<>();
    for (ModuleSpec moduleSpec : getNativeModules(reactContext)) {
      String name = moduleSpec.getName();
      ReactModuleInfo reactModuleInfo = name == null ? null : reactModuleInfoMap.get(name);
      if (reactModuleInfo == null) {
        holders.add(new ModuleHolder(moduleSpec.getProvider().get()));
      } else {
        holders.add(new ModuleHolder(reactModuleInfo, moduleSpec.getProvider()));
      }
    }
    return holders;
  }

  protected abstract List<ModuleSpec> getNativeModules(ReactApplicationContext reactContext);

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    List<NativeModule> modules = new ArrayList<>();
    for (ModuleSpec holder : getNativeModules(reactContext)) {
      modules.add(holder.getProvider().get());
    }
    return modules;
  }

  public List<ModuleSpec> getViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    List<ModuleSpec> viewManagerModuleSpecs = getViewManagers(reactContext);
    if (viewManagerModuleSpecs == null || viewManagerModuleSpecs.isEmpty()) {
      return Collections.emptyList();
    }
    List<ViewManager> viewManagers = new ArrayList<>();
    for (ModuleSpec moduleSpec : viewManagerModuleSpecs) {
      viewManagers.add((ViewManager) moduleSpec.getProvider().get());
    }
    return viewManagers;
  }

  public abstract ReactModuleInfoProvider getReactModuleInfoProvider();
}
