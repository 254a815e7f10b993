/*
 * Resamples one audio file through the shared AudioMixer and reports the mixer's boolean result to
 * the callback. It forwards the caller's rate, channel count and bitrate.
 * Mp3Encoder.encodeMp3Async creates it and queues it on the compose thread. So run, and the
 * callback inside it, execute there, one task at a time alongside the other queued jobs.
 */
package com.lantanex.app.lanlan.audio;

import com.lantanex.app.lanlan.transcode.AudioMixer;

class Mp3EncodeTask  implements Runnable {
    final ComposeCallback callback;
    final String inputPath;
    final String outputPath;
    final int sampleRate;
    final int channelCount;
    final Mp3Encoder encoder;
    final int bitrate;

    Mp3EncodeTask(Mp3Encoder encoder, String inputPath, String outputPath,
                  int sampleRate, int channelCount, int bitrate,
                  ComposeCallback callback) {
        this.encoder = encoder;
        this.inputPath = inputPath;
        this.outputPath = outputPath;
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.bitrate = bitrate;
        this.callback = callback;
    }

    @Override
    public void run() {

        // The fixed 2 and 4 go to the mixer's resampleAudioFile as they stand; the encoder field is not
        // used.
        boolean ret = AudioMixer.getInstance().resampleAudioFile(
                inputPath,
                outputPath,
                sampleRate,
                channelCount,
                2,
                4,
                bitrate
        );

        callback.onComplete(ret);

    }

}
