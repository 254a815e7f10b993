// Stand-in for React Native (com.facebook.react.bridge): the type tags of JS values held in maps and arrays.
package com.facebook.react.bridge;

public enum ReadableType {
  Null,
  Boolean,
  Number,
  String,
  Map,
  Array,
}
