package com.tormevex.app.client.composeaudio.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PcmUtilTest {
    static byte lo(int s) {
        return (byte) s;
    }

    static byte hi(int s) {
        return (byte) (s >> 8);
    }

    @Test
    public void mixingStartsAtFullGainBacksOffOnClippingAndRecovers() {
        GainSample state = new GainSample((short) 0, 1.0);
        PcmUtil.mixWithGain(lo(1000), hi(1000), lo(2000), hi(2000), 1.0f, 0.5f, false, state);
        assertEquals(2000, state.sample);

        PcmUtil.mixWithGain(lo(30000), hi(30000), lo(30000), hi(30000), 1.0f, 1.0f, false, state);
        assertEquals(32767, state.sample);
        double clipped = state.gain;
        assertTrue(clipped < 0.6);

        PcmUtil.mixWithGain(lo(1000), hi(1000), lo(-1000), hi(-1000), 1.0f, 0.0f, false, state);
        assertEquals((int) (1000 * clipped), state.sample);
        assertTrue(state.gain > clipped && state.gain < 1.0);
    }
}
