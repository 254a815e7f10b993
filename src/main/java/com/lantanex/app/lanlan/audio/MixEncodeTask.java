/*
 * Carries the arguments of one two-file mix and runs encodeMp3Sync on the Mp3Encoder it was given.
 * It then passes the returned flag to the callback on the thread running the task. It fixes
 * channelCount at 2, so the stereo path of encodeMp3Sync is taken. It also reuses sampleRate as
 * the PCM rate and fixes quality at 6.
 */
package com.lantanex.app.lanlan.audio;

class MixEncodeTask  implements Runnable {
    final ComposeCallback callback;
    final String firstPath;
    final String secondPath;
    final String outputPath;
    final int sampleRate;
    final Mp3Encoder encoder;
    final int bitrate;
    final float leftGain;
    final float rightGain;

    MixEncodeTask(Mp3Encoder encoder, String firstPath, String secondPath, String outputPath,
                  int sampleRate, int bitrate, float leftGain, float rightGain,
                  ComposeCallback callback) {
        this.encoder = encoder;
        this.firstPath = firstPath;
        this.secondPath = secondPath;
        this.outputPath = outputPath;
        this.sampleRate = sampleRate;
        this.bitrate = bitrate;
        this.leftGain = leftGain;
        this.rightGain = rightGain;
        this.callback = callback;
    }

    @Override
    public void run() {

        boolean ret = encoder.encodeMp3Sync(
                firstPath,
                secondPath,
                outputPath,
                sampleRate,
                2,
                sampleRate,
                bitrate,
                6,
                leftGain,
                rightGain
        );
        callback.onComplete(ret);
    }

}
