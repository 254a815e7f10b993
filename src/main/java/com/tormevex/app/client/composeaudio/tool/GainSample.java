package com.tormevex.app.client.composeaudio.tool;

/**
 * Carries the mixWithGain state from one sample to the next.
 */
public class GainSample {
    public double gain;
    public short sample;

    public GainSample(short sample, double gain) {
        this.sample = sample;
        this.gain = gain;
    }
}
