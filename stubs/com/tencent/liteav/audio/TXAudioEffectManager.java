// Stand-in for Tencent TRTC SDK (com.tencent.liteav.audio.TXAudioEffectManager): the audio effect
// manager of a TRTCCloud; it keeps the voice changer in use.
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

    private TXVoiceChangerType voiceChangerType = TXVoiceChangerType.TXLiveVoiceChangerType_0;

    public void setVoiceChangerType(TXVoiceChangerType type) {
        this.voiceChangerType = type;
    }

    public TXVoiceChangerType getVoiceChangerType() {
        return voiceChangerType;
    }
}
