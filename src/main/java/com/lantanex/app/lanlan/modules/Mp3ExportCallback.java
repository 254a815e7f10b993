/*
 * Receives the outcome of converting the voice-only PCM recording to MP3. On success it emits
 * onRecordStop with the MP3 path and getAudioTime() seconds. On failure it only logs, so
 * JavaScript receives no stop event for a failed conversion.
 */
package com.lantanex.app.lanlan.modules;

import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.lantanex.app.lanlan.audio.ComposeCallback;

class Mp3ExportCallback implements ComposeCallback {

	 final String exportPath;
	 final AudioManagerModule module;

	 Mp3ExportCallback(AudioManagerModule module, String exportPath) {
		 this.module = module;
		 this.exportPath = exportPath;
	 }

	 @Override
	 public void onComplete(boolean success) {
		 if (success) {
			 WritableMap resultMap = Arguments.createMap();
			 resultMap.putString("exportUrl", this.exportPath);
			 resultMap.putInt("duration", module.getAudioTime());
			 module.sendAudioEvent("onRecordStop", resultMap);
		 } else {
			 Log.i("AudioManagerModule", "pcm语音文件转成MP3失败");
		 }
	 }
 }
