/*
 * Tests microphone access by actually starting an AudioRecord. Recording state after start means
 * the permission is present; the promise resolves true or false and never rejects.
 */
package com.lantanex.app.lanlan.modules;

import android.media.AudioRecord;
import android.util.Log;

import com.facebook.react.bridge.Promise;

  class RecordPermissionCheckTask implements Runnable {
  final Promise promise;
  RecordPermissionCheckTask(Promise promise){
    this.promise = promise;
  }
    @Override
    public void run() {
      // 根据定义好的几个配置，来获取合适的缓冲大小
      AndroidPermissionUtilsModule.bufferSizeInBytes = 0;
      // The minimum buffer size is computed from the module's shared static audio settings and
      // stored back into the shared static bufferSizeInBytes, so other code reading it sees the
      // value from the latest check.
      AndroidPermissionUtilsModule.bufferSizeInBytes = AudioRecord.getMinBufferSize(AndroidPermissionUtilsModule.sampleRateInHz, AndroidPermissionUtilsModule.channelConfig, AndroidPermissionUtilsModule.audioFormat);
      //实例化AudioRecord
      AudioRecord audioRecord = new AudioRecord(AndroidPermissionUtilsModule.audioSource, AndroidPermissionUtilsModule.sampleRateInHz, AndroidPermissionUtilsModule.channelConfig, AndroidPermissionUtilsModule.audioFormat, AndroidPermissionUtilsModule.bufferSizeInBytes);
      //开始录制音频
      try{
        audioRecord.startRecording();
      }catch (IllegalStateException e){
        // If startRecording throws, the state stays not-recording, so the check below resolves
        // false.
        e.printStackTrace();
      }
       /*
        * 根据开始录音判断是否有录音权限
       */
      if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
        // The record is released on both paths to free the microphone.
        audioRecord.release();
        Log.d(AndroidPermissionUtilsModule.TAG, "isHasRecodeAudioPermission: " + false);
        promise.resolve(false);
        return ;
      }


      // Recording is stopped before release, because it only served as a probe.
      audioRecord.stop();
      audioRecord.release();
      Log.d(AndroidPermissionUtilsModule.TAG, "isHasRecodeAudioPermission: " + true);
      promise.resolve(true);
    }
  }
