/*
 * Shows incoming gifts on two animated channels and merges repeated gifts into a running count.
 * handleGift picks a route from the playing state that the two channel listeners keep in
 * channelOneState and channelTwoState. It adds the gift to a matching channel's current GiftInfo,
 * starts an idle channel, or sends the gift back to JavaScript as addWaitList when both channels
 * are busy with other gifts. Events go out through RCTEventEmitter keyed by this view's id, and
 * each layout request is followed by a posted measure and layout pass.
 */
package com.lantanex.app.lanlan.libgiftcount;

import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.lantanex.app.lanlan.libgiftcount.entity.GiftInfo;
import com.lantanex.app.lanlan.libgiftcount.view.GiftCountView;

public class GiftCountAnimatedView extends LinearLayout {

    private ThemedReactContext themeContext;
    private ViewGroup container;
    private GiftCountView channelOneView;
    private GiftCountView channelTwoView;
    /**
     * Holds the GiftInfo each channel last started; continuity checks compare against it, and
     * merges change its count, time and diamond total in place.
     */
    private GiftInfo channelOneGift;
    private GiftInfo channelTwoGift;


    String tag = "GiftCountAnimatedView";

    /**
     * Written by the channel listeners on start and end events; getPlayingState only asks whether
     * each one equals TYPE_START.
     */
    int channelOneState = GiftCountView.TYPE_NONE;
    int channelTwoState = GiftCountView.TYPE_NONE;

    /**
     * Sets the largest gap between a channel's stored gift time and a new gift's time that still
     * lets the new gift merge; it can be set through the giftTimeOut prop.
     */
    private int giftTimeOut = 5000;
    /**
     * Read by the listeners on each animation step; while it is false, no countCallBack events are
     * sent.
     */
    boolean needCountCallBack = false;

    private final MeasureLayoutRunnable measureLayoutTask = new MeasureLayoutRunnable(this);


    public GiftCountAnimatedView(ThemedReactContext context,@Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GiftCountAnimatedView(ThemedReactContext context) {
        super(context);
        initView(context);
    }





    /**
     * A gift merges into channel two only if its sender, receiver, gift id and group number all
     * match the channel's gift and it arrived within giftTimeOut of that gift's time. With a
     * timeout of 5000 and a stored time of 10000, a gift at 14999 merges and one at 15000 does
     * not. This needs channelTwoGift to be set; handleGift calls it only while channel two reports
     * playing.
     */
    private boolean isChannelTwoContinuous(GiftInfo gift) {
        if (!gift.getUserId().equals(channelTwoGift.getUserId()) ||
                !gift.getToUserId().equals(channelTwoGift.getToUserId()) ||
                !gift.getGiftId().equals(channelTwoGift.getGiftId()) ||
                gift.getGroupNum() != channelTwoGift.getGroupNum() ||
                (gift.getCurrentTime() - channelTwoGift.getCurrentTime() >= giftTimeOut)) {
            // Logs each of the five checks as true or false in the same order, so the failing one
            // can be seen.
            Log.v(tag, "不是通道二的连击礼物：" +
                    (gift.getUserId().equals(channelTwoGift.getUserId()) + "1  ") +
                    (gift.getToUserId().equals(channelTwoGift.getToUserId()) + "2  ") +
                    (gift.getGiftId().equals(channelTwoGift.getGiftId()) + "3  ") +
                    ((gift.getGroupNum() == channelTwoGift.getGroupNum()) + "4  ") +
                    (((gift.getCurrentTime() - channelTwoGift.getCurrentTime() < giftTimeOut) ? true : false) + ""));
            return false;
        }
        return true;
    }


    private boolean isChannelOneContinuous(GiftInfo gift) {
        if (!gift.getUserId().equals(channelOneGift.getUserId()) ||
                !gift.getToUserId().equals(channelOneGift.getToUserId()) ||
                !gift.getGiftId().equals(channelOneGift.getGiftId()) ||
                gift.getGroupNum() != channelOneGift.getGroupNum() ||
                (gift.getCurrentTime() - channelOneGift.getCurrentTime() >= giftTimeOut)) {
            Log.v(tag,"不是通道一的连击礼物：" +
                    (gift.getUserId().equals(channelOneGift.getUserId()) + "1  ") +
                    (gift.getToUserId().equals(channelOneGift.getToUserId()) + "2  ") +
                    (gift.getGiftId().equals(channelOneGift.getGiftId()) + "3  ") +
                    ((gift.getGroupNum() == channelOneGift.getGroupNum()) + "4  ") +
                    (((gift.getCurrentTime() - channelOneGift.getCurrentTime() < giftTimeOut) ? true : false) + ""));
            return false;
        }
        Log.v(tag,"礼物" + gift.getGiftName() + "为通道一的连击礼物，增加到通道一," + "数量："
                +gift.getGiftCount());
        return true;
    }

    private void addToChannelOne(GiftInfo gift) {
        Log.v(tag,"插入通道一");
        // Counts are added, so a channel at 3 plus a gift of 2 becomes 5. The time moves forward,
        // which restarts the timeout window from the newest gift, and the diamond total is
        // replaced rather than summed.
        channelOneGift.setGiftCount(gift.getGiftCount() + channelOneGift.getGiftCount());
        channelOneGift.setCurrentTime(gift.getCurrentTime());
        channelOneGift.setTotalGiftDiamond(gift.getTotalGiftDiamond());
        channelOneView.setGiftInfo(channelOneGift);
    }

    private void addToChannelTwo(GiftInfo gift) {
        Log.v(tag,"插入通道二");
        channelTwoGift.setGiftCount(gift.getGiftCount() + channelTwoGift.getGiftCount());
        channelTwoGift.setCurrentTime(gift.getCurrentTime());
        channelTwoGift.setTotalGiftDiamond(gift.getTotalGiftDiamond());
        channelTwoView.setGiftInfo(channelTwoGift);
    }

    private void startChannelOneAnimation(GiftInfo gift) {
        Log.v(tag,"开始通道一动画");
        channelOneView.playGift(gift);
        // Stores the gift as the channel's reference for later continuity checks and merges.
        channelOneGift = gift;
    }

    private void startChannelTwoAnimation(GiftInfo gift) {
        Log.v(tag,"开始通道二动画");
        channelTwoView.playGift(gift);
        channelTwoGift = gift;
    }

    @Override
    public void requestLayout() {
        // The framework request runs first; the posted task then measures and lays out this view
        // again at its current size once the message queue reaches it.
        super.requestLayout();

        // Run a measure and layout pass after every layout request.
        post(measureLayoutTask);
    }




    public void setGiftTimeOut(int giftTimeOut) {
        Log.v(tag,"setGiftTimeOut "+giftTimeOut);
        this.giftTimeOut = giftTimeOut;
    }



    public void setNeedCountCallBack(boolean need) {
        Log.v(tag,"setNeedCountCallBack "+need);
        needCountCallBack = need;
    }



    void initView(ThemedReactContext themeContext) {
        this.themeContext = themeContext;
        // Inflating with a null parent means the layout root's own layout_ attributes are not
        // applied; the root is then added to this LinearLayout with default layout parameters.
        container = (ViewGroup) LayoutInflater.from(this.themeContext).inflate(R.layout.gift_count_layout, null);
        findChannelViews();
        addView(container);
    }



    void setListeners() {
        // Each channel gets a new listener holding this view, and that listener is how channel
        // state and events reach this class.
        channelOneView.setGiftCountListener(new ChannelOneListener(this));
        channelTwoView.setGiftCountListener(new ChannelTwoListener(this));
    }



    private void emitAddWaitList(GiftInfo giftInfo) {
        WritableMap event = Arguments.createMap();
        // The gift is sent as its JSON string under the giftInfo key; the event name must match a
        // key exported by GiftCountManager for onAddWaitList to fire.
        event.putString("giftInfo", giftInfo.toJsonString());
        ((ReactContext)getContext())
            .getJSModule(RCTEventEmitter.class)
            .receiveEvent(getId(), "addWaitList", event);
    }

    void findChannelViews() {
        // Both ids must name GiftCountView instances inside gift_count_layout, or the casts fail.
        channelOneView = (GiftCountView) container.findViewById(R.id.gift_count1);
        channelTwoView = (GiftCountView) container.findViewById(R.id.gift_count2);
        channelOneView.setThemeContext(themeContext);
        channelTwoView.setThemeContext(themeContext);
        setListeners();
    }



    public void emitCountAnimatedEnd(String giftInfo,int state) {
        WritableMap event = Arguments.createMap();
        event.putString("giftInfo", giftInfo);
        event.putInt("state",state);
        ((ReactContext)getContext())
            .getJSModule(RCTEventEmitter.class)
            .receiveEvent(getId(), "CountAnimatedEnd", event);
    }

    // 0: no channel playing, 1: both playing, 2: only channel one, 3: only channel two
    final int getPlayingState(){
        // Both-playing is tested first; otherwise, with both channels at TYPE_START, the channel
        // one branch would catch the case and return 2.
        if(channelOneState==GiftCountView.TYPE_START&&channelTwoState==GiftCountView.TYPE_START){
            Log.v(tag,"通道1与通道2同时在播放");
            return 1;
        }
        else if(channelOneState==GiftCountView.TYPE_START){
            Log.v(tag,"通道1正在播放");
            return 2;
        }
        else if(channelTwoState==GiftCountView.TYPE_START){
            Log.v(tag,"通道2正在播放");
            return 3;
        }
        else{
            Log.v(tag,"没有正在播放的通道");
            return 0;
        }

    }

    public void release(){
        // Called from GiftCountManager when React Native drops this view; each channel is asked to
        // release in turn.
        channelOneView.release();
        channelTwoView.release();
    }

    public void emitCountCallBack(GiftInfo giftInfo,int channel) {
        WritableMap event = Arguments.createMap();
        event.putString("userId", giftInfo.getUserId());
        event.putString("giftId",giftInfo.getGiftId());
        event.putString("toUserId",giftInfo.getToUserId());
        event.putInt("index",channel);
        ((ReactContext)getContext())
            .getJSModule(RCTEventEmitter.class)
            .receiveEvent(getId(), "countCallBack", event);
    }


    public void emitClickGiftCount(String userId) {
        WritableMap event = Arguments.createMap();
        event.putString("userId", userId);
        ((ReactContext)getContext())
            .getJSModule(RCTEventEmitter.class)
            .receiveEvent(getId(), "clickGiftCount", event);
    }



    public void handleGift(GiftInfo giftInfo){
        // Routing by playing state: 0 starts channel one. 1 merges into a busy channel that
        // matches, trying channel one first, and otherwise queues the gift on the JavaScript side.
        // 2 merges into channel one or starts channel two, and 3 merges into channel two or starts
        // channel one. For example, if only channel one is playing a gift from user A and a
        // different gift arrives, state 2 sends it to channel two.
        switch (getPlayingState()){
            case 0: {
                startChannelOneAnimation(giftInfo);
                break;
            }
            case 1:{
                if(isChannelOneContinuous(giftInfo)){
                    addToChannelOne(giftInfo);
                    break;
                }
                else if(isChannelTwoContinuous(giftInfo)){
                    addToChannelTwo(giftInfo);
                    break;
                }
                else{
                    emitAddWaitList(giftInfo);
                }
                break;
            }
            case 2:{
                if(isChannelOneContinuous(giftInfo)){
                    addToChannelOne(giftInfo);
                    break;
                }
                else{
                    startChannelTwoAnimation(giftInfo);
                    break;
                }
            }
            case 3:{
                if(isChannelTwoContinuous(giftInfo)){
                    addToChannelTwo(giftInfo);
                    break;
                }
                else{
                    startChannelOneAnimation(giftInfo);
                    break;
                }
            }
        }
    }

}
