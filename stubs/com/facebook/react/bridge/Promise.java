// Stand-in for React Native (com.facebook.react.bridge): a JS promise handed to a native method as its last argument.
package com.facebook.react.bridge;

public interface Promise {
  void resolve(Object value);

  void reject(String code, String message);

  void reject(String code, Throwable throwable);

  void reject(Throwable throwable);

  void reject(String code, String message, Throwable throwable, WritableMap userInfo);
}
