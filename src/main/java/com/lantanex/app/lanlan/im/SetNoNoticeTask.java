/*
 * Stores the requested flag on the shared PushNotifier, then calls setOfflinePushConfig with a
 * null config and lets SetNoNoticeCallback settle the promise. The emitter completes right after
 * that call is issued, not when it finishes.
 */
package com.lantanex.app.lanlan.im;

import com.facebook.react.bridge.Promise;
import com.tencent.imsdk.v2.V2TIMManager;

class SetNoNoticeTask implements io.reactivex.ObservableOnSubscribe<Object> {
	final IMManagerModule module;
	final Boolean noNotice;
	
	final Promise promise;
	
	SetNoNoticeTask(IMManagerModule module, Boolean noNotice, Promise promise) {
		this.module = module;
		this.noNotice = noNotice;
		this.promise = promise;
	}
	
	@Override
	public void subscribe(@io.reactivex.annotations.NonNull final io.reactivex.ObservableEmitter<Object> e) {
		final PushNotifier notifier = PushNotifier.getInstance(module.getReactApplicationContext());
		// The flag is written before the SDK call, so it stays set even if that call later fails.
		notifier.offlinePushDisabled = noNotice;
		V2TIMManager.getOfflinePushManager().setOfflinePushConfig(null, new SetNoNoticeCallback( this));
		e.onComplete();
	}
}
