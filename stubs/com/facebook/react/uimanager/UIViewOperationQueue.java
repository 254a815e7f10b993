// Stand-in for React Native (com.facebook.react.uimanager): the queue of native view operations a layout
// pass makes (view layout, a manager's extra data); dispatchViewUpdates runs them on the UI thread against
// the views the instance created (a node's react tag is its view's id).
package com.facebook.react.uimanager;

import android.view.View;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.UiThreadUtil;
import java.util.ArrayList;
import java.util.List;

public class UIViewOperationQueue {
  private final ReactApplicationContext mReactContext;
  private final List<Runnable> mOperations = new ArrayList<>();

  public UIViewOperationQueue(ReactApplicationContext reactContext) {
    mReactContext = reactContext;
  }

  public synchronized void enqueueUpdateLayout(
      final int reactTag, final int x, final int y, final int width, final int height) {
    mOperations.add(
        () -> {
          View view = viewOf(reactTag);
          if (view != null) {
            view.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            view.layout(x, y, x + width, y + height);
          }
        });
  }

  @SuppressWarnings("unchecked")
  public synchronized void enqueueUpdateExtraData(final int reactTag, final Object extraData) {
    mOperations.add(
        () -> {
          View view = viewOf(reactTag);
          if (view != null) {
            managerOf(reactTag).updateExtraData(view, extraData);
          }
        });
  }

  /** Runs the queued operations, in order, on the UI thread. */
  public void dispatchViewUpdates() {
    final List<Runnable> batch;
    synchronized (this) {
      batch = new ArrayList<>(mOperations);
      mOperations.clear();
    }
    UiThreadUtil.runOnUiThread(
        () -> {
          for (Runnable operation : batch) {
            operation.run();
          }
        });
  }

  private View viewOf(int reactTag) {
    CatalystInstance instance = mReactContext.getCatalystInstance();
    String tag = instance.tagOf(reactTag);
    return tag == null ? null : instance.getView(tag);
  }

  @SuppressWarnings("rawtypes")
  private ViewManager managerOf(int reactTag) {
    CatalystInstance instance = mReactContext.getCatalystInstance();
    return instance.getViewManagerOfTag(instance.tagOf(reactTag));
  }
}
