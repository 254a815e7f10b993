// Stand-in for React Native (com.facebook.react.uimanager): the core "UIManager" module; here it only
// gives the event dispatcher that carries touch events to JS.
package com.facebook.react.uimanager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.events.EventDispatcher;

@ReactModule(name = UIManagerModule.NAME)
public class UIManagerModule extends ReactContextBaseJavaModule {
  public static final String NAME = "UIManager";

  private final EventDispatcher mEventDispatcher;

  public UIManagerModule(ReactApplicationContext reactContext) {
    super(reactContext);
    mEventDispatcher = new EventDispatcher(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  public EventDispatcher getEventDispatcher() {
    return mEventDispatcher;
  }
}
