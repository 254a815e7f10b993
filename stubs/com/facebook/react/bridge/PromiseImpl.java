// Stand-in for React Native (com.facebook.react.bridge): Promise over a resolve and a reject callback; settles once.
package com.facebook.react.bridge;

public class PromiseImpl implements Promise {
  private static final int ERROR_STACK_FRAME_LIMIT = 50;
  private static final String ERROR_DEFAULT_CODE = "EUNSPECIFIED";
  private static final String ERROR_DEFAULT_MESSAGE = "Error not specified.";
  private static final String ERROR_MAP_KEY_CODE = "code";
  private static final String ERROR_MAP_KEY_MESSAGE = "message";
  private static final String ERROR_MAP_KEY_USER_INFO = "userInfo";
  private static final String ERROR_MAP_KEY_NATIVE_STACK = "nativeStackAndroid";
  private static final String STACK_FRAME_KEY_CLASS = "class";
  private static final String STACK_FRAME_KEY_FILE = "file";
  private static final String STACK_FRAME_KEY_LINE_NUMBER = "lineNumber";
  private static final String STACK_FRAME_KEY_METHOD_NAME = "methodName";

  private Callback mResolve;
  private Callback mReject;

  public PromiseImpl(Callback resolve, Callback reject) {
    mResolve = resolve;
    mReject = reject;
  }

  @Override
  public synchronized void resolve(Object value) {
    if (mResolve != null) {
      Callback resolve = mResolve;
      mResolve = null;
      mReject = null;
      resolve.invoke(value);
    }
  }

  @Override
  public void reject(String code, String message) {
    reject(code, message, null, null);
  }

  @Override
  public void reject(String code, Throwable throwable) {
    reject(code, null, throwable, null);
  }

  @Override
  public void reject(Throwable throwable) {
    reject(null, null, throwable, null);
  }

  @Override
  public synchronized void reject(
      String code, String message, Throwable throwable, WritableMap userInfo) {
    if (mReject == null) {
      mResolve = null;
      return;
    }
    WritableNativeMap errorInfo = new WritableNativeMap();
    errorInfo.putString(ERROR_MAP_KEY_CODE, code == null ? ERROR_DEFAULT_CODE : code);
    if (message != null) {
      errorInfo.putString(ERROR_MAP_KEY_MESSAGE, message);
    } else if (throwable != null) {
      errorInfo.putString(ERROR_MAP_KEY_MESSAGE, throwable.getMessage());
    } else {
      errorInfo.putString(ERROR_MAP_KEY_MESSAGE, ERROR_DEFAULT_MESSAGE);
    }
    if (userInfo != null) {
      errorInfo.putMap(ERROR_MAP_KEY_USER_INFO, userInfo);
    } else {
      errorInfo.putNull(ERROR_MAP_KEY_USER_INFO);
    }
    WritableNativeArray stack = new WritableNativeArray();
    if (throwable != null) {
      StackTraceElement[] elements = throwable.getStackTrace();
      for (int i = 0; i < elements.length && i < ERROR_STACK_FRAME_LIMIT; i++) {
        StackTraceElement element = elements[i];
        WritableMap frame = new WritableNativeMap();
        frame.putString(STACK_FRAME_KEY_CLASS, element.getClassName());
        frame.putString(STACK_FRAME_KEY_FILE, element.getFileName());
        frame.putInt(STACK_FRAME_KEY_LINE_NUMBER, element.getLineNumber());
        frame.putString(STACK_FRAME_KEY_METHOD_NAME, element.getMethodName());
        stack.pushMap(frame);
      }
    }
    errorInfo.putArray(ERROR_MAP_KEY_NATIVE_STACK, stack);
    Callback reject = mReject;
    mResolve = null;
    mReject = null;
    reject.invoke(errorInfo);
  }
}
