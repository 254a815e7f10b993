// Stand-in for React Native (com.facebook.react.bridge): thrown when a map is read at a key it does not hold.
package com.facebook.react.bridge;

public class NoSuchKeyException extends RuntimeException {
  public NoSuchKeyException(String msg) {
    super(msg);
  }
}
