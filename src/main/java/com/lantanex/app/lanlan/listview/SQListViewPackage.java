/*
 * Registers the list view with React Native as a lazy package that supplies one view manager and
 * one native module. The module is built on demand by a provider that receives this package and
 * the application context.
 */
package com.lantanex.app.lanlan.listview;

import com.facebook.react.LazyReactPackage;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

public class SQListViewPackage extends LazyReactPackage {

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Arrays.<ViewManager>asList(
      new SQListViewManager(reactContext)
    );
  }

  @Override
  public List<ModuleSpec> getNativeModules(ReactApplicationContext context) {
    return Arrays.asList(
      ModuleSpec.nativeModuleSpec(SQListViewModule.class, new SQListViewModuleProvider(this, context))
    );
  }

  @Override
  public ReactModuleInfoProvider getReactModuleInfoProvider() {
    // Module metadata is found by reflection over this package instead of being listed by hand.
    return LazyReactPackage.getReactModuleInfoProviderViaReflection(this);
  }

}
