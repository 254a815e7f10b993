/*
 * Reacts only to volume-change broadcasts for the music stream. It reads the current and maximum
 * music volume, reports their ratio to AudioManagerModule, and passes both raw values to
 * ILVBModule.
 */
package com.tormevex.app.client.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;

import com.lantanex.app.lanlan.modules.AudioManagerModule;
import com.lantanex.app.lanlan.modules.ILVBModule;

public class VolumeBroadcastReceiver extends BroadcastReceiver {
  private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
  private static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";
  private AudioManager audioManager;
  
  @Override
  public void onReceive(Context context, Intent intent) {
    if (VOLUME_CHANGED_ACTION.equals(intent.getAction()) && intent.getIntExtra(VolumeBroadcastReceiver.EXTRA_VOLUME_STREAM_TYPE, -1) == AudioManager.STREAM_MUSIC) {
      // The AudioManager is looked up once per receiver instance and reused on later broadcasts.
      if(audioManager == null) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
      }
      
      // 获取系统媒体音量
      double curVolume  = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
      // 获取音量最大值
      double maxVolume  = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
      Log.i("ssssssssss 媒体音量改变", curVolume + "_____" + maxVolume);
      // Both values are doubles, so the ratio is fractional: 6 of 15 gives 0.4, where integer
      // division would give 0.
      AudioManagerModule.volumeChange(curVolume / maxVolume);
      // 音量根据系统改变而改变
      ILVBModule.adjustAudioMixingVolume(curVolume, maxVolume);
    }
  }
}
