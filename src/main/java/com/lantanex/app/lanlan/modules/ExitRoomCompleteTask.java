/*
 * Handles leaving a room by telling JavaScript which room was quit, then forgetting the current
 * room id.
 */
package com.lantanex.app.lanlan.modules;

import android.util.Log;

  class ExitRoomCompleteTask implements Runnable {
  final RtcEventHandler owner;
  ExitRoomCompleteTask(RtcEventHandler owner){
    this.owner = owner;
  }

  @Override
  public void run() {
    Log.e("ILVBModule","onExitRoomComplete");
    // This must run before the id is cleared, or null would be sent.
    owner.module.module.sendJsQuitRoom(owner.module.module.mNowRoomId);
    owner.module.module.mNowRoomId = null;
  }
}
