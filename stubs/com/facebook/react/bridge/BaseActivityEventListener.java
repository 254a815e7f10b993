// Stand-in for React Native (com.facebook.react.bridge): ActivityEventListener with empty callbacks.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Intent;

public class BaseActivityEventListener implements ActivityEventListener {
  @Deprecated
  public void onActivityResult(int requestCode, int resultCode, Intent data) {}

  @Override
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onNewIntent(Intent intent) {}
}
