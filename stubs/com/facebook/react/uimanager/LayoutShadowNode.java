// Stand-in for React Native (com.facebook.react.uimanager): the layout node of ordinary views (minimal).
package com.facebook.react.uimanager;

public class LayoutShadowNode extends ReactShadowNodeImpl {}
