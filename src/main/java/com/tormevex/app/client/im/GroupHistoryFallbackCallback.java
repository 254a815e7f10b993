/*
 * Completes a group history fetch made without an anchor message: dealwithMsgs filters and
 * converts the returned list using the task's since cutoff, and the promise resolves with that
 * array or rejects with code -1 and the SDK description.
 */
package com.tormevex.app.client.im;

import com.facebook.react.bridge.WritableArray;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.List;

class GroupHistoryFallbackCallback implements TIMValueCallBack<List<TIMMessage>> {
  final GroupHistoryTask task;

  GroupHistoryFallbackCallback(GroupHistoryTask task) {
      this.task = task;
  }

  @Override
  public void onSuccess(List<TIMMessage> msgs) {
      WritableArray wma = task.module.dealwithMsgs(msgs, task.since.longValue());
      task.promise.resolve(wma);
  }

  @Override
  public void onError(int code, String desc) {
      task.promise.reject("-1", desc);
  }
}
