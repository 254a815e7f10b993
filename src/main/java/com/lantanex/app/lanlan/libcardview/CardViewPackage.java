/*
 * Registers the card view with React Native: the package supplies a single view manager,
 * RNCardViewManager, and no native modules, so it contributes only a UI component.
 */
package com.lantanex.app.lanlan.libcardview;

import com.facebook.react.LazyReactPackage;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CardViewPackage extends LazyReactPackage {

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Arrays.<ViewManager>asList(new RNCardViewManager());
  }

  @Override
  public List<ModuleSpec> getNativeModules(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }

  @Override
  public ReactModuleInfoProvider getReactModuleInfoProvider() {
    // Module info is derived by reflection over this package rather than listed by hand.
    return LazyReactPackage.getReactModuleInfoProviderViaReflection(this);
  }
}
