/*
 * Once the zoom on a type 4 gift image ends, builds a FlashView from the theme context given to
 * setThemeContext and adds it to giftFrame. showGift and HideAnimationListener later remove it and
 * release it through destroyFlash. The one-item name list serves as both the flash name and the
 * animation name.
 */
package com.lantanex.app.lanlan.libgiftcount.view;

import android.view.animation.Animation;

import com.lantanex.app.lanlan.flash.component.FlashView;

import java.util.ArrayList;

class FlashAnimationListener implements Animation.AnimationListener {
  final GiftCountView view;

  FlashAnimationListener(GiftCountView view) { this.view = view; }

  @Override
  public void onAnimationStart(Animation animation) { }

  @Override
  public void onAnimationEnd(Animation animation) {
    this.view.flashComponent = new FlashView(this.view.themeContext);
    ArrayList<String> flashName = new ArrayList<>();
    flashName.add("zgxx");
    this.view.flashComponent.setFlashName(flashName);
    this.view.flashComponent.setAnimName(flashName);
    this.view.flashComponent.setLoopTimes(0);
    this.view.flashComponent.setFlashDir("flashAnims");
    // A scale factor of 0.75 is given for each axis, one entry per name, and is set after
    // applyProps.
    float[] x = new float[1]; float[] y = new float[1]; x[0] = 0.75F; y[0] = 0.75F;
    this.view.flashComponent.applyProps();
    this.view.flashComponent.setScaleFactors(x, y);
    this.view.giftFrame.addView(this.view.flashComponent);
  }

  @Override
  public void onAnimationRepeat(Animation animation) { }
}
