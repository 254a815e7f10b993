/*
 * Event callback for ShanYanModule that ignores every event it receives.
 */
package com.lantanex.app.lanlan.modules;

import f.i.a.e.a_2;

  class EmptyShanYanEventCallback implements a_2 {
  final ShanYanModule module;
  EmptyShanYanEventCallback(ShanYanModule module){
    this.module = module;
  }
    @Override
    public void a(int eventType, int eventCode, String message) {
    }
  }
