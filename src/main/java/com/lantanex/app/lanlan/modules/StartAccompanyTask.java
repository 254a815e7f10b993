/*
 * Resumes the accompaniment mix and resolves the promise with a status: 3 when the engine is
 * absent, 0 when there is nothing to resume, and otherwise resumeMixing's own result. Only a zero
 * result marks the accompaniment as playing and calls muteLocalAudio(true).
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Promise;

class StartAccompanyTask implements Runnable {

	final ILVBModule module;
	final Promise promise;

	StartAccompanyTask(ILVBModule module, Promise promise) {
		this.module = module;
		this.promise = promise;
	}

	@Override
	public void run() {
		if (this.module.mAgManager.getEngine() == null) {
			promise.resolve(3);
			return;
		}
		if (this.module.mAccompanyFilePath != null && !this.module.mAccompanyPlaying) {
			int result = this.module.mAgManager.resumeMixing();
			if (result == 0) {
				this.module.mAccompanyPlaying = true;
				//打开麦克风
				this.module.mAgManager.muteLocalAudio(true);
			}
			promise.resolve(result);
		} else {
			promise.resolve(0);
		}
	}
}
