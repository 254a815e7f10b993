/*
 * Turns an Agora volume report into an "onMemberVoice" event. Each entry becomes a map of member
 * id and a 0/1 speaking status, and all maps are collected in one array. A null or empty report
 * sends nothing.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import io.agora.rtc.IRtcEngineEventHandler;

class VoiceVolumeRunnable implements Runnable {
    final RtcEventHandler module;
    final IRtcEngineEventHandler.AudioVolumeInfo[] infos;

    VoiceVolumeRunnable(RtcEventHandler rtcEventHandler, IRtcEngineEventHandler.AudioVolumeInfo[] audioVolumeInfos) {
        this.module = rtcEventHandler;
        this.infos = audioVolumeInfos;
    }

    @Override
    public void run() {
        // Any exception ends the run silently, and an array built partway is never sent.
        try {
            if (infos == null) {
                return;
            }

            WritableArray memberData = null;
            for (int i = 0; i < infos.length; i++) {
                int uid = infos[i].uid;
                // Agora reports the local speaker with uid 0, so it is replaced by the stored
                // local uid.
                if (uid == 0) {
                    uid = module.module.module.mUid;
                }
                WritableMap singleInfo = Arguments.createMap();
                singleInfo.putString("memberId", String.valueOf(uid));
                // Speaking means volume strictly above 30: 30 gives 0 and 31 gives 1.
                singleInfo.putInt("status", infos[i].volume > 30 ? 1 : 0);
                // Created lazily, so an empty report leaves it null and no event is sent.
                if (memberData == null) {
                    memberData = Arguments.createArray();
                }
                memberData.pushMap(singleInfo);
            }
            if (memberData != null) {
                module.module.module.sendEvent("onMemberVoice", memberData);
            }
        } catch (Exception e) {
        }
    }
}
