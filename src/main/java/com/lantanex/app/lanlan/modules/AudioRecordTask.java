/*
 * Records raw PCM audio from the microphone into the module's record_file_name file until the
 * module's isAudioRecoding flag is cleared. It starts background music through AudioPlayerManager
 * when a path is given, otherwise it requests transient audio focus. It then resolves the promise
 * and loops, writing each buffer to the file. About once a second it updates the module's elapsed
 * time and sends onRecordProgress. The loop blocks this thread, so only another thread setting
 * isAudioRecoding to false ends it, after which the recorder and file are closed.
 */
package com.lantanex.app.lanlan.modules;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.tormevex.app.client.modules.AudioPlayerManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class AudioRecordTask implements Runnable {
    final Promise promise;
    final AudioManagerModule audioModule;
    final String bgmPath;

    AudioRecordTask(AudioManagerModule audioModule, Promise promise, String bgmPath) {
        this.audioModule = audioModule;
        this.promise = promise;
        this.bgmPath = bgmPath;
    }

    @Override
    public void run() {
        //将录音结果存入file_name中
        File file = new File(audioModule.record_file_name);
        // Deletes any earlier recording at this path so each run starts from an empty file.
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();//创建文件
        } catch (IOException e) {
            promise.reject("-1", "创建文件失败");
        }
        boolean started = false;
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // At 44100 Hz, two channels and 2 bytes per sample, the file grows by 176400 bytes per
            // second; the minimum buffer size sizes both the recorder and the read buffer.
            int bufferSize = AudioRecord.getMinBufferSize(44100,
                                                          AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
            AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
                                                 AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            byte[] buffer = new byte[bufferSize];
            audioModule.mBgmAudioPath = bgmPath;
            // A null or empty bgmPath takes the focus-request branch instead of starting playback.
            if (!TextUtils.isEmpty(audioModule.mBgmAudioPath)) {
                AudioPlayerManager.getInstance().play(audioModule.mBgmAudioPath, AudioManagerModule.mContext, null);
            } else {
                AudioManager audioManager = (AudioManager)AudioManagerModule.mContext.getSystemService(Context.AUDIO_SERVICE);
                audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            }
            record.startRecording();
            audioModule.isAudioRecoding = true;
            audioModule.audioStartTime = System.currentTimeMillis();
            long lastTime = audioModule.audioStartTime;
            // started records that the promise has already been resolved, so a later exception
            // must not also reject it.
            started = true;
            // Resolves with 0 as soon as recording begins, not when it ends.
            promise.resolve(0);
            Log.d("AudioManagerModule", "开始录音");
            while (audioModule.isAudioRecoding) {
                int bufferReadResult = record.read(buffer, 0, bufferSize);
                // Reads returning zero or a negative error code are skipped, not written.
                if (bufferReadResult > 0) {
                    try {
                        fos.write(buffer, 0, bufferReadResult);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Fires once more than 1000 ms have passed since the last event; curPeak is always
                // sent as 1.
                if ((System.currentTimeMillis() - lastTime) > 1000) {
                    lastTime = System.currentTimeMillis();
                    WritableMap writableMap = Arguments.createMap();
                    // audioTimeInterval is stored on the module before getAudioTime is read for
                    // curTime.
                    audioModule.audioTimeInterval = System.currentTimeMillis() - audioModule.audioStartTime;
                    writableMap.putInt("curTime", audioModule.getAudioTime());
                    writableMap.putInt("curPeak", 1);
                    audioModule.sendAudioEvent("onRecordProgress", writableMap);
                }
            }
            // Reached once isAudioRecoding turns false.
            record.stop();
            record.release();
            fos.close();
        } catch (Exception e) {
            Log.d("AudioManagerModule", "录音失败");
            // On failure the flag is cleared; the promise is rejected only if recording had not
            // started, otherwise the failure is just logged.
            audioModule.isAudioRecoding = false;
            if (!started) {
                promise.reject("-1", "录音失败");
            }
        }
    }
}
