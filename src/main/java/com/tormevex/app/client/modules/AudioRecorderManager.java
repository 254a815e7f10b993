package com.tormevex.app.client.modules;

import android.media.MediaRecorder;
import android.util.Log;

/**
 * One shared recorder. Only one recording is active at a time.
 */
public class AudioRecorderManager {
    private static final String TAG = "RecorderUtil";
    private long startTime;
    private long duration;
    private boolean recording;

    private static AudioRecorderManager INSTANCE = new AudioRecorderManager();
    private AudioRecorderManager() {}

    public static AudioRecorderManager getInstance(){
        return INSTANCE;
    }

    private String outputPath = null;
    private MediaRecorder recorder = null;

    /**
     * @return 本次录音是否开始成功
     */
    public Boolean startRecording(String outputFilePath) {
        this.outputPath = outputFilePath;
        // A recording still running is discarded, without being stopped, before the new one
        // begins.
        if(this.recording) {
            recorder.release();
            recorder = null;
        }
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(outputFilePath);
            recorder.prepare();
            recorder.start();
            this.startTime = System.currentTimeMillis();
            this.recording = true;
            return  true;
        } catch (Exception e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            this.recording = false;
            return false;
        }
    }

    /**
     * 停止录音
     * @return 录音文件的时长, S为单位, 小数点后位数切除
     */
    public int stopRecording(){
        if(outputPath == null) {
            return -1;
        }

        if (recorder == null) {
            return -1;
        }
        // Duration is taken from wall-clock time, not from the file.
        duration = System.currentTimeMillis() - startTime;
        try {
            recorder.stop();
            recorder.release();
            recorder = null;
            this.recording = false;
            outputPath = null;
        } catch (Exception e) {
            Log.e(TAG, "release() failed");
            return -1;
        }
        //S为单位, INT 类型
        int s = (int)(duration / 1000);
        return s;
    }

    public String getOutputPath() {
        return outputPath;
    }
}
