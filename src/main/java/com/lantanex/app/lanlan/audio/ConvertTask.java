/*
 * Converts one file to MP3 through the shared AudioMixer and reports the result. When Mp3Encoder
 * queues it, run executes on the compose thread. It passes sampleRate as both rate arguments along
 * with the fixed values 2 and 6. It then hands the mixer's boolean straight to the callback on
 * that same thread.
 */
package com.lantanex.app.lanlan.audio;

import com.lantanex.app.lanlan.transcode.AudioMixer;

class ConvertTask  implements Runnable {
    final ComposeCallback callback;
    final String inputPath;
    final String outputPath;
    final int sampleRate;
    final int bitrate;

    final Mp3Encoder encoder;

    ConvertTask(Mp3Encoder encoder, String inputPath, String outputPath,
                int sampleRate, int bitrate,
                ComposeCallback callback) {
        this.encoder = encoder;
        this.inputPath = inputPath;
        this.outputPath = outputPath;
        this.sampleRate = sampleRate;
        this.bitrate = bitrate;
        this.callback = callback;
    }

    @Override
    public void run() {

        boolean ret = AudioMixer.getInstance().encodeMp3File(
                inputPath,
                outputPath,
                sampleRate,
                2,
                sampleRate,
                bitrate,
                6
        );
        callback.onComplete(ret);
    }

}
