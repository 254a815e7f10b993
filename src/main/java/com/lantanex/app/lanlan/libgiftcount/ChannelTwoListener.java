/*
 * Does the same job as the first channel's listener for the second gift channel: it writes
 * channelTwoState, emits the same end, click and count events, tags count callbacks with index 2,
 * and logs when the channel finishes.
 */
package com.lantanex.app.lanlan.libgiftcount;

import android.util.Log;

import com.lantanex.app.lanlan.libgiftcount.entity.GiftInfo;
import com.lantanex.app.lanlan.libgiftcount.view.GiftCountView;

class ChannelTwoListener implements GiftCountView.GiftCountListener {
    final GiftCountAnimatedView view;

    ChannelTwoListener(GiftCountAnimatedView view) {
        this.view = view;
    }

    @Override
    public void onGiftEvent(int type, GiftInfo giftInfo) {
        if (type == GiftCountView.TYPE_START) {
            view.channelTwoState = type;
        } else if (type == GiftCountView.TYPE_END) {
            view.channelTwoState = type;
            // Because channelTwoState was just updated, a channel one that is still playing yields
            // state 2, and otherwise the state is 0.
            view.emitCountAnimatedEnd(giftInfo.toJsonString(), view.getPlayingState());
            Log.v(view.tag, "通道二播放结束");
        } else if (type == GiftCountView.TYPE_CLICK) {
            view.emitClickGiftCount(giftInfo.getUserId());
        } else if (type == GiftCountView.TYPE_ANIMATE) {
            if (view.needCountCallBack) {
                view.emitCountCallBack(giftInfo, 2);
            }
        }
    }
}
