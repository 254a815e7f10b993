// Stand-in for React Native (com.facebook.react.modules.network): upload/download progress callback.
package com.facebook.react.modules.network;

public interface ProgressListener {
  void onProgress(long bytesWritten, long contentLength, boolean done);
}
