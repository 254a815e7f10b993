/*
 * Handles the second step of a sound download: it takes the sound element of the first message
 * found for the task's message id and starts downloading it to the task's path, handing control to
 * DownloadSoundCallback. A null or empty result, a message without a sound element, or a lookup
 * error each reject the task's promise with code -1 and are logged.
 */
package com.lantanex.app.lanlan.im;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSoundElem;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;

class SoundMessageFindCallback implements V2TIMValueCallback<List<V2TIMMessage>> {
	final DownloadSoundTask task;
	
	SoundMessageFindCallback(DownloadSoundTask task) {
		this.task = task;
	}
	
	@Override
	public void onSuccess(final List<V2TIMMessage> v2TIMMessages) {
		if (v2TIMMessages != null && v2TIMMessages.size() != 0) {
			// Only the first message is used, since the task asked for exactly one message id.
			final V2TIMSoundElem soundElem = v2TIMMessages.get(0).getSoundElem();
			if (soundElem != null) {
				soundElem.downloadSound(task.path, new DownloadSoundCallback(this ));
			} else {
				task.module.logIMStep("downloadSound soundElem对象为空 msgId = " + task.msgId);
				task.promise.reject("-1", "soundElem对象为空");
			}
		} else {
			task.promise.reject("-1", "找不到消息 msgId = " + task.msgId);
			task.module.logIMStep("downloadSound findMessages 找不到消息 msgId = " + task.msgId + " path = " + task.path);
		}
	}
	
	@Override
	public void onError(final int code, final String desc) {
		task.module.logIMStep("downloadSound findMessages onError code = " + code + " desc = " + desc + " msgId = " + task.msgId + " path = " + task.path);
		task.promise.reject("-1", desc);
	}
}
