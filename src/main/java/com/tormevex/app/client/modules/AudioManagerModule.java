/*
 * Exposes audio features to React Native JavaScript: reading and setting media volume, playback
 * and metadata through SoundPlayer and MediaMetadataRetriever, and microphone recording to a fixed
 * PCM file that stopRecord turns into an MP3, optionally mixed with a background track.
 * startRecord runs the capture loop on its own thread, which keeps going while isAudioRecoding is
 * true. stopRecord clears that flag from the bridge thread, which ends the loop, and then starts
 * conversion through AudioConverter. Results that arrive later reach JavaScript as device events
 * (onRecordProgress, onRecordStop, onAudioStop, onVolumnChange) rather than through promises.
 */
package com.tormevex.app.client.modules;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tormevex.app.client.audio.AudioConverter;
import com.tormevex.app.client.audio.ConvertCallback;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

@ReactModule(name = "AudioManagerModule")
public class AudioManagerModule extends ReactContextBaseJavaModule {
    private static final String TAG = "AudioManagerModule";
    /**
     * Event names emitted to JavaScript; listeners must use these exact spellings.
     */
    private static final String ON_AUDIO_STOP = "onAudioStop";
    private static final String ON_VOLUMN_CHANGE = "onVolumnChange";
    private static final String ON_RECORD_STOP = "onRecordStop";
    private static final String ON_RECORD_PROGRESS = "onRecordProgress";
    /**
     * Capture format for AudioRecord; stopRecord passes a literal 44100 to AudioConverter rather
     * than this constant, so the two values must change together.
     */
    static final int SAMPLE_RATE = 44100;
    static final int CHANNEL_CONFIGURATION = AudioFormat.CHANNEL_IN_MONO;
    static final int AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Static so volumeChange can emit without an instance; each construction overwrites it, so it
     * holds the context of the most recently created module.
     */
    private static ReactApplicationContext mContext;

    private AudioManager mAudioManager;
    /**
     * Set by the recording thread once capture starts and cleared by stopRecord or a capture
     * failure; the capture loop runs only while it is true, and startRecord rejects a new
     * recording while it is set.
     */
    private boolean isAudioRecoding = false;
    private long audioStartTime;
    /**
     * Elapsed recording time in milliseconds, refreshed about once per second during capture and
     * finally by stopRecord; getAudioTime reports it in whole seconds.
     */
    private long audioTimeInterval = 0;

    // 录制的文件存储路径
    private String mStorageDirectoryPath;


    // 录制的PCM文件
    private String record_file_name;

    /**
     * Background track path from the latest startRecord; stopRecord chooses between plain
     * conversion and mixing by whether it is empty.
     */
    private String mBgmAudioPath = null;

    /**
     * Storage is set up here, so the directory and record path are fixed before any recording
     * method runs.
     */
    public AudioManagerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
        initStorage();
    }

    @Override
    public String getName() {
        return "AudioManagerModule";
    }

    /**
     * 创建存储的文件夹，并初始化相关参数
     */
    private void initStorage() {
        // External storage is used only when the write permission is granted and media is mounted;
        // every other case falls back to the app's internal files directory, both with a
        // ComposeAudio subfolder.
        if (hasPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                mStorageDirectoryPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ComposeAudio/";
            } else {
                mStorageDirectoryPath = mContext.getFilesDir().getAbsolutePath() + "/ComposeAudio/";
            }
        } else {
            mStorageDirectoryPath = mContext.getFilesDir().getAbsolutePath() + "/ComposeAudio/";
        }

        File file = new File(mStorageDirectoryPath);
        if (!file.exists()) {
            // mkdirs also creates missing parent folders; its result is not checked, so a failure
            // only shows up later when the record file is created.
            file.mkdirs();
        }

        // A single fixed name, so each new recording replaces the previous PCM data.
        record_file_name = mStorageDirectoryPath + "recordVoice" + ".pcm";

    }

    /**
     * Any exception from the permission check counts as not granted, which sends initStorage to
     * internal storage.
     */
    private boolean hasPermission(Context context, String permission) {
        try {
            return androidx.core.content.b_2.a(context, permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 如果文件存在则删除
     *
     * @param path
     */
    private void confirmFile(String path) {
        // Used before each conversion so the converter writes to a fresh output file rather than
        // over an earlier result.
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Emission failures are printed and swallowed so the recording thread and converter callbacks
     * keep running.
     */
    private void sendAudioEvent(String eventName, @Nullable WritableMap params) {
        try {
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建AudioManager对象
     */
    private void createAudioManager() {
        // Fetched lazily and cached so every volume method shares one AudioManager.
        if (null == mAudioManager) {
            mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }
    }

    private double getCurrentVolumn() {
        createAudioManager();
        // The cast to double before dividing avoids integer division; for example level 7 of a
        // maximum 15 gives about 0.467 rather than 0.
        double ratio = (double) mAudioManager.getStreamVolume(
                AudioManager.STREAM_MUSIC)
                / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return ratio;
    }

    /**
     * Static entry point that pushes a volume value to JavaScript as onVolumnChange with the key
     * volumn; it does nothing until a module has been constructed and has set mContext.
     */
    public static void volumeChange(double volume) {
        try {
            if (null != mContext) {
                WritableMap params = Arguments.createMap();
                params.putDouble("volumn", volume);
                mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(ON_VOLUMN_CHANGE, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取录音的总时间（秒）
     */
    private int getAudioTime() {
        // Truncates to whole seconds, so 65432 ms reports 65.
        return (int) (audioTimeInterval / 1000);
    }

    /**
     * 读取PCM语音文件，每次读取两个采样，将其平均振幅换算成分贝值
     */
    private void getPCMData(final String path, final Promise promise) {
        // Runs on a new thread and settles the promise from there with one decibel value per pair
        // of samples.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<Integer> array = new ArrayList<>();
                File file = new File(path);
                try {
                    DataInputStream dis = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
                    while (dis.available() > 0) {
                        // Each loop consumes two 16-bit values; if fewer than four bytes remain,
                        // readShort throws EOFException and the promise is rejected instead of
                        // resolved.
                        short outLeft = dis.readShort();
                        short outRight = dis.readShort();
                        double sumVolume = 0.0;
                        double avgVolume = 0.0;
                        sumVolume += Math.abs(outLeft) + Math.abs(outRight);
                        avgVolume = sumVolume / 2.0;
                        int volumu = 0;
                        if (avgVolume > 0) {
                            // Converts the average magnitude to decibels; for samples 100 and -100
                            // the average is 100 and 20 * log10(100) gives 40, while a silent pair
                            // stays 0 because the logarithm is skipped.
                            volumu = (int) (20.0 * Math.log10((double) avgVolume));
                        }
                        array.add(volumu);
                    }
                    dis.close();
                    promise.resolve(array);
                } catch (Exception e) {
                    promise.reject("-1", e);
                }
            }
        }).start();
    }


    /**
     * 获取媒体音量
     */
    @ReactMethod
    public void getVolumn(Promise promise) {
        // Resolves the ratio of current to maximum music volume, in the range 0 to 1.
        promise.resolve(getCurrentVolumn());
    }

    @ReactMethod
    public void getAudioDuration(Promise promise) {
        // Reports the recording length in whole seconds as of the most recent progress update or
        // stopRecord.
        promise.resolve(getAudioTime());
    }

    /**
     * 设置媒体音量
     */
    @ReactMethod
    public void setVolumn(double volume) {
        createAudioManager();
        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Scales the 0 to 1 ratio to the device's step count and truncates; with a maximum of 15,
        // 0.5 becomes 7 and 1.0 becomes 15.
        int targetVolume = (int) (max * volume);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, targetVolume, 4);
    }

    /**
     * 停止播放音频
     */
    @ReactMethod
    public void stopPlayAudio() {
        SoundPlayer.getInstance().stop();
    }


    /**
     * 获取音频文件的元数据
     */
    @ReactMethod
    public void getAudioMetaInfo(String audioPath, Promise promise) {
        if (TextUtils.isEmpty(audioPath)) {
            promise.reject("-1", "audioPath is empty");
            return;
        }

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        //根据指定的路径获取该音频或视频文件
        try {
            retriever.setDataSource(audioPath);
            String title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            String artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            // Duration metadata is in milliseconds and is truncated to seconds; if it is missing,
            // parseInt receives null and throws, so the promise is rejected with fail.
            int duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
            WritableMap map = Arguments.createMap();
            map.putString("title", title);
            map.putString("artist", artist);
            map.putInt("duration", duration);
            promise.resolve(map);
        } catch (Exception e) {
            promise.reject("-1", "fail");
        }

    }

    @ReactMethod
    public void clearAudio(String audioPath, Promise promise) {
        File file = new File(audioPath);
        if (file.exists()) {
            file.delete();
        }
        // Resolves 0 whether or not a file was deleted, so JavaScript cannot tell the two cases
        // apart.
        promise.resolve(0);
    }

    @ReactMethod
    public void startRecord(final String bgmPath, final Promise promise) {
        // Only one recording at a time; the flag is set later on the worker thread, so it only
        // blocks calls made after capture has started.
        if (this.isAudioRecoding) {
            promise.reject("-1", "正在录音中");
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean started = false;
                // Any previous recording is removed so the new PCM file starts empty.
                File recordFile = new File(record_file_name);
                if (recordFile.exists()) {
                    recordFile.delete();
                }
                try {
                    recordFile.createNewFile();
                } catch (IOException e) {
                    promise.reject("-1", "创建文件失败");
                }

                try {
                    FileOutputStream fos = new FileOutputStream(recordFile);
                    // The minimum buffer size for the mono 16-bit format is used for the
                    // AudioRecord and for each read, so a read returns at most that many bytes.
                    int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE,
                            CHANNEL_CONFIGURATION,
                            AUDIO_ENCODING);
                    AudioRecord record = new AudioRecord(7,
                            SAMPLE_RATE,
                            CHANNEL_CONFIGURATION,
                            AUDIO_ENCODING,
                            bufferSize);

                    byte[] buffer = new byte[bufferSize];
                    mBgmAudioPath = bgmPath;

                    // With a background track the player starts alongside the microphone; without
                    // one, transient audio focus is requested for the music stream instead.
                    if (!TextUtils.isEmpty(mBgmAudioPath)) {
                        SoundPlayer.getInstance().play(mBgmAudioPath, mContext, null);
                    } else {
                        ((AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    }

                    record.startRecording();
                    isAudioRecoding = true;
                    audioStartTime = System.currentTimeMillis();
                    long lastSendTime = audioStartTime;
                    started = true;
                    // The promise resolves as soon as capture starts; the finished file is
                    // announced later through onRecordStop, not through this promise.
                    promise.resolve(0);
                    Log.d(TAG, "开始录音");
                    // Reads until stopRecord clears the flag; only positive byte counts are
                    // written, so reads that return zero or a negative error code add nothing to
                    // the file.
                    while (isAudioRecoding) {
                        int bufferReadResult = record.read(buffer, 0, bufferSize);
                        if (bufferReadResult > 0) {
                            try {
                                fos.write(buffer, 0, bufferReadResult);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        //通知到react native
                        if ((System.currentTimeMillis() - lastSendTime) > 1000) {
                            lastSendTime = System.currentTimeMillis();
                            WritableMap options = Arguments.createMap();
                            audioTimeInterval = System.currentTimeMillis() - audioStartTime;
                            options.putInt("curTime", getAudioTime());
                            options.putInt("curPeak", 1);
                            sendAudioEvent(ON_RECORD_PROGRESS, options);
                        }
                    }
                    // Runs only after the loop ends, releasing the microphone and closing the PCM
                    // file.
                    record.stop();
                    record.release();
                    fos.close();
                } catch (Exception e) {
                    Log.d(TAG, "录音失败");
                    isAudioRecoding = false;
                    // Failures after capture started leave the promise alone because it was
                    // already resolved; only earlier failures reject it.
                    if (!started) {
                        promise.reject("-1", e);
                    }
                }
            }
        }).start();
    }

    @ReactMethod
    public void stopRecord(boolean isCancel) {
        // Does nothing unless a recording is active, so repeated calls have no further effect.
        if (isAudioRecoding) {
            // Clearing the flag ends the capture loop on the recording thread, which then stops
            // the recorder and closes the file.
            isAudioRecoding = false;
            audioTimeInterval = System.currentTimeMillis() - audioStartTime;

            // A cancelled recording skips conversion, so no onRecordStop event is sent and the PCM
            // file stays on disk.
            if (!isCancel) {
                if (TextUtils.isEmpty(mBgmAudioPath)) {
                    final String outputPath = mStorageDirectoryPath + "composeVoice.mp3";
                    confirmFile(outputPath);
                    // Without a background track the PCM recording alone is converted to
                    // composeVoice.mp3, passing 44100 and 64 to the converter, and success is
                    // reported with the path and the whole-second duration.
                    AudioConverter.getInstance().pcmToMp3(record_file_name, outputPath, 44100, 64, new ConvertCallback() {
                        @Override
                        public void onResult(boolean isOk) {
                            if (isOk) {
                                WritableMap options = Arguments.createMap();
                                options.putString("exportUrl", outputPath);
                                options.putInt("duration", getAudioTime());
                                sendAudioEvent(ON_RECORD_STOP, options);
                            } else {
                                Log.i(TAG, "pcm语音文件转成MP3失败");
                            }
                        }
                    });
                } else {
                    SoundPlayer.getInstance().stop();

                    final String tmpAudioPath = mStorageDirectoryPath + "bgTmpVoice" + ".pcm";
                    confirmFile(tmpAudioPath);
                    // The background track is decoded to PCM from 0 up to the recorded
                    // whole-second length, so the mix covers the same span as the voice.
                    AudioConverter.getInstance().decodeToPcm(this.mBgmAudioPath, tmpAudioPath, 0, getAudioTime(), 44100, new ConvertCallback() {
                        @Override
                        public void onResult(boolean isOk) {
                            if (isOk) {
                                final String outputPath = mStorageDirectoryPath + "composeVoice.mp3";
                                confirmFile(outputPath);
                                // Mixes the decoded track with the voice into composeVoice.mp3,
                                // passing the current media volume ratio as a float and then 1; a
                                // failure in the earlier decode step sends no event and logs
                                // nothing.
                                AudioConverter.getInstance().mixPcmToMp3(tmpAudioPath, record_file_name, outputPath, 44100, 64, (float) getCurrentVolumn(), 1, new ConvertCallback() {
                                    @Override
                                    public void onResult(boolean isOk) {
                                        if (isOk) {
                                            WritableMap options = Arguments.createMap();
                                            options.putString("exportUrl", outputPath);
                                            options.putInt("duration", (int) (audioTimeInterval / 1000));
                                            sendAudioEvent(ON_RECORD_STOP, options);
                                        } else {
                                            Log.i(TAG, "语音文件与bgm文件合成失败");
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 播放音频
     */
    @ReactMethod
    public void playAudio(String filePath, final Promise promise) {
        try {
            // Resolves as soon as playback is started; its end is reported separately as
            // onAudioStop with state 1 for success or -2 otherwise.
            SoundPlayer.getInstance().play(filePath, mContext, new SoundPlayer.PlayCallback() {
                @Override
                public void onPlayEnd(Boolean isPlaySuccess) {
                    WritableMap params = Arguments.createMap();
                    params.putInt("state", isPlaySuccess ? 1 : -2);
                    sendAudioEvent(ON_AUDIO_STOP, params);
                }
            });
            promise.resolve(0);
        } catch (Exception e) {
            promise.reject("error", e);
        }
    }


}
