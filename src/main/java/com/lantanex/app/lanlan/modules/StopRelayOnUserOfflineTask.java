/*
 * Stops cross-channel media relay when the relayed user goes offline.
 */
package com.lantanex.app.lanlan.modules;

import android.util.Log;

class StopRelayOnUserOfflineTask implements Runnable {
  final RtcEventHandler owner;
  StopRelayOnUserOfflineTask(RtcEventHandler owner){
    this.owner = owner;
  }
  @Override
    public void run() {
      // The relay user id is reset to 0 before the engine stops relaying.
      owner.module.module.mediaRelayUserId = 0;
// 停止发送跨频道媒体流
      owner.module.module.mAgManager.getEngine().stopChannelMediaRelay();
      Log.e("ILVBModule","\u57ae\u623f\u8fde\u9ea6\u7684\u4eba\u79bb\u5f00\u4e86\uff0c\u6211\u4e5f\u65ad\u5f00\u57ae\u623f\u8fde\u9ea6  stopChannelMediaRelay");
  }
}
