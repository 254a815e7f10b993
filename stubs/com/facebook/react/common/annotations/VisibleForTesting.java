// Stand-in for React Native (com.facebook.react.common.annotations): documentation-only annotation.
package com.facebook.react.common.annotations;

public @interface VisibleForTesting {}
