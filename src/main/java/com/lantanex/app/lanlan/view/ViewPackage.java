/*
 * Registers the package's components with React Native: three view managers are created eagerly,
 * while the toast module is only described by a ModuleSpec and built through its provider when
 * first needed.
 */
package com.lantanex.app.lanlan.view;

import com.facebook.react.LazyReactPackage;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import com.facebook.react.uimanager.ViewManager;
import com.lantanex.app.lanlan.view.blurView.RealTimeBlurViewManager;
import com.lantanex.app.lanlan.view.bubble.BubbleViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ViewPackage extends LazyReactPackage {
  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    List<ViewManager> managers = new ArrayList<>();
    managers.add(new PopupWindowManager());
    managers.add(new RealTimeBlurViewManager());
    managers.add(new BubbleViewManager());
    return managers;
  }

  @Override
  public List<ModuleSpec> getNativeModules(ReactApplicationContext reactContext) {
    return Arrays.asList(
      ModuleSpec.nativeModuleSpec(ToastViewModule.class,
        new ToastModuleProvider(this, reactContext)));
  }

  @Override
  public ReactModuleInfoProvider getReactModuleInfoProvider() {
    // Module metadata comes from a class that LazyReactPackage looks up by reflection for this
    // package.
    return LazyReactPackage.getReactModuleInfoProviderViaReflection(this);
  }
}
