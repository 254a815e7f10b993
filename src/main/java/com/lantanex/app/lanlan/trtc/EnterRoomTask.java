/*
 * Runnable that prepares and enters a TRTC room for a React Native promise. It writes role, room
 * and signature into the shared TRTCManager params, starts local audio only for the anchor role,
 * calls enableAudioVolumeEvaluation(0), then enters the room and resolves the promise with 0.
 */
package com.lantanex.app.lanlan.trtc;

import com.facebook.react.bridge.Promise;
import com.tencent.trtc.TRTCCloudDef;

class EnterRoomTask implements Runnable{
    final TRTCModule module;
    final int role;
    final int roomId;
    final String userSig;
    final Promise promise;
    EnterRoomTask(TRTCModule module, int role, int roomId, String userSig, Promise promise){
        this.module = module;
        this.role = role;
        this.roomId = roomId;
        this.userSig = userSig;
        this.promise = promise;
    }
    @Override
    public void run() {
        // Must come before enterRoom, which reads these params; it throws NullPointerException if
        // setParams has not created params yet.
        TRTCManager.getInstance(module.getReactApplicationContext()).updateRoleAndRoom(role, roomId, userSig);
        if (role == TRTCCloudDef.TRTCRoleAnchor) {
            TRTCManager.getInstance(module.getReactApplicationContext()).setLocalAudioEnabled(true);
        }
        TRTCManager.getInstance(module.getReactApplicationContext()).getTRTCCloud().enableAudioVolumeEvaluation(0);
        TRTCManager.getInstance(module.getReactApplicationContext()).enterRoom();
        // Resolves as soon as enterRoom returns, without waiting for the listener's onEnterRoom
        // result.
        promise.resolve(0);
    }
}
