// Stand-in for React Native (com.facebook.react.bridge): the running instance - the native module registry
// and the view managers built from the packages, the JS modules (events to the JS event sink), the native
// modules thread, and the JS side's entry points. There is no JS engine here: the caller plays the JS
// bundle's part through invoke / createView / setProps / dispatchCommand and receives events through a
// JSEventSink. All entry points run on the calling thread; waiting and looper idling are the caller's job.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONArray;

public class CatalystInstance {
  // View ids are unique across instances, so a view of a torn-down instance is never mistaken.
  private static final AtomicInteger sNextViewId = new AtomicInteger(2);

  private final ReactApplicationContext mReactContext;
  private final Map<String, ModuleHolder> mModules = new LinkedHashMap<>();
  private final Map<String, ViewManager> mViewManagers = new LinkedHashMap<>();
  private final Map<Class<?>, Object> mJSModules = new ConcurrentHashMap<>();
  private final Map<String, View> mViews = Collections.synchronizedMap(new LinkedHashMap<>());
  private final Map<String, ViewManager> mViewManagerOfTag = new ConcurrentHashMap<>();
  private final Map<Integer, String> mTagOfId = new ConcurrentHashMap<>();
  private volatile JSEventSink mJSEventSink;
  private volatile boolean mInitialized;
  private volatile boolean mDestroyed;

  public CatalystInstance(ReactApplicationContext reactContext) {
    mReactContext = reactContext;
  }

  // ---------------------------------------------------------------- registry (built by the host)

  /**
   * Adds a module to the registry. A second module under a name already taken fails, unless it says
   * canOverrideExistingModule, as in RN.
   */
  public synchronized void registerModule(ModuleHolder holder) {
    String name = holder.getName();
    ModuleHolder existing = mModules.get(name);
    if (existing != null) {
      if (!holder.getCanOverrideExistingModule()) {
        throw new IllegalStateException(
            "Native module "
                + name
                + " tried to override "
                + existing.getClassName()
                + ". Check the getPackages() method in MainApplication.java, it might be that"
                + " module is being created twice. If this was your intention, set"
                + " canOverrideExistingModule=true");
      }
      mModules.remove(name);
    }
    mModules.put(name, holder);
    if (mInitialized) {
      holder.markInitializable();
    }
  }

  /** Adds a view manager under its getName(); a later one of the same name replaces the earlier. */
  public synchronized void registerViewManager(ViewManager viewManager) {
    mViewManagers.put(viewManager.getName(), viewManager);
  }

  /** Marks the instance up: modules created so far are initialised; later ones when created. */
  public void initialize() {
    List<ModuleHolder> holders;
    synchronized (this) {
      mInitialized = true;
      holders = new ArrayList<>(mModules.values());
    }
    for (ModuleHolder holder : holders) {
      holder.markInitializable();
    }
  }

  public boolean isDestroyed() {
    return mDestroyed;
  }

  /** Destroys the modules (invalidate / onCatalystInstanceDestroy) and stops the modules thread. */
  public void destroy() {
    List<ModuleHolder> holders;
    synchronized (this) {
      if (mDestroyed) {
        return;
      }
      mDestroyed = true;
      holders = new ArrayList<>(mModules.values());
    }
    for (ModuleHolder holder : holders) {
      holder.destroy();
    }
  }

  public synchronized List<String> getNativeModuleNames() {
    return new ArrayList<>(mModules.keySet());
  }

  public synchronized List<String> getViewManagerNames() {
    return new ArrayList<>(mViewManagers.keySet());
  }

  public synchronized ViewManager getViewManager(String name) {
    return mViewManagers.get(name);
  }

  /** The module registered under the name (created now if lazy), or null. */
  public NativeModule getNativeModule(String name) {
    ModuleHolder holder;
    synchronized (this) {
      holder = mModules.get(name);
    }
    return holder == null ? null : holder.getModule();
  }

  /** The registered module of that class (created now if lazy), or null. */
  public <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
    ModuleHolder holder = findHolder(moduleInterface, true);
    return holder == null ? null : moduleInterface.cast(holder.getModule());
  }

  private ModuleHolder findHolder(Class<?> moduleInterface, boolean create) {
    List<ModuleHolder> holders;
    synchronized (this) {
      ReactModule annotation = moduleInterface.getAnnotation(ReactModule.class);
      if (annotation != null) {
        ModuleHolder holder = mModules.get(annotation.name());
        if (holder != null
            && (!holder.hasInstance() || moduleInterface.isInstance(holder.getModule()))) {
          return holder;
        }
      }
      holders = new ArrayList<>(mModules.values());
    }
    for (ModuleHolder holder : holders) {
      if (holder.hasInstance() && moduleInterface.isInstance(holder.getModule())) {
        return holder;
      }
    }
    for (ModuleHolder holder : holders) {
      if (!holder.hasInstance()
          && (moduleInterface.getName().equals(holder.getClassName())
              || moduleInterface.getSimpleName().equals(holder.getClassName()))) {
        return holder;
      }
    }
    return null;
  }

  // ---------------------------------------------------------------- threads

  // ---------------------------------------------------------------- JS modules and events

  public void setJSEventSink(JSEventSink sink) {
    mJSEventSink = sink;
  }

  public JSEventSink getJSEventSink() {
    return mJSEventSink;
  }

  /**
   * The JS side's implementation of a JS module interface: RCTDeviceEventEmitter.emit and
   * RCTEventEmitter.receiveEvent/receiveTouches go to the JS event sink (dropped without one); any
   * emit(String, Object) of another JS module is a device event too; other calls are dropped.
   */
  @SuppressWarnings("unchecked")
  public <T extends JavaScriptModule> T getJSModule(final Class<T> jsInterface) {
    Object module = mJSModules.get(jsInterface);
    if (module == null) {
      module =
          Proxy.newProxyInstance(
              jsInterface.getClassLoader(),
              new Class<?>[] {jsInterface},
              new JSModuleInvocationHandler(jsInterface));
      mJSModules.put(jsInterface, module);
    }
    return (T) module;
  }

  private final class JSModuleInvocationHandler implements InvocationHandler {
    private final Class<?> mInterface;

    JSModuleInvocationHandler(Class<?> jsInterface) {
      mInterface = jsInterface;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
      if (method.getDeclaringClass() == Object.class) {
        switch (method.getName()) {
          case "equals":
            return proxy == args[0];
          case "hashCode":
            return System.identityHashCode(proxy);
          default:
            return "JSModule[" + mInterface.getSimpleName() + "]";
        }
      }
      JSEventSink sink = mJSEventSink;
      if (sink == null) {
        return null;
      }
      String name = method.getName();
      if (mInterface == RCTEventEmitter.class && "receiveEvent".equals(name)) {
        sink.onViewEvent((Integer) args[0], (String) args[1], args[2]);
      } else if (mInterface == RCTEventEmitter.class && "receiveTouches".equals(name)) {
        WritableArray touches = (WritableArray) args[1];
        int target = -1;
        if (touches != null && touches.size() > 0) {
          ReadableMap first = touches.getMap(0);
          if (first != null && first.hasKey("target")) {
            target = first.getInt("target");
          }
        }
        WritableMap data = new WritableNativeMap();
        data.putArray("touches", touches);
        data.putArray("changedIndices", (WritableArray) args[2]);
        sink.onViewEvent(target, (String) args[0], data);
      } else if ("emit".equals(name)
          && args != null
          && args.length == 2
          && args[0] instanceof String) {
        sink.onDeviceEvent((String) args[0], args[1]);
      }
      return null;
    }
  }

  // ---------------------------------------------------------------- JS side: native method calls

  /**
   * Calls module.method as JS would. jsonArgs is a JSON array of the JS arguments (numbers, strings,
   * booleans, objects, arrays, null); the method's Promise or Callback parameters are not in it: they
   * are made here and their reply is kept in the result. The method runs on this thread.
   */
  public JSCallResult invoke(String module, String method, String jsonArgs) {
    ModuleHolder holder;
    synchronized (this) {
      holder = mModules.get(module);
    }
    if (holder == null) {
      throw new IllegalArgumentException("No native module named " + module);
    }
    NativeModule nativeModule = holder.getModule();
    Method target = findReactMethod(nativeModule.getClass(), module, method);
    boolean sync = target.getAnnotation(ReactMethod.class).isBlockingSynchronousMethod();
    Class<?>[] types = target.getParameterTypes();
    int jsCount = 0;
    boolean hasReply = sync;
    for (Class<?> type : types) {
      if (type == Promise.class || type == Callback.class) {
        hasReply = true;
      } else {
        jsCount++;
      }
    }
    JSONArray args = JSONBridge.parseArray(jsonArgs);
    String traceName = module + "." + method;
    if (args.length() != jsCount) {
      throw new IllegalArgumentException(
          traceName + " got " + args.length() + " arguments, expected " + jsCount);
    }
    final JSCallResult result = new JSCallResult(module, method, hasReply);
    Object[] values = new Object[types.length];
    int jsIndex = 0;
    int callbackIndex = 0;
    for (int i = 0; i < types.length; i++) {
      Class<?> type = types[i];
      if (type == Promise.class) {
        values[i] =
            new PromiseImpl(
                replyArgs -> {
                  // As RN: the value crosses the bridge as a JS argument (RN's types only).
                  WritableNativeArray jsValue = Arguments.fromJavaArgs(replyArgs);
                  result.settle("resolve", Arguments.valueOf(jsValue, 0), null, null, -1);
                },
                replyArgs -> {
                  ReadableMap error = (ReadableMap) replyArgs[0];
                  result.settle(
                      "reject",
                      error.getType("userInfo") == ReadableType.Map
                          ? error.getMap("userInfo")
                          : null,
                      error.getString("code"),
                      error.getString("message"),
                      -1);
                });
      } else if (type == Callback.class) {
        values[i] = new JSCallback(result, callbackIndex++);
      } else {
        values[i] =
            convertArgument(
                JSONBridge.fromJson(args.opt(jsIndex)), type, traceName + " argument " + jsIndex);
        jsIndex++;
      }
    }
    Object returned;
    try {
      target.setAccessible(true);
      returned = target.invoke(Modifier.isStatic(target.getModifiers()) ? null : nativeModule, values);
    } catch (IllegalAccessException e) {
      throw new RuntimeException("Could not invoke " + traceName, e);
    } catch (InvocationTargetException e) {
      Throwable cause = e.getCause();
      if (cause instanceof RuntimeException) {
        throw (RuntimeException) cause;
      }
      if (cause instanceof Error) {
        throw (Error) cause;
      }
      throw new RuntimeException("Could not invoke " + traceName, cause);
    }
    if (!hasReply || sync) {
      result.settle("return", returned, null, null, -1);
    }
    return result;
  }

  /** A JS function passed to a native method; it may be invoked once, as in RN. */
  private static final class JSCallback implements Callback {
    private final JSCallResult mResult;
    private final int mIndex;
    private boolean mInvoked;

    JSCallback(JSCallResult result, int index) {
      mResult = result;
      mIndex = index;
    }

    @Override
    public synchronized void invoke(Object... args) {
      if (mInvoked) {
        throw new RuntimeException(
            "Illegal callback invocation from native module. This callback type only permits a"
                + " single invocation from native code.");
      }
      mInvoked = true;
      WritableNativeArray jsArgs = Arguments.fromJavaArgs(args == null ? new Object[1] : args);
      mResult.settle("callback", jsArgs, null, null, mIndex);
    }
  }

  private static Method findReactMethod(Class<?> moduleClass, String module, String method) {
    Method found = null;
    // As RN: the methods declared by the module's own class.
    for (Method m : moduleClass.getDeclaredMethods()) {
      if (m.getAnnotation(ReactMethod.class) == null || !m.getName().equals(method)) {
        continue;
      }
      if (found != null) {
        throw new IllegalArgumentException(
            "Java Module " + module + " method name already registered: " + method);
      }
      found = m;
    }
    if (found == null) {
      throw new IllegalArgumentException("No @ReactMethod " + method + " in module " + module);
    }
    return found;
  }

  /** A bridge value (from JSONBridge.fromJson) as the Java parameter type a native method declares. */
  static Object convertArgument(Object value, Class<?> type, String where) {
    if (value == null) {
      if (type.isPrimitive()) {
        throw new IllegalArgumentException(where + ": null given for " + type.getName());
      }
      return null;
    }
    if (type == String.class) {
      if (value instanceof String) {
        return value;
      }
    } else if (type == int.class || type == Integer.class) {
      if (value instanceof Number) {
        return (int) ((Number) value).doubleValue();
      }
    } else if (type == double.class || type == Double.class) {
      if (value instanceof Number) {
        return ((Number) value).doubleValue();
      }
    } else if (type == float.class || type == Float.class) {
      if (value instanceof Number) {
        return ((Number) value).floatValue();
      }
    } else if (type == long.class || type == Long.class) {
      if (value instanceof Number) {
        return (long) ((Number) value).doubleValue();
      }
    } else if (type == boolean.class || type == Boolean.class) {
      if (value instanceof Boolean) {
        return value;
      }
    } else if (type == ReadableMap.class || type == WritableMap.class) {
      if (value instanceof ReadableMap) {
        return value;
      }
    } else if (type == ReadableArray.class || type == WritableArray.class) {
      if (value instanceof ReadableArray) {
        return value;
      }
    } else if (type == Object.class) {
      return value;
    } else {
      throw new IllegalArgumentException(where + ": unsupported parameter type " + type.getName());
    }
    throw new IllegalArgumentException(
        where + ": expected " + type.getSimpleName() + ", got " + JSONBridge.render(value));
  }

  // ---------------------------------------------------------------- JS side: views

  /**
   * Creates a view through the named ViewManager (as the UIManager does: createViewInstance, then
   * addEventEmitters), gives it a new unique id (View.setId) remembered for the tag, then applies the
   * props (JSON object) through the manager's @ReactProp setters and onAfterUpdateTransaction. The
   * ThemedReactContext is over the current activity, or the application when there is none.
   */
  @SuppressWarnings("unchecked")
  public String createView(String tag, String managerName, String jsonProps) {
    if (mViews.containsKey(tag)) {
      throw new IllegalArgumentException("Trying to add a tag that already exists: " + tag);
    }
    ViewManager manager = getViewManager(managerName);
    if (manager == null) {
      throw new IllegalArgumentException("No ViewManager named " + managerName);
    }
    Activity activity = mReactContext.getCurrentActivity();
    Context base = activity != null ? activity : mReactContext.getBaseContext();
    ThemedReactContext themedContext = new ThemedReactContext(mReactContext, base);
    View view = manager.createView(themedContext);
    int id = sNextViewId.getAndAdd(2);
    view.setId(id);
    mViews.put(tag, view);
    mViewManagerOfTag.put(tag, manager);
    mTagOfId.put(id, tag);
    manager.updateProperties(view, JSONBridge.toMap(JSONBridge.parseObject(jsonProps)));
    return tag;
  }

  /** Applies props (JSON object) to a created view; null values reset to the setter's default. */
  @SuppressWarnings("unchecked")
  public void setProps(String tag, String jsonProps) {
    View view = requireView(tag);
    mViewManagerOfTag
        .get(tag)
        .updateProperties(view, JSONBridge.toMap(JSONBridge.parseObject(jsonProps)));
  }

  /**
   * Runs a view command: a name found in the manager's getCommandsMap() goes to
   * receiveCommand(view, int, args), a number to receiveCommand(view, int, args), any other name to
   * receiveCommand(view, String, args).
   */
  @SuppressWarnings("unchecked")
  public void dispatchCommand(String tag, String command, String jsonArgs) {
    View view = requireView(tag);
    ViewManager manager = mViewManagerOfTag.get(tag);
    ReadableArray args = JSONBridge.toArray(JSONBridge.parseArray(jsonArgs));
    Map<String, Integer> commands = manager.getCommandsMap();
    if (commands != null && commands.get(command) != null) {
      manager.receiveCommand(view, commands.get(command).intValue(), args);
      return;
    }
    Integer commandId = null;
    try {
      commandId = Integer.valueOf(command.trim());
    } catch (NumberFormatException notNumber) {
      // a command name
    }
    if (commandId != null) {
      manager.receiveCommand(view, commandId.intValue(), args);
    } else {
      manager.receiveCommand(view, command, args);
    }
  }

  /** Adds a created view as a child of another (a ViewGroupManager's view); index -1 appends. */
  @SuppressWarnings("unchecked")
  public void addChild(String parentTag, String childTag, int index) {
    View parent = requireView(parentTag);
    View child = requireView(childTag);
    ViewManager manager = mViewManagerOfTag.get(parentTag);
    if (!(manager instanceof ViewGroupManager)) {
      throw new IllegalArgumentException(
          "View " + parentTag + " (" + manager.getName() + ") can not have children");
    }
    ViewGroupManager groupManager = (ViewGroupManager) manager;
    int at = index < 0 ? groupManager.getChildCount((ViewGroup) parent) : index;
    groupManager.addView((ViewGroup) parent, child, at);
  }

  public View getView(String tag) {
    return mViews.get(tag);
  }

  /** The ViewManager that created the view of that tag, or null. */
  public ViewManager getViewManagerOfTag(String tag) {
    return mViewManagerOfTag.get(tag);
  }

  /** The tag of the view with that id (as a view event names its target), or null. */
  public String tagOf(int viewId) {
    return mTagOfId.get(viewId);
  }

  /** Drops a view (its managed children first): onDropViewInstance, then out of its parent. */
  @SuppressWarnings("unchecked")
  public void dropView(String tag) {
    View view = requireView(tag);
    ViewManager manager = mViewManagerOfTag.get(tag);
    if (manager instanceof ViewGroupManager && view instanceof ViewGroup) {
      ViewGroupManager groupManager = (ViewGroupManager) manager;
      for (int i = groupManager.getChildCount((ViewGroup) view) - 1; i >= 0; i--) {
        View child = groupManager.getChildAt((ViewGroup) view, i);
        String childTag = child == null ? null : mTagOfId.get(child.getId());
        if (childTag != null && mViews.get(childTag) == child) {
          dropView(childTag);
        }
      }
    }
    manager.onDropViewInstance(view);
    ViewParent parent = view.getParent();
    if (parent instanceof ViewGroup) {
      ((ViewGroup) parent).removeView(view);
    }
    mViews.remove(tag);
    mViewManagerOfTag.remove(tag);
    mTagOfId.remove(view.getId());
  }

  private View requireView(String tag) {
    View view = mViews.get(tag);
    if (view == null) {
      throw new IllegalArgumentException("No view with tag " + tag);
    }
    return view;
  }

  @Override
  public String toString() {
    return "CatalystInstance" + getNativeModuleNames();
  }
}
