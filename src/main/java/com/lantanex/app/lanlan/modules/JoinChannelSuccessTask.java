/*
 * Applies a successful channel join to the ILVB module state. It clears the entering flag, applies
 * the saved mic setting, records the channel as the current room and settles any pending enter
 * promise.
 */
package com.lantanex.app.lanlan.modules;

import android.util.Log;

  class JoinChannelSuccessTask implements Runnable {
  final RtcEventHandler owner;
 final  String channel;
  final int uid;
final int  elapsed;


  JoinChannelSuccessTask(RtcEventHandler owner,String channel,int uid, int  elapsed){
    this.owner = owner;
    this.channel = channel;
    this.uid = uid;
    this.elapsed = elapsed;
  }
    @Override
    public void run() {
      Log.e("ILVBModule","onJoinChannelSuccess  channel:"+channel+",uid="+uid+",elapsed="+elapsed);
      System.out.println("ILVBModule   onJoinChannelSuccess  channel:"+channel+",uid="+uid+",elapsed="+elapsed);
      // Clearing mEntering first marks the join as finished.
      owner.module.module.mEntering = false;
      // The stored m_bMicEnable value is passed unchanged to muteLocalAudio.
      owner.module.module.mAgManager.muteLocalAudio(owner.module.module.m_bMicEnable);
      owner.module.module.mNowRoomId = channel;
      if(owner.module.module.mEnterPromise!=null){
        // The enter promise resolves with the map built from code 0 and an empty message.
        owner.module.module.mEnterPromise.resolve(ILVBModule.callBackInfoToWritableMap(0,""));
        // Nulling the promise ensures a later join does not try to settle an already settled
        // promise.
        owner.module.module.mEnterPromise = null;
      }
    }
  }
