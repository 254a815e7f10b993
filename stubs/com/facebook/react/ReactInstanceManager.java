// Stand-in for React Native (com.facebook.react): builds and runs the React instance. The context (module
// registry from the packages, in order, plus the core DeviceEventManager module; view managers by name) is
// created synchronously on first need; the host activity's lifecycle, results, new intents and back
// presses are passed to the context's listeners as RN does. There is no JS engine and no bundle is read.
package com.facebook.react;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JSEventSink;
import com.facebook.react.bridge.ModuleHolder;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.DisplayMetricsHolder;
import com.facebook.react.uimanager.ViewManager;
import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {

  private final Application mApplication;
  private final List<ReactPackage> mPackages;
  private final boolean mUseDeveloperSupport;
  private final NativeModuleCallExceptionHandler mNativeModuleCallExceptionHandler;

  private volatile ReactApplicationContext mCurrentReactContext;
  private ReactApplicationContext mCreatingReactContext;
  private boolean mHasStartedCreatingInitialContext;
  private LifecycleState mLifecycleState;
  private Activity mCurrentActivity;
  private DefaultHardwareBackBtnHandler mDefaultBackButtonImpl;
  private AlertDialog mDevOptionsDialog;

  public static ReactInstanceManagerBuilder builder() {
    return new ReactInstanceManagerBuilder();
  }

  ReactInstanceManager(
      Application application,
      String jsBundleFile,
      String bundleAssetName,
      String jsMainModulePath,
      List<ReactPackage> packages,
      boolean useDeveloperSupport,
      LifecycleState initialLifecycleState) {
    DisplayMetricsHolder.initDisplayMetrics(application);
    mApplication = application;
    mPackages = new ArrayList<>(packages);
    mUseDeveloperSupport = useDeveloperSupport;
    mLifecycleState = initialLifecycleState;
    // As RN with developer support off: an exception from native module code is rethrown.
    mNativeModuleCallExceptionHandler =
        new NativeModuleCallExceptionHandler() {
          @Override
          public void handleException(Exception e) {
            if (e instanceof RuntimeException) {
              throw (RuntimeException) e;
            }
            throw new RuntimeException(e);
          }
        };
  }

  public List<ReactPackage> getPackages() {
    return new ArrayList<>(mPackages);
  }

  // ------------------------------------------------------------------ context creation

  /** The current context, created now if there is none yet. */
  public ReactApplicationContext createReactContext() {
    ReactApplicationContext current;
    synchronized (this) {
      current = mCurrentReactContext != null ? mCurrentReactContext : mCreatingReactContext;
    }
    if (current != null) {
      return current;
    }
    return buildAndSetUp(null);
  }

  /** The current context, created now if there is none yet (RN would create it in the background). */
  public ReactApplicationContext getCurrentReactContext() {
    return createReactContext();
  }

  /** Rebuilds the context: the old one's modules are destroyed, new ones made; the activity stays. */
  public void recreateReactContextInBackground() {
    synchronized (this) {
      if (!mHasStartedCreatingInitialContext) {
        throw new IllegalStateException(
            "recreateReactContextInBackground should only be called after the initial"
                + " createReactContextInBackground call.");
      }
    }
    recreate();
  }

  /** As recreateReactContextInBackground, for the given bundle file (patched RN; no bundle is read here). */
  public void recreateReactContextByHotUpdate(String bundlePath) {
    recreate();
  }

  private void recreate() {
    ReactApplicationContext old;
    synchronized (this) {
      old = mCurrentReactContext;
    }
    JSEventSink sink = null;
    if (old != null) {
      sink = old.getCatalystInstance().getJSEventSink();
      tearDownReactContext(old);
    }
    synchronized (this) {
      mCurrentReactContext = null;
    }
    buildAndSetUp(sink);
  }

  private ReactApplicationContext buildAndSetUp(JSEventSink sink) {
    ReactApplicationContext reactContext = new ReactApplicationContext(mApplication);
    synchronized (this) {
      mHasStartedCreatingInitialContext = true;
      mCreatingReactContext = reactContext;
    }
    try {
      reactContext.setNativeModuleCallExceptionHandler(mNativeModuleCallExceptionHandler);
      CatalystInstance catalystInstance = new CatalystInstance(reactContext);
      catalystInstance.setJSEventSink(sink);
      reactContext.initializeWithInstance(catalystInstance);
      // As RN's main package: Fresco is initialised before the modules are made. Its native code
      // (ashmem/native memory chunks, native transcoder) can't load here, so the pipeline runs on
      // its Java paths: Java-heap buffers, the Java transcoder, platform decoding.
      if (!Fresco.hasBeenInitialized()) {
        Fresco.initialize(
            mApplication,
            ImagePipelineConfig.newBuilder(mApplication)
                .experiment()
                .setNativeCodeDisabled(true)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .build(),
            null,
            false);
      }

      // Core module first, then each package's modules in order; a name used twice fails here.
      catalystInstance.registerModule(
          new ModuleHolder(new DeviceEventManagerModule(reactContext)));
      catalystInstance.registerModule(
          new ModuleHolder(new com.facebook.react.uimanager.UIManagerModule(reactContext)));
      for (ReactPackage reactPackage : mPackages) {
        if (reactPackage instanceof LazyReactPackage) {
          for (ModuleHolder holder :
              ((LazyReactPackage) reactPackage).getNativeModuleIterator(reactContext)) {
            catalystInstance.registerModule(holder);
          }
        } else {
          for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
            catalystInstance.registerModule(new ModuleHolder(module));
          }
        }
      }
      for (ReactPackage reactPackage : mPackages) {
        List<ViewManager> viewManagers = reactPackage.createViewManagers(reactContext);
        if (viewManagers != null) {
          for (ViewManager viewManager : viewManagers) {
            catalystInstance.registerViewManager(viewManager);
          }
        }
      }
      synchronized (this) {
        mCurrentReactContext = reactContext;
      }
      catalystInstance.initialize();
      moveReactContextToCurrentLifecycleState();
    } finally {
      synchronized (this) {
        mCreatingReactContext = null;
      }
    }
    return reactContext;
  }

  private void tearDownReactContext(ReactContext reactContext) {
    synchronized (this) {
      if (mLifecycleState == LifecycleState.RESUMED) {
        reactContext.onHostPause();
      }
    }
    reactContext.destroy();
  }

  /** Destroys the instance; a later getCurrentReactContext() builds a new one. */
  public void destroy() {
    moveToBeforeCreateLifecycleState();
    ReactApplicationContext old;
    synchronized (this) {
      old = mCurrentReactContext;
      mCurrentReactContext = null;
      mHasStartedCreatingInitialContext = false;
      mCurrentActivity = null;
    }
    if (old != null) {
      old.destroy();
    }
  }

  // ------------------------------------------------------------------ host activity

  public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
    synchronized (this) {
      mDefaultBackButtonImpl = defaultBackButtonImpl;
    }
    onHostResume(activity);
  }

  public void onHostResume(Activity activity) {
    synchronized (this) {
      mCurrentActivity = activity;
    }
    moveToResumedLifecycleState(false);
  }

  public void onHostPause() {
    synchronized (this) {
      mDefaultBackButtonImpl = null;
    }
    moveToBeforeResumeLifecycleState();
  }

  public void onHostPause(Activity activity) {
    synchronized (this) {
      if (mCurrentActivity == null) {
        throw new IllegalStateException("Pausing an activity while there is no current activity");
      }
      if (activity != mCurrentActivity) {
        throw new IllegalStateException(
            "Pausing an activity that is not the current activity, this is incorrect! Current"
                + " activity: "
                + mCurrentActivity.getClass().getSimpleName()
                + " Paused activity: "
                + activity.getClass().getSimpleName());
      }
    }
    onHostPause();
  }

  public void onHostDestroy() {
    moveToBeforeCreateLifecycleState();
    synchronized (this) {
      mCurrentActivity = null;
    }
  }

  public void onHostDestroy(Activity activity) {
    boolean current;
    synchronized (this) {
      current = activity == mCurrentActivity;
    }
    if (current) {
      onHostDestroy();
    }
  }

  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    ReactContext currentContext = mCurrentReactContext;
    if (currentContext != null) {
      currentContext.onActivityResult(activity, requestCode, resultCode, data);
    }
  }

  /** A VIEW intent with data goes to JS as the "url" event; then the activity-event listeners. */
  public void onNewIntent(Intent intent) {
    ReactContext currentContext = mCurrentReactContext;
    if (currentContext == null) {
      return;
    }
    String action = intent.getAction();
    Uri uri = intent.getData();
    if (Intent.ACTION_VIEW.equals(action) && uri != null) {
      DeviceEventManagerModule deviceEventManagerModule =
          currentContext.getNativeModule(DeviceEventManagerModule.class);
      deviceEventManagerModule.emitNewIntentReceived(uri);
    }
    Activity activity;
    synchronized (this) {
      activity = mCurrentActivity;
    }
    currentContext.onNewIntent(activity, intent);
  }

  /**
   * Sends "hardwareBackPress" to JS, whose back handlers decide. With no context, or no JS event sink
   * to hear it, the activity's default back behaviour runs.
   */
  public void onBackPressed() {
    ReactContext reactContext = mCurrentReactContext;
    if (reactContext == null || reactContext.getCatalystInstance().getJSEventSink() == null) {
      invokeDefaultOnBackPressed();
    } else {
      reactContext.getNativeModule(DeviceEventManagerModule.class).emitHardwareBackPressed();
    }
  }

  private void invokeDefaultOnBackPressed() {
    DefaultHardwareBackBtnHandler handler;
    synchronized (this) {
      handler = mDefaultBackButtonImpl;
    }
    if (handler != null) {
      handler.invokeDefaultOnBackPressed();
    }
  }

  /**
   * With developer support on and an activity resumed, shows RN's developer menu (a plain list
   * dialog) with "Reload", which rebuilds the context. Otherwise does nothing.
   */
  public void showDevOptionsDialog() {
    final Activity activity;
    synchronized (this) {
      if (!mUseDeveloperSupport
          || mLifecycleState != LifecycleState.RESUMED
          || mCurrentActivity == null
          || mCurrentActivity.isFinishing()
          || mDevOptionsDialog != null) {
        return;
      }
      activity = mCurrentActivity;
    }
    Runnable show =
        new Runnable() {
          @Override
          public void run() {
            AlertDialog dialog =
                new AlertDialog.Builder(activity)
                    .setItems(
                        new String[] {"Reload"},
                        new DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                              recreateReactContextInBackground();
                            }
                          }
                        })
                    .create();
            dialog.setOnDismissListener(
                new DialogInterface.OnDismissListener() {
                  @Override
                  public void onDismiss(DialogInterface d) {
                    synchronized (ReactInstanceManager.this) {
                      mDevOptionsDialog = null;
                    }
                  }
                });
            synchronized (ReactInstanceManager.this) {
              mDevOptionsDialog = dialog;
            }
            dialog.show();
          }
        };
    if (UiThreadUtil.isOnUiThread()) {
      show.run();
    } else {
      UiThreadUtil.runOnUiThread(show);
    }
  }

  // ------------------------------------------------------------------ lifecycle states (as RN)

  private void moveToResumedLifecycleState(boolean force) {
    ReactContext currentContext;
    Activity activity;
    boolean resume;
    synchronized (this) {
      currentContext = mCurrentReactContext;
      activity = mCurrentActivity;
      resume =
          force
              || mLifecycleState == LifecycleState.BEFORE_RESUME
              || mLifecycleState == LifecycleState.BEFORE_CREATE;
      mLifecycleState = LifecycleState.RESUMED;
    }
    if (currentContext != null && resume) {
      currentContext.onHostResume(activity);
    }
  }

  private void moveToBeforeResumeLifecycleState() {
    ReactContext currentContext;
    Activity activity;
    LifecycleState state;
    synchronized (this) {
      currentContext = mCurrentReactContext;
      activity = mCurrentActivity;
      state = mLifecycleState;
      mLifecycleState = LifecycleState.BEFORE_RESUME;
    }
    if (currentContext != null) {
      if (state == LifecycleState.BEFORE_CREATE) {
        currentContext.onHostResume(activity);
        currentContext.onHostPause();
      } else if (state == LifecycleState.RESUMED) {
        currentContext.onHostPause();
      }
    }
  }

  private void moveToBeforeCreateLifecycleState() {
    ReactContext currentContext;
    LifecycleState state;
    synchronized (this) {
      currentContext = mCurrentReactContext;
      state = mLifecycleState;
      mLifecycleState = LifecycleState.BEFORE_CREATE;
    }
    if (currentContext != null) {
      if (state == LifecycleState.RESUMED) {
        currentContext.onHostPause();
        state = LifecycleState.BEFORE_RESUME;
      }
      if (state == LifecycleState.BEFORE_RESUME) {
        currentContext.onHostDestroy();
      }
    }
  }

  private void moveReactContextToCurrentLifecycleState() {
    boolean resumed;
    synchronized (this) {
      resumed = mLifecycleState == LifecycleState.RESUMED;
    }
    if (resumed) {
      moveToResumedLifecycleState(true);
    }
  }
}
