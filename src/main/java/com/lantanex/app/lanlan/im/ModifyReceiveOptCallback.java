/*
 * Settles the promise of a SetGroupRecvOptTask once the SDK reports the result of changing a
 * group's receive option: errors reject with the SDK code as a string, success resolves true, and
 * both are logged.
 */
package com.lantanex.app.lanlan.im;

import com.tencent.imsdk.v2.V2TIMCallback;

class ModifyReceiveOptCallback implements V2TIMCallback {
	final SetGroupRecvOptTask task;
	ModifyReceiveOptCallback(SetGroupRecvOptTask task) {
		this.task= task;
	}
	
	@Override
	public void onError(final int code, final String desc) {
		task.module.logIMStep("setModifyReceiveMessageOpt onError code = " + code + " desc = " + desc + " groupId = " + task.groupId + " optType = " + task.opt);
		task.promise.reject(String.valueOf(code), desc);
	}
	
	@Override
	public void onSuccess() {
		task.module.logIMStep("setModifyReceiveMessageOpt onSuccess groupId = " + task.groupId + " optType = " + task.opt);
		task.promise.resolve(true);
	}
}
