/*
 * Receives the result of mixing the voice with background music. On success it sends the module's
 * onRecordStop event with the export path and the recording length in whole seconds. Failure is
 * only logged, so JavaScript gets no stop event.
 */
package com.lantanex.app.lanlan.modules;

import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.lantanex.app.lanlan.audio.ComposeCallback;

class BgmMergeCallback implements ComposeCallback {

	final String exportPath;

	final ComposeVoiceListener owner;

	BgmMergeCallback(ComposeVoiceListener owner, String exportPath) {
		this.owner = owner;
		this.exportPath = exportPath;
	}

	@Override
	public void onComplete(boolean success) {
		if (success) {
			WritableMap resultMap = Arguments.createMap();
			resultMap.putString("exportUrl", this.exportPath);
			resultMap.putInt("duration", (int) (owner.audioModule.audioTimeInterval / 1000));
			owner.audioModule.sendAudioEvent("onRecordStop", resultMap);
		} else {
			Log.i("AudioManagerModule", "语音文件与bgm文件合成失败");
		}
	}
}
