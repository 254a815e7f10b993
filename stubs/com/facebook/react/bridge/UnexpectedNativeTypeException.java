// Stand-in for React Native (com.facebook.react.bridge): thrown when a map or array value is read as a type it is not.
package com.facebook.react.bridge;

public class UnexpectedNativeTypeException extends RuntimeException {
  public UnexpectedNativeTypeException(String msg) {
    super(msg);
  }
}
