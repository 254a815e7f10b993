/*
 * Joins an audio channel in the audience role, or resolves at once if roomId equals mNowRoomId.
 * For a new room it first sets mEntering and stores the numeric uid and mic flag. It then applies
 * the live-broadcast profile, the audio scenario, remote-audio muting, audio enabling and the
 * audience role, and finally joins. After joining it keeps promise in mEnterPromise rather than
 * settling it. Any exception clears mEntering and rejects the promise.
 */
package com.lantanex.app.lanlan.modules;

import android.util.Log;

import com.facebook.react.bridge.Promise;

import io.agora.rtc.Constants;

class EnterRoomRunnable implements Runnable {
    final ILVBModule module;
    final String roomId;
    final Promise promise;
    final String uid;
    final boolean micEnable;
    final int scenario;
    final boolean speakerEnable;
    final String token;

    EnterRoomRunnable(ILVBModule module, String roomId, Promise promise, String uid, boolean micEnable, int scenario, boolean speakerEnable, String token) {
        this.module = module;
        this.roomId = roomId;
        this.promise = promise;
        this.uid = uid;
        this.micEnable = micEnable;
        this.scenario = scenario;
        this.speakerEnable = speakerEnable;
        this.token = token;
    }

    @Override
    public void run() {
        try {
            // Re-entering the current room makes no engine calls and resolves the map from
            // callBackInfoToWritableMap(-1, "").
            if (roomId.equals(module.mNowRoomId)) {
                promise.resolve(ILVBModule.callBackInfoToWritableMap(-1, ""));
            } else {
                // mEntering is set before any engine call, so CheckEnteringRunnable rejects the
                // leave request while this entry is under way.
                module.mEntering = true;
                // Integer.valueOf throws on a non-numeric uid; the catch below then clears the
                // entering flag and rejects the promise.
                module.mUid = Integer.valueOf(uid);
                module.m_bMicEnable = micEnable;
                Log.d("ILVBModule", "scenario: " + scenario);
                module.mAgManager.setupChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
                module.mAgManager.setAudioScenario(scenario);
                // m_bSpeakerEnable changes only when muteRemoteAudio returns 0; a non-zero result
                // leaves the previous value in place.
                int result = module.mAgManager.muteRemoteAudio(speakerEnable);
                if (result == 0) {
                    module.m_bSpeakerEnable = speakerEnable;
                }
                module.mAgManager.enableAudio();
                module.mAgManager.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
                module.mAgManager.joinChannel(roomId, module.mUid, token);
                // The promise is stored only after joinChannel returns without throwing. If
                // joinChannel throws, the catch rejects the promise instead.
                module.mEnterPromise = promise;
            }
        } catch (Exception e) {
            e.printStackTrace();
            module.mEntering = false;
            promise.reject(e);
        }
    }
}
