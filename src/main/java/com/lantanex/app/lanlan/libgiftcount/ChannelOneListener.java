/*
 * Relays events from the first gift channel to its GiftCountAnimatedView. Start and end are
 * recorded in channelOneState, the end is reported with the view's overall playing state, clicks
 * are forwarded with the sender's user id, and each animation step sends a count callback tagged
 * with channel index 1 when callbacks are enabled.
 */
package com.lantanex.app.lanlan.libgiftcount;

import com.lantanex.app.lanlan.libgiftcount.entity.GiftInfo;
import com.lantanex.app.lanlan.libgiftcount.view.GiftCountView;

class ChannelOneListener implements GiftCountView.GiftCountListener {
    final GiftCountAnimatedView view;

    ChannelOneListener(GiftCountAnimatedView view) {
        this.view=view;
    }

    @Override
    public void onGiftEvent(int type, GiftInfo giftInfo) {
        if(type == GiftCountView.TYPE_START){
            view.channelOneState=type;
        }
        else if(type== GiftCountView.TYPE_END){
            // The state is stored before getPlayingState runs, so the channel that just ended
            // already counts as idle in the reported state.
            view.channelOneState=type;
            view.emitCountAnimatedEnd(giftInfo.toJsonString(),view.getPlayingState());
        }
        else if(type==GiftCountView.TYPE_CLICK){
            view.emitClickGiftCount(giftInfo.getUserId());
        }
        else if(type==GiftCountView.TYPE_ANIMATE){
            if(view.needCountCallBack) {
                view.emitCountCallBack(giftInfo,1);
            }
        }
    }
}
