// Stand-in for React Native (com.facebook.react.uimanager): view manager with RN's common view props
// (the ones that act on the Android View: background color, opacity, elevation, rotation and scale).
package com.facebook.react.uimanager;

import android.graphics.Color;
import android.view.View;
import com.facebook.react.uimanager.annotations.ReactProp;

public abstract class BaseViewManager<T extends View, C extends LayoutShadowNode>
    extends ViewManager<T, C> {

  @ReactProp(name = "backgroundColor", defaultInt = Color.TRANSPARENT, customType = "Color")
  public void setBackgroundColor(T view, int backgroundColor) {
    view.setBackgroundColor(backgroundColor);
  }

  @ReactProp(name = "opacity", defaultFloat = 1.f)
  public void setOpacity(T view, float opacity) {
    view.setAlpha(opacity);
  }

  @ReactProp(name = "elevation")
  public void setElevation(T view, float elevation) {
    view.setElevation(PixelUtil.toPixelFromDIP(elevation));
  }

  @ReactProp(name = "rotation")
  public void setRotation(T view, float rotation) {
    view.setRotation(rotation);
  }

  @ReactProp(name = "scaleX", defaultFloat = 1f)
  public void setScaleX(T view, float scaleX) {
    view.setScaleX(scaleX);
  }

  @ReactProp(name = "scaleY", defaultFloat = 1f)
  public void setScaleY(T view, float scaleY) {
    view.setScaleY(scaleY);
  }
}
