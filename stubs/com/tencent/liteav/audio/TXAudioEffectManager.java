// Stand-in for Tencent TRTC SDK (com.tencent.liteav.audio.TXAudioEffectManager): the audio effect
// manager of a TRTCCloud; no sound is carried here, so the voice changer does nothing.
package com.tencent.liteav.audio;

public class TXAudioEffectManager {

    public enum TXVoiceChangerType {
        TXLiveVoiceChangerType_0,
        TXLiveVoiceChangerType_1,
        TXLiveVoiceChangerType_2,
        TXLiveVoiceChangerType_3,
        TXLiveVoiceChangerType_4,
        TXLiveVoiceChangerType_5,
        TXLiveVoiceChangerType_6,
        TXLiveVoiceChangerType_7,
        TXLiveVoiceChangerType_8,
        TXLiveVoiceChangerType_9,
        TXLiveVoiceChangerType_10,
        TXLiveVoiceChangerType_11
    }

    public void setVoiceChangerType(TXVoiceChangerType type) {
    }
}
