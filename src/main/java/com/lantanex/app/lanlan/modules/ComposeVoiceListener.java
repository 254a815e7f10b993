/*
 * Callback for the first compose step: on success it encodes the PCM file and the recorded file
 * into one MP3 and passes the rest of the work to BgmMergeCallback.
 */
package com.lantanex.app.lanlan.modules;

import com.lantanex.app.lanlan.audio.ComposeCallback;
import com.lantanex.app.lanlan.audio.Mp3Encoder;

class ComposeVoiceListener implements ComposeCallback {
    final AudioManagerModule audioModule;
    final String pcmPath;

    ComposeVoiceListener(AudioManagerModule module,String path) {
        audioModule = module;
        pcmPath = path;
    }

    @Override
    public void onComplete(boolean complete) {
        // A false result ends the chain here, so no MP3 is made and no callback fires.
        if (complete) {
            // The output name is fixed, so every compose run writes to the same composeVoice.mp3
            // in the storage directory.
            String bgmMp3Path = audioModule.mStorageDirectoryPath + "composeVoice.mp3";
            audioModule.confirmFile(bgmMp3Path);

            int inputSampleRate = 44100;
            int bitRate = 64;
            double vol = audioModule.getCurrentVolumn();
            float volume = (float) vol;
            // The current volume goes to the first input as a float and 1.0 to the second, and
            // 44100 and 64 are passed as the input sample rate and bit rate.
            Mp3Encoder.getInstance().mixToMp3Async(pcmPath, audioModule.record_file_name, bgmMp3Path,
                    inputSampleRate, bitRate, volume, 1.0F, new BgmMergeCallback(this,bgmMp3Path));
        }
    }
}
