/*
 * Exposes the popup view to React Native as the RCTPopupWindow component. Prop setters convert dp
 * to pixels and hand values to the view, which only records them and flags a pending show or
 * update; onAfterUpdateTransaction then applies everything flagged after each prop batch. Commands
 * move or hide the live window, and show and dismiss reach JavaScript as onShow and onDismiss.
 * Every entry point catches and prints its exceptions, so a bad value leaves the view's previous
 * state in place.
 */
package com.lantanex.app.lanlan.view;

import android.view.ViewGroup;
import android.view.WindowManager;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.PointerEvents;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.Locale;
import java.util.Map;

import javax.annotation.Nullable;

@ReactModule(name = PopupWindowManager.REACT_CLASS)
public class PopupWindowManager extends ViewGroupManager<PopupWindowView> {

  public static final String REACT_CLASS = "RCTPopupWindow";
  private static final String UPDATE_POPUP_VIEW = "updatePopupView";
  private static final String SET_VISIBILITY = "setVisibility";

  private static final int UPDATE_POPUP_VIEW_ID = 2;
  private static final int SET_VISIBILITY_ID = 1;

  @Override
  public Map<String, Integer> getCommandsMap() {
    // These ids are what JavaScript sends back to receiveCommand, whose cases must keep the same
    // numbers.
    return MapBuilder.<String, Integer>builder()
      .put(SET_VISIBILITY, SET_VISIBILITY_ID)
      .put(UPDATE_POPUP_VIEW, UPDATE_POPUP_VIEW_ID)
      .build();
  }

  @Override
  public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
    // Maps the native event names sent by the show and dismiss listeners to the JavaScript props
    // onShow and onDismiss.
    return MapBuilder.<String, Object>builder()
      .put("DISMISS", MapBuilder.of("registrationName", "onDismiss"))
      .put("SHOW", MapBuilder.of("registrationName", "onShow"))
      .build();
  }

  @ReactProp(name = "animationType")
  public void setAnimationType(PopupWindowView view, String animationType) {
    try {
      view.setAnimationType(animationType);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @ReactProp(name = "isMove", defaultBoolean = false)
  public void setIsMove(PopupWindowView view, boolean move) {
    try {
      view.setIsMove(move);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @ReactProp(name = "pointerEvents")
  public void setPointerEvents(PopupWindowView view, @Nullable String pointerEventsStr) {
    try {
      if (pointerEventsStr == null) {
        view.setPointerEvents(PointerEvents.AUTO);
      } else {
        // Turns CSS-style names into enum constants, e.g. "box-none" becomes BOX_NONE; an unknown
        // name makes valueOf throw, which is caught, so the previous mode stays.
        view.setPointerEvents(PointerEvents.valueOf(pointerEventsStr.toUpperCase(Locale.US).replace("-", "_")));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The default is WRAP_CONTENT (-2); it and MATCH_PARENT (-1) are passed on as they are, sizes in
   * dp are converted to pixels.
   */
  @ReactProp(name = "height", defaultInt = ViewGroup.LayoutParams.WRAP_CONTENT)
  public void setWinHeight(PopupWindowView view, int height) {
    try {
      int wh = height < 0 ? height : (int) (PixelUtil.toPixelFromDIP(height) + 0.5F);
      view.setWinHeight(wh);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @ReactProp(name = "width", defaultInt = ViewGroup.LayoutParams.WRAP_CONTENT)
  public void setWinWidth(PopupWindowView view, int width) {
    try {
      // Same rule as height, e.g. 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, which truncates
      // to 28.
      int ww = width < 0 ? width : (int) (PixelUtil.toPixelFromDIP(width) + 0.5F);
      view.setWinWidth(ww);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @ReactProp(name = "winType", defaultInt = WindowManager.LayoutParams.FIRST_SUB_WINDOW)
  public void setWindowLayoutType(PopupWindowView view, int layoutType) {
    try {
      view.setWindowLayoutType(layoutType);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @ReactProp(name = "x", defaultInt = 0)
  public void setXLocation(PopupWindowView view, int x) {
    try {
      // Offsets are always converted; for negatives, adding 0.5 then truncating rounds toward
      // zero, e.g. -10 dp at density 1.5 gives -15 + 0.5 = -14.5, which becomes -14.
      int xx = (int) (PixelUtil.toPixelFromDIP(x) + 0.5F);
      view.setXLocation(xx);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @ReactProp(name = "y", defaultInt = 0)
  public void setYLocation(PopupWindowView view, int y) {
    try {
      int yy = (int) (PixelUtil.toPixelFromDIP(y) + 0.5F);
      view.setYLocation(yy);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void addEventEmitters(ThemedReactContext reactContext, PopupWindowView view) {
    // Both listeners share the JS event emitter and tag events with this view's id, so each popup
    // reports only its own show and dismiss.
    RCTEventEmitter eventEmitter = reactContext.getJSModule(RCTEventEmitter.class);
    view.setOnDismissListener(new PopupDismissListener(this, eventEmitter, view));
    view.setOnShowListener(new PopupShowListener(this, eventEmitter, view));
  }

  @Override
  protected PopupWindowView createViewInstance(ThemedReactContext reactContext) {
    return new PopupWindowView(reactContext);
  }

  @Override
  protected void onAfterUpdateTransaction(PopupWindowView view) {
    // Runs after every prop batch, so several changed props lead to one re-show or update instead
    // of one per setter.
    super.onAfterUpdateTransaction(view);
    try {
      view.applyPendingChanges();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onDropViewInstance(PopupWindowView view) {
    // The window is dismissed with its dismiss listener still attached, so dropping the component
    // still sends onDismiss.
    super.onDropViewInstance(view);
    try {
      view.destroy();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void receiveCommand(PopupWindowView root, int commandId, @Nullable ReadableArray args) {
    try {
      switch (commandId) {
        case UPDATE_POPUP_VIEW_ID:
          // updatePopupView needs both x and y; with fewer arguments the command is ignored. Like
          // the x and y props they are in dp.
          if (args.size() < 2) {
            return;
          }
          int x = (int) (PixelUtil.toPixelFromDIP(args.getInt(0)) + 0.5F);
          int y = (int) (PixelUtil.toPixelFromDIP(args.getInt(1)) + 0.5F);
          // Moves the live window at the stored width and height without recording x and y, so a
          // later re-show goes back to the x and y props.
          root.updatePosition(x, y);
          break;
        case SET_VISIBILITY_ID:
          // Takes an Android View visibility value: VISIBLE (0) shows the window again at the
          // stored position, and any other value hides it without an onDismiss event.
          int visibility = args.getInt(0);
          root.setVisibility(visibility);
          break;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public String getName() {
    return REACT_CLASS;
  }
}
