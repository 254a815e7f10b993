package com.lantanex.app.lanlan.helper;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.lantanex.app.lanlan.lifecycle.FileUtils;
import com.lantanex.app.lanlan.lifecycle.Md5Util;

import java.io.File;

class FileMd5Runnable implements Runnable {
  final SystemUtilModule systemModule;
  final String path;
  final boolean returnBytes;
  final Promise promise;

  FileMd5Runnable(SystemUtilModule systemModule, final String path, boolean returnBytes, final Promise promise) {
    this.systemModule = systemModule;
    this.path = path;
    this.returnBytes = returnBytes;
    this.promise = promise;
  }

  @Override
  public void run() {
    String fp1 = null;
    WritableArray byteArray = null;
    try {
      if (path.indexOf("file://") == 0) {
        fp1 = path.substring(7);
      }
      else {
        fp1 = path;
      }
      byte[] bytes = FileUtils.readBytes(new File(fp1));
      // fp1 is reused: it held the path and from here on holds the digest text.
      fp1 = Md5Util.md5(bytes);
      if (returnBytes) {
        byteArray = Arguments.createArray();
        // Each byte widens to a signed int, so 0xFF reaches JavaScript as -1, not 255.
        for (int b : bytes)
          byteArray.pushInt(b);
      }
    }
    catch (Exception ex){
      promise.resolve(null);
      return;
    }
    WritableMap map = Arguments.createMap();
    map.putString("md5", fp1);
    // The "bytes" key is present only when returnBytes was set.
    if (byteArray != null) {
      map.putArray("bytes", byteArray);
    }
    promise.resolve(map);
  }
}
