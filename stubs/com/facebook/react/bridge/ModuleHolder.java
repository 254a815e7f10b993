// Stand-in for React Native (com.facebook.react.bridge): holds one registered native module, created
// now or on first use, initialised once the instance is up and destroyed with it.
package com.facebook.react.bridge;

import com.facebook.react.module.model.ReactModuleInfo;
import javax.inject.Provider;

public class ModuleHolder {
  private final String mName;
  private final String mClassName;
  private final boolean mCanOverrideExistingModule;
  private Provider<? extends NativeModule> mProvider;
  private NativeModule mModule;
  private boolean mInitializable;
  private boolean mInitialized;

  public ModuleHolder(ReactModuleInfo moduleInfo, Provider<? extends NativeModule> provider) {
    mName = moduleInfo.name();
    mClassName = moduleInfo.className();
    mCanOverrideExistingModule = moduleInfo.canOverrideExistingModule();
    mProvider = provider;
  }

  public ModuleHolder(NativeModule nativeModule) {
    mName = nativeModule.getName();
    mClassName = nativeModule.getClass().getSimpleName();
    mCanOverrideExistingModule = nativeModule.canOverrideExistingModule();
    mModule = nativeModule;
  }

  public String getName() {
    return mName;
  }

  public String getClassName() {
    return mClassName;
  }

  public boolean getCanOverrideExistingModule() {
    return mCanOverrideExistingModule;
  }

  public synchronized boolean hasInstance() {
    return mModule != null;
  }

  /** The module, created on first use; initialize() runs once the instance is up. */
  public NativeModule getModule() {
    NativeModule module;
    boolean initialize = false;
    synchronized (this) {
      if (mModule == null) {
        mModule = mProvider.get();
        mProvider = null;
      }
      module = mModule;
      if (mInitializable && !mInitialized) {
        mInitialized = true;
        initialize = true;
      }
    }
    if (initialize) {
      module.initialize();
    }
    return module;
  }

  /** Called when the instance is up: created modules are initialised now, the rest on creation. */
  void markInitializable() {
    NativeModule module = null;
    synchronized (this) {
      mInitializable = true;
      if (mModule != null && !mInitialized) {
        mInitialized = true;
        module = mModule;
      }
    }
    if (module != null) {
      module.initialize();
    }
  }

  void destroy() {
    NativeModule module;
    synchronized (this) {
      module = mModule;
    }
    if (module != null) {
      module.invalidate();
    }
  }
}
