/*
 * Pauses the accompaniment mix and resolves the promise with 3 when the engine is absent, 0 when
 * nothing is playing, and otherwise pauseMixing's result. On a zero result it applies the state
 * saved in m_bMicEnable and clears mAccompanyPlaying, which lets StartAccompanyTask resume later.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Promise;

class StopAccompanyTask implements Runnable {

	final ILVBModule module;
	final Promise promise;

	StopAccompanyTask(ILVBModule module, Promise promise) {
		this.module = module;
		this.promise = promise;
	}

	@Override
	public void run() {
		// 检查mAgManager是否已初始化
		if (module.mAgManager.getEngine() == null) {
			this.promise.resolve(3);
			return;
		}

		if (!module.mAccompanyPlaying) {
			this.promise.resolve(0);
			return;
		}

		// step1：停止播放伴奏音乐
		int ret = module.mAgManager.pauseMixing();
		if (ret == 0) {
			// step2：伴奏停止播放，恢复麦克风状态
			module.mAgManager.muteLocalAudio(module.m_bMicEnable);
			module.mAccompanyPlaying = false;

		}

		this.promise.resolve(ret);
	}
}
