// Stand-in for React Native (com.facebook.react): builder of the ReactInstanceManager.
package com.facebook.react;

import android.app.Application;
import com.facebook.react.common.LifecycleState;
import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManagerBuilder {
  private final List<ReactPackage> mPackages = new ArrayList<>();
  private Application mApplication;
  private String mJSBundleFile;
  private String mBundleAssetName;
  private String mJSMainModulePath;
  private boolean mUseDeveloperSupport;
  private LifecycleState mInitialLifecycleState;

  ReactInstanceManagerBuilder() {}

  public ReactInstanceManagerBuilder setApplication(Application application) {
    mApplication = application;
    return this;
  }

  public ReactInstanceManagerBuilder addPackage(ReactPackage reactPackage) {
    mPackages.add(reactPackage);
    return this;
  }

  /** A file path, or an "assets://" url (then it is the asset bundle). */
  public ReactInstanceManagerBuilder setJSBundleFile(String jsBundleFile) {
    mJSBundleFile = jsBundleFile;
    if (jsBundleFile != null && jsBundleFile.startsWith("assets://")) {
      mBundleAssetName = jsBundleFile.substring("assets://".length());
    }
    return this;
  }

  public ReactInstanceManagerBuilder setBundleAssetName(String bundleAssetName) {
    mBundleAssetName = bundleAssetName;
    mJSBundleFile = bundleAssetName == null ? null : "assets://" + bundleAssetName;
    return this;
  }

  public ReactInstanceManagerBuilder setJSMainModulePath(String jsMainModulePath) {
    mJSMainModulePath = jsMainModulePath;
    return this;
  }

  public ReactInstanceManagerBuilder setUseDeveloperSupport(boolean useDeveloperSupport) {
    mUseDeveloperSupport = useDeveloperSupport;
    return this;
  }

  public ReactInstanceManagerBuilder setInitialLifecycleState(LifecycleState initialLifecycleState) {
    mInitialLifecycleState = initialLifecycleState;
    return this;
  }

  public ReactInstanceManager build() {
    if (mApplication == null) {
      throw new AssertionError("Application property has not been set with this builder");
    }
    if (!mUseDeveloperSupport && mJSBundleFile == null) {
      throw new AssertionError(
          "JS Bundle File or Asset URL has to be provided when dev support is disabled");
    }
    if (mJSMainModulePath == null && mJSBundleFile == null) {
      throw new AssertionError(
          "Either MainModulePath or JS Bundle File needs to be provided");
    }
    return new ReactInstanceManager(
        mApplication,
        mJSBundleFile,
        mBundleAssetName,
        mJSMainModulePath,
        mPackages,
        mUseDeveloperSupport,
        mInitialLifecycleState == null ? LifecycleState.BEFORE_CREATE : mInitialLifecycleState);
  }
}
