// Stand-in for React Native (com.facebook.react.uimanager): creates and updates one kind of native view for JS.
package com.facebook.react.uimanager;

import android.view.View;
import com.facebook.react.bridge.BaseJavaModule;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import java.util.Map;

public abstract class ViewManager<T extends View, C> extends BaseJavaModule {

  /** Applies the @ReactProp setters for the given props, then onAfterUpdateTransaction. */
  public final void updateProperties(T viewToUpdate, ReadableMap props) {
    ViewManagerPropertyUpdater.updateProps(this, viewToUpdate, props);
    onAfterUpdateTransaction(viewToUpdate);
  }

  /** createViewInstance, then addEventEmitters, as RN's UIManager does. */
  public T createView(ThemedReactContext reactContext) {
    T view = createViewInstance(reactContext);
    addEventEmitters(reactContext, view);
    return view;
  }

  @Override
  public abstract String getName();

  public C createShadowNodeInstance() {
    throw new RuntimeException("ViewManager subclasses must implement createShadowNodeInstance()");
  }

  protected abstract T createViewInstance(ThemedReactContext reactContext);

  public void onDropViewInstance(T view) {}

  protected void addEventEmitters(ThemedReactContext reactContext, T view) {}

  protected void onAfterUpdateTransaction(T view) {}

  public abstract void updateExtraData(T root, Object extraData);

  @Deprecated
  public void receiveCommand(T root, int commandId, ReadableArray args) {}

  public void receiveCommand(T root, String commandId, ReadableArray args) {}

  public Map<String, Integer> getCommandsMap() {
    return null;
  }

  public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
    return null;
  }

  public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
    return null;
  }
}
