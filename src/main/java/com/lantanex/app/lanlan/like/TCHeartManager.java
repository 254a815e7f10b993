/*
 * React Native view manager that exposes HeartLayout as TCHeartLayout, with one command, addFavor,
 * mapped to id 1.
 */
package com.lantanex.app.lanlan.like;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

import java.util.Map;

import javax.annotation.Nullable;

public class TCHeartManager extends ViewGroupManager<HeartLayout> {
  private static final String INIT_ADD_FAVOR = "addFavor";
  private static final int INIT_ADD_FAVOR_ID = 1;
  protected static final String REACT_CLASS = "TCHeartLayout";

  @Override
  public Map<String, Integer> getCommandsMap() {
    return MapBuilder.<String, Integer>builder()
      .put(INIT_ADD_FAVOR, INIT_ADD_FAVOR_ID)
      .build();
  }

  @Override
  protected HeartLayout createViewInstance(ThemedReactContext reactContext) {
      // Passes the themed context, so the one-argument constructor registers the view for host
      // lifecycle events.
      return new HeartLayout(reactContext);
  }

  @Override
  public void receiveCommand(HeartLayout heartLayout, int commandType, @Nullable ReadableArray args) {
    // Any other id, or an argument array with no entries, is ignored; the first entry is the
    // reaction image index passed to addLike.
    if(commandType == INIT_ADD_FAVOR_ID && args.size() >= 1) {
      heartLayout.addLike(args.getInt(0));
    }
  }


  @Override
  public String getName() {
    return REACT_CLASS;
  }
}
