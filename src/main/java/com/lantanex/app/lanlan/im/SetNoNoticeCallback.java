/*
 * Settles a SetNoNoticeTask's promise: failure rejects with a fixed -1 code and the SDK
 * description, dropping the SDK code; success resolves 0.
 */
package com.lantanex.app.lanlan.im;

import com.tencent.imsdk.v2.V2TIMCallback;

class SetNoNoticeCallback implements V2TIMCallback {
	final SetNoNoticeTask task;
	
	SetNoNoticeCallback(SetNoNoticeTask task) {
		this.task = task;
	}
	
	@Override
	public void onError(final int code, final String desc) {
		task.promise.reject("-1", desc);
	}
	
	@Override
	public void onSuccess() {
		task.promise.resolve(0);
	}
}
