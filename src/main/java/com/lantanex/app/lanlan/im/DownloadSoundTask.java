/*
 * Looks up one message by id through the IM message manager and hands the result to
 * SoundMessageFindCallback, which downloads that message's sound to the stored path and settles
 * the stored promise.
 */
package com.lantanex.app.lanlan.im;

import com.facebook.react.bridge.Promise;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessageManager;

import java.util.ArrayList;
import java.util.List;

class DownloadSoundTask implements io.reactivex.ObservableOnSubscribe<Object> {
	final IMManagerModule module;
	final String msgId;
	final Promise promise;
	
	final String path;
	
	DownloadSoundTask(IMManagerModule module, String msgId, Promise promise, String path) {
		this.module = module;
		this.msgId = msgId;
		this.promise = promise;
		this.path = path;
	}
	
	@Override
	public void subscribe(@io.reactivex.annotations.NonNull final io.reactivex.ObservableEmitter<Object> e) {
		final V2TIMMessageManager mm = V2TIMManager.getMessageManager();
		final List<String> messageIDs = new ArrayList<>();
		messageIDs.add(msgId);
		mm.findMessages(messageIDs, new SoundMessageFindCallback(this));
		// The emitter completes as soon as the lookup is issued, before any result arrives, so
		// completion says nothing about the download.
		e.onComplete();
	}
}
