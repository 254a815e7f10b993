/*
 * Receives TRTC SDK callbacks and forwards them to a TRTCVideoViewManager held only weakly, so
 * this listener never keeps that manager alive; each forwarding callback first reads the reference
 * and drops the event if the manager is gone. Some events are renamed on the way: a remote user
 * leaving becomes onMemberLeave, volume reports become onMemberVoice and warnings become
 * onPlayerEvent. onError sorts error codes into groups; most groups show a short toast and call
 * handleError, while a listed set and every unlisted code go to onTRTCErrorAndTry instead.
 * Rendering, CDN, statistics and connection-loss callbacks are left empty.
 */
package com.lantanex.app.lanlan.trtc;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;
import com.lantanex.app.lanlan.trtc.camera.LoganReflector;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class RoomEventForwarder extends TRTCCloudListener implements TRTCCloudListener.TRTCVideoRenderListener {
    private static final String TAG = "g";
    /**
     * Weak so that registering this listener does not stop the view manager from being collected;
     * get() returns null after that.
     */
    private WeakReference<TRTCVideoViewManager> owner;

    public RoomEventForwarder(TRTCVideoViewManager owner) {
        this.owner = new WeakReference<>(owner);
    }

    @Override
    public void onConnectOtherRoom(String s, int i, String s1) {
        TRTCVideoViewManager ref = owner.get();
        if(ref != null){
            // Logging happens only while the manager is still alive; 10006 is passed to writeLog
            // unchanged, as in the other calls.
            LoganReflector.writeLog("onConnectOtherRoom:"+s+",code:"+i+",errMsg:"+s1, 10006);
            ref.onConnectRoom(s,i,s1);
        }
    }

    @Override
    public void onDisConnectOtherRoom(int i, String s) {
        TRTCVideoViewManager ref = owner.get();
        if(ref != null){
            LoganReflector.writeLog("onDisConnectOtherRoom: code:"+i+",errMsg:"+s, 10006);
            ref.onDisconnected(i,s);
        }
    }

    @Override
    public void onEnterRoom(long l) {
        TRTCVideoViewManager ref = owner.get();
        if(ref == null){
            return;
        }
        ref.onEnterRoom(l);
    }

    @Override
    public void onError(int errCode, String errMsg, Bundle bundle) {
        // Logged before the reference check, so errors are still recorded after the view manager
        // has been collected.
        Log.d(TAG, "sdk callback onError:" + errCode);
        LoganReflector.writeLog("sdk callback onError:"+errCode+",errMsg:"+errMsg,10006);
        TRTCVideoViewManager ref = owner.get();
        if(ref == null){
            return;
        }
        //请求超时
        if(errCode==-3306||errCode==-3307||errCode==-3308){
            Toast.makeText(ref.getContext(),"进房超时，请检查网络或稍后重试:"+errCode+"["+errMsg+"]", Toast.LENGTH_SHORT ).show();
            ref.handleError();
        }
        else if(errCode==-3315||errCode==-3316||errCode==-3317
                ||errCode==-3318||errCode==-3319||errCode==-3320){
            ref.onTRTCErrorAndTry(errCode);
        }
        else if(errCode==-3331
                ||errCode==-100000
                ||errCode==-100001
                ||errCode==-100002
                ||errCode==-100003
                ||errCode==-100004
                ||errCode==-100005
                ||errCode==-100007
                ||errCode==-100008
                ||errCode==-100009
                ||errCode==-100010
                ||errCode==-100011
                ||errCode==-100012
                ||errCode==-100014
                ||errCode==-101000
                ||errCode==-101001
                ||errCode==-101002
                ||errCode==-102001
                ||errCode==-102002
                ||errCode==-102003
                ||errCode==-102004
                ||errCode==-102006
                ||errCode==-102007
                ||errCode==-102008
                ||errCode==-102009
                ||errCode==-102014
                ||errCode==-102023){
            Toast.makeText(ref.getContext(),"进房失败，请稍后重试:"+errCode+"["+errMsg+"]", Toast.LENGTH_SHORT ).show();
            ref.handleError();
        }
        //房间已满人
        else if(errCode==-102052
                ||errCode==-102056){
            Toast.makeText(ref.getContext(),"进房失败，房间满了，请稍后重试:"+errCode+"["+errMsg+"]", Toast.LENGTH_SHORT ).show();
            ref.handleError();
        }
        else if(errCode==-102030){
            Toast.makeText(ref.getContext(),"进房失败，roomID超出有效范围:"+errCode+"["+errMsg+"]", Toast.LENGTH_SHORT ).show();
            ref.handleError();
        }
        else if(errCode==-101003
                ||errCode==-102005){
            Toast.makeText(ref.getContext(),"进房失败，请确认房间号正确:"+errCode+"["+errMsg+"]", Toast.LENGTH_SHORT ).show();
            ref.handleError();
        }
        else if(errCode==-100013){
            Toast.makeText(ref.getContext(),"进房失败，请确认腾讯云实时音视频账号状态是否欠费:"+errCode+"["+errMsg+"]", Toast.LENGTH_SHORT ).show();
            ref.handleError();
        }
        //无权限进入房间
        else if(errCode==-100006
                ||errCode==-102010
                ||errCode==-102011){
            Toast.makeText(ref.getContext(),"进房失败，无权限进入房间:"+errCode+"["+errMsg+"]", Toast.LENGTH_SHORT ).show();
            ref.handleError();
        }
        else if (errCode >= -70500  && errCode <= -70001) {
            ref.onTRTCErrorAndTry(errCode);
        } else {
            ref.onTRTCErrorAndTry(errCode);
        }
    }

    @Override
    public void onExitRoom(int errCode) {
        TRTCVideoViewManager ref = owner.get();
        if(ref == null){
            return;
        }
        ref.onExitRoom(errCode);
    }

    /**
     * Required by TRTCVideoRenderListener; the frames are ignored.
     */
    @Override
    public void onRenderVideoFrame(String s, int i, TRTCCloudDef.TRTCVideoFrame trtcVideoFrame) {

    }

    /**
     * CDN publish results, statistics and connection loss are not forwarded to the view manager.
     */
    @Override
    public void onStartPublishCDNStream(int i, String s) {

    }

    @Override
    public void onStatistics(TRTCStatistics trtcStatistics) {
    }

    @Override
    public void onStopPublishCDNStream(int i, String s) {

    }
    @Override
    public void onConnectionLost() {
    }

    @Override
    public void onFirstVideoFrame(String s, int i, int i1, int i2) {
        TRTCVideoViewManager ref = owner.get();
        if(ref != null){
            ref.onFirstVideoFrame(s,i,i1,i2);
        }
    }

    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {
        TRTCVideoViewManager ref = owner.get();
        if(ref != null){
            ref.onNetworkQuality(trtcQuality,arrayList);
        }
    }

    @Override
    public void onRemoteUserEnterRoom(String s) {
        TRTCVideoViewManager ref = owner.get();
        if(ref != null){
            ref.onRemoteUserEnterRoom(s);
        }
    }

    @Override
    public void onRemoteUserLeaveRoom(String s, int i) {
        TRTCVideoViewManager ref = owner.get();
        if(ref != null){
            // Forwarded under a different name: onMemberLeave receives the user id and the SDK's
            // leave reason unchanged.
            ref.onMemberLeave(s,i);
        }
    }
    @Override
    public void onSwitchRole(int errCode, String errMsg) {
        TRTCVideoViewManager ref = owner.get();
        if(ref != null){
            LoganReflector.writeLog("onSwitchRole: code:"+errCode+",errMsg:"+errMsg, 10006);
            ref.onSwitchResult(errCode, errMsg);
        }
    }
    @Override
    public void onUserAudioAvailable(String s, boolean b) {
        TRTCVideoViewManager ref = owner.get();
        if(ref != null){
            LoganReflector.writeLog("有用户屏蔽了声音:"+s+" "+b, 10006);
            ref.onUserAudioAvailable(s,b);
        }
    }

    @Override
    public void onUserSubStreamAvailable(String s, boolean b) {
        TRTCVideoViewManager ref = owner.get();
        if(ref != null){
            ref.onUserSubStreamAvailable(s,b);
        }
    }

    @Override
    public void onUserVideoAvailable(String s, boolean b) {
        TRTCVideoViewManager ref = owner.get();
        if(ref != null){
            LoganReflector.writeLog("有用户屏蔽了画面:"+s+" "+b, 10006);
            ref.onUserVideoAvailable(s,b);
        }
    }

    @Override
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> arrayList, int i) {
        TRTCVideoViewManager ref = owner.get();
        if(ref != null){
            // The volume list and the int are passed unchanged to onMemberVoice.
            ref.onMemberVoice(arrayList,i);
        }
    }
    @Override
    public void onWarning(int warningCode, String warningMsg, Bundle bundle) {
        // Warnings are logged twice, to the reflected logger and to logcat, and forwarded as
        // player events with the bundle untouched.
        LoganReflector.writeLog("sdk callback onWarning:"+warningCode, 10006);
        Log.d(TAG, "sdk callback onWarning:" + warningCode + "，warningMsg：" + warningMsg);
        TRTCVideoViewManager ref = owner.get();
        if(ref != null){
            ref.onPlayerEvent(warningCode,warningMsg,bundle);
        }
    }
}
