// Stand-in for React Native (com.facebook.react.bridge): what the JS side got back from one native method
// call made through CatalystInstance.invoke: the Promise's resolve/reject, a Callback's arguments, a
// synchronous method's return value, or nothing yet ("pending"). The first reply wins, as in JS.
package com.facebook.react.bridge;

public final class JSCallResult {
  private final String mModule;
  private final String mMethod;
  private String mKind = "pending";
  private Object mValue;
  private String mCode;
  private String mMessage;

  JSCallResult(String module, String method, boolean expectsReply) {
    mModule = module;
    mMethod = method;
  }

  /** "resolve", "reject", "callback", "pending" or "return". */
  public synchronized String kind() {
    return mKind;
  }

  /**
   * The resolved value; for a callback the list of its arguments; for "return" the returned value;
   * for a reject the userInfo map (or null).
   */
  public synchronized Object value() {
    return mValue;
  }

  /** The reject code (RN's default is EUNSPECIFIED), else null. */
  public synchronized String code() {
    return mCode;
  }

  public synchronized boolean isSettled() {
    return !"pending".equals(mKind);
  }

  synchronized boolean settle(String kind, Object value, String code, String message, int index) {
    if (isSettled()) {
      return false;
    }
    mKind = kind;
    mValue = value;
    mCode = code;
    mMessage = message;
    notifyAll();
    return true;
  }

  @Override
  public synchronized String toString() {
    switch (mKind) {
      case "pending":
        return "pending";
      case "reject":
        return "reject " + mCode + " " + mMessage;
      default:
        return mKind + " " + JSONBridge.render(mValue);
    }
  }
}
