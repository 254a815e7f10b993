// Stand-in for React Native (com.facebook.react.uimanager): the layout-only view flattener; here it
// flattens nothing (every node has its native view), so it has no members.
package com.facebook.react.uimanager;

public class NativeViewHierarchyOptimizer {}
