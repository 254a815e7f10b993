/*
 * Exposes the IM SDK to React Native JavaScript as a native module. Every @ReactMethod except
 * getIMLoginUser posts its work to the UI thread, either inline or through a task class, and most
 * of them answer through a Promise. SDK listeners that initIM attaches push events to JavaScript
 * through the device event emitter. createMsg and dealwithMsgs turn SDK messages into bridge maps
 * for every path that returns messages. State shared across calls links the methods: login and
 * logout set _hasLogined, which setNoNotice reads; joins and quits keep mGroups and mCurGroup
 * current for message filtering and for the quits made on teardown.
 */
package com.tormevex.app.client.im;

import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.tormevex.app.client.HwPushMessageReceiver;
import com.tormevex.app.client.MeizuPushMessageReceiver;
import com.tormevex.app.client.MiPushMessageReceiver;
import com.tormevex.app.client.res.AppResources;
import com.tormevex.app.client.util.AssetSoundHelper;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupEventListener;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMGroupSettings;
import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMGroupSystemElemType;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMGroupTipsElemGroupInfo;
import com.tencent.imsdk.TIMGroupTipsElemMemberInfo;
import com.tencent.imsdk.TIMGroupTipsType;
import com.tencent.imsdk.TIMImage;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMOfflinePushSettings;
import com.tencent.imsdk.TIMOfflinePushToken;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;
import com.tencent.imsdk.ext.group.TIMGroupSelfInfo;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tencent.imsdk.ext.message.TIMMessageRevokedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This instance is itself the message listener and the group event listener; initIM registers it
 * for both, so onNewMessages and onGroupTipsEvent run on it.
 */
@ReactModule(name = "IMManagerModule")
public class IMManagerModule extends ReactContextBaseJavaModule implements TIMMessageListener,TIMGroupEventListener {
    /**
     * Log tag used by the login success logs.
     */
    private final String TAG = "ReactNativeJS";
    /**
     * Static, so it outlives a module instance. initIM calls unInit on any previous manager before
     * taking the SDK singleton again, and teardown removes the message listener and then sets this
     * field to null.
     */
    private static TIMManager timManager = null;
    /**
     * Set true by a successful login and cleared by LogoutTask and on disconnect; setNoNotice
     * writes the SDK push settings only while this is true.
     */
    boolean _hasLogined = false;
    /**
     * Set from JavaScript by setCurrentRoomId; the code shown here only prints it, when createMsg
     * meets a kick-from-group system element.
     */
    private String _roomId = "";
    // 已加入的群，销毁时逐个退出
    HashMap<String,Boolean> mGroups = new HashMap<>();
    // 当前加入的A/L类群，只接收该群的消息

    public IMManagerModule(ReactApplicationContext reactContext) {
        // The React context kept by the base class is what sendEvent, the SDK init and the push
        // sound Uri later read through getReactApplicationContext.
        super(reactContext);
    }
    /**
     * Written by JoinGroupCallback and cleared by QuitGroupCallback. While it is null, equals
     * never matches in dealwithMsgs, so every message from a group whose id starts with L or A is
     * dropped.
     */
    String mCurGroup = null;

    /**
     * Emits a named event to JavaScript with a map payload, or with null as the status listeners
     * do. Any exception is printed and not rethrown, so the listener callbacks that call this
     * never see it.
     */
    private void sendEvent(String eventName, WritableMap params) {
        try {
            getReactApplicationContext()
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, params);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Array-payload twin of sendEvent, used for the conversation summary emitted on refresh.
     */
    private void sendEvent2(String eventName, WritableArray params) {
        try {
            getReactApplicationContext()
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, params);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }


    @ReactMethod
    public void applyJoinGroup(String roomId, final Promise promise) {
        // JoinGroupTask applies to join on the UI thread; on success its callback records the
        // group in mGroups and may make it mCurGroup.
        UiThreadUtil.runOnUiThread(new JoinGroupTask(this, roomId, promise));
    }
    /***
     * 将 TIMMessage 转换成 可序列化收发的数据结构
     *
     * @param msg
     * @return
     */
    protected WritableMap createMsg(TIMMessage msg){
        WritableMap target = Arguments.createMap();
        // id is the conversation peer, and msgType is the ordinal of the conversation type, so
        // JavaScript must read it in the SDK enum's order; isGroup is derived from the same type.
        target.putString("id", msg.getConversation().getPeer());
        target.putInt("msgType",msg.getConversation().getType().ordinal());
        target.putBoolean("isGroup",TIMConversationType.Group == msg.getConversation().getType());
        target.putBoolean("isRead", msg.isRead());
        target.putInt("status", msg.status().ordinal());
        target.putBoolean("isSelf",msg.isSelf());
        target.putString("sender", msg.getSender());
        // The bridge maps have no long type, so time, uniqueId, seq and rand are sent as doubles;
        // JavaScript later passes seq, rand and time back as locator values to the history,
        // download, remove and revoke methods.
        target.putDouble("time", msg.timestamp());
        target.putString("msgId", msg.getMsgId());
        target.putDouble("uniqueId",msg.getMsgUniqueId());
        target.putInt("priority", msg.getPriority().ordinal());
        target.putInt("recvFlag", msg.getRecvFlag().ordinal());
        target.putDouble("seq", msg.getSeq());
        target.putDouble("rand", msg.getRand());

        WritableArray elems = Arguments.createArray();
        // Each element becomes a map whose type is the element type ordinal and whose content
        // shape depends on that type; element types with no branch below are left out of elems.
        for (int i = 0; i < msg.getElementCount(); ++i) {
            TIMElem ele = msg.getElement(i);
            TIMElemType eleType = ele.getType();
            if ( eleType == TIMElemType.Text) {
                TIMTextElem txt = (TIMTextElem) ele;
                WritableMap c = Arguments.createMap();
                c.putInt("type", eleType.ordinal());
                c.putString("content", txt.getText());
                elems.pushMap(c);
            }else if (eleType == TIMElemType.Face) {
                TIMFaceElem txt = (TIMFaceElem) ele;
                WritableMap c = Arguments.createMap();
                c.putInt("type", eleType.ordinal());
                // For a face element, content is the face index, an int, rather than text.
                c.putInt("content", txt.getIndex());
                elems.pushMap(c);
            }else if (eleType == TIMElemType.Image) {
                TIMImageElem img = (TIMImageElem) ele;
                WritableMap c = Arguments.createMap();
                c.putInt("type", eleType.ordinal());
                WritableArray images = Arguments.createArray();
                // Every variant in the image list is sent, each with its own type ordinal, size,
                // dimensions, url and uuid, so content is an array, not a single image.
                for(TIMImage m : img.getImageList()) {
                    WritableMap im = Arguments.createMap();
                    im.putInt("type",m.getType().ordinal());
                    im.putDouble("size", m.getSize());
                    im.putDouble("height", m.getHeight());
                    im.putDouble("width",m.getWidth());
                    im.putString("url", m.getUrl());
                    im.putString("uuid", m.getUuid());
                    images.pushMap(im);
                }
                c.putArray("content", images);
                elems.pushMap(c);
            }else if(eleType == TIMElemType.Sound) {
                TIMSoundElem sound = (TIMSoundElem)ele;
                WritableMap c = Arguments.createMap();
                c.putInt("type", eleType.ordinal());
                WritableMap wms = Arguments.createMap();
                wms.putString("uuid", sound.getUuid());
                // The sound's path is sent under the key url, next to its uuid, size and duration.
                wms.putString("url", sound.getPath());
                wms.putDouble("size", sound.getDataSize());
                wms.putDouble("duration", sound.getDuration());
                c.putMap("content", wms);
                elems.pushMap(c);
            }else if(eleType == TIMElemType.GroupSystem) {
                TIMGroupSystemElem sys = (TIMGroupSystemElem) ele;
                WritableMap c = Arguments.createMap();
                c.putInt("type", eleType.ordinal());
                WritableMap wmc = Arguments.createMap();
                wmc.putString("groupId",sys.getGroupId());
                wmc.putString("opUserId",sys.getOpUser());
                wmc.putString("reason", sys.getOpReason());
                wmc.putInt("subType", sys.getSubtype().ordinal());
                // User data bytes are decoded with the platform default charset, and the key is
                // left out when there is no user data.
                if (sys.getUserData() != null)
                    wmc.putString("userData", new String(sys.getUserData()));
                c.putMap("content", wmc);
                elems.pushMap(c);
                // A kick-off subtype only prints diagnostics here; the system element has already
                // been pushed into elems like any other.
                if(sys.getSubtype() == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_KICK_OFF_FROM_GROUP_TYPE) {
                    System.err.println("=======================>>>>" + AppInfo.getInstance().getInfo());
                    System.err.println("IM Message Kick from Group "+ sys.getGroupId());
                    System.err.println("=======================>>>>" + this._roomId);

                    //用户在群组被踢
                }
            }else if (eleType == TIMElemType.Custom) {
                TIMCustomElem cus = (TIMCustomElem) ele;
                WritableMap c = Arguments.createMap();
                String ext = null;
                // An ext equal to type:text, in any case, marks how SendTextTask carries text
                // together with custom data. Such an element is shown to JavaScript as a Text
                // element, with desc as content and the raw data under custom.
                if (cus.getExt() != null) {
                    ext = new String(cus.getExt());
                    if (ext.equalsIgnoreCase("type:text")) {
                        c.putInt("type", TIMElemType.Text.ordinal());
                        c.putString("content", cus.getDesc());
                        c.putString("custom",new String(cus.getData()));
                        elems.pushMap(c);
                        // continue skips the generic custom mapping below, so a tagged element
                        // appears once, as text.
                        continue;
                    }
                }
                // All other custom elements, including those tagged containUserData by the send
                // tasks, keep the Custom type and expose desc, data and ext in a nested map; data
                // and ext are omitted when absent.
                c.putInt("type", eleType.ordinal());
                WritableMap wmc = Arguments.createMap();
                wmc.putString("desc",cus.getDesc());
                if (cus.getData() != null)
                    wmc.putString("data",new String(cus.getData()));
                if (ext != null)
                    wmc.putString("ext",ext);
                c.putMap("content",wmc);

                elems.pushMap(c);
            }
        }
        target.putArray("elems", elems);
        return target;

    }

    /**
     * Converts SDK messages to a bridge array in list order, keeping only messages whose timestamp
     * is at least since. Example: with since 1000, a message at 999 is dropped and one at 1000 is
     * kept; callers that pass 0 keep any non-negative timestamp.
     */
    protected WritableArray dealwithMsgs(List<TIMMessage> msgs, long since) {
        WritableArray arr = Arguments.createArray();
        for(TIMMessage msg : msgs) {

            TIMConversation conv = msg.getConversation();

            // L、A 开头的群只保留当前群的消息
            if (conv.getType() == TIMConversationType.Group) {
                String groupId = conv.getPeer();
                if (groupId.startsWith("L") ||
                        groupId.startsWith("A")) {
                    // With mCurGroup set to A1, a message from L7 is skipped and one from A1
                    // passes; group ids with any other first letter and C2C messages are never
                    // skipped here.
                    if (!groupId.equals(this.mCurGroup))
                        continue;
                }
            }

            if (msg.timestamp() >= since)  arr.pushMap(createMsg( msg));

        }
        return arr;
    }

    /***
     * 删除聊天记录
     * @param isGroup
     * @param id
     * @param promise
     */
    @ReactMethod
    public void deleteMsg(final Boolean isGroup, final String id, final Promise promise) {
        // Removes the conversation of the chosen type, Group or C2C, and resolves true once the
        // call has been made; the value deleteConversation returns is not passed on.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TIMManager.getInstance().deleteConversation(isGroup ? TIMConversationType.Group : TIMConversationType.C2C, id);
                promise.resolve(true);
            }
        });
    }
    /**
     * Finds one message by the locator values that createMsg sent out (seq, rand, time and the
     * self flag) and saves its sound to filePath, resolving 0 once the SDK reports the file
     * written.
     */
    @ReactMethod
    public void downloadSound(final String filePath,
                              final Boolean isGroup,
                              final String id,
                              final Double seq,
                              final Double time,
                              final Double rand,
                              final Boolean self,
                              final Promise promise) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TIMConversation conv = TIMManager.getInstance().getConversation(isGroup ? TIMConversationType.Group : TIMConversationType.C2C, id);
                if (conv != null) {
                    TIMMessageLocator locator = new TIMMessageLocator();
                    locator.setRand(rand.longValue());
                    locator.setSelf(self);
                    locator.setSeq(seq.longValue());
                    locator.setTimestamp(time.longValue());
                    List<TIMMessageLocator> locator2 = new ArrayList<TIMMessageLocator>();
                    locator2.add(locator);
                    conv.findMessages(locator2, new TIMValueCallBack<List<TIMMessage>>() {
                        @Override
                        public void onError(int code, String desc) {
                            promise.reject("-1",desc);
                        }

                        @Override
                        public void onSuccess(List<TIMMessage> msgs) {
                            // Only the first found message is searched, and the return after
                            // starting the first download means any later sound elements are
                            // ignored.
                            if (msgs.size() > 0) {
                                TIMMessage msg = msgs.get(0);
                                for(int i = 0 ; i < msg.getElementCount(); ++i) {
                                    TIMElem e = msg.getElement(i);
                                    if (e.getType() == TIMElemType.Sound) {
                                        TIMSoundElem elem = (TIMSoundElem) e;
                                        elem.getSoundToFile(filePath, null, new TIMCallBack() {
                                            @Override
                                            public void onError(int code, String desc) {
                                                promise.reject("-1", desc);
                                            }

                                            @Override
                                            public void onSuccess() {
                                                promise.resolve(0);
                                            }
                                        });
                                        return;
                                    }
                                }
                                // Reached when the message exists but has no sound element, so the
                                // same rejection covers every not-found case.
                                promise.reject("-1","Message Not Found");
                            } else {
                                promise.reject("-1","Message Not Found");
                            }
                        }
                    });
                } else {
                    promise.reject("-1","Message Not Found");
                }

            }
        });
    }


    /***
     * 获得C2C历史消息
     * @param id
     * @param reqCnt
     * @param index
     * @param msgSeq
     * @param msgRand
     * @param bPlus
     * @param promise
     */
    @ReactMethod
    public void getC2CHistoryMsgs(final String id, final int reqCnt, final Double index, final Double msgSeq, final Double msgRand, final Boolean bPlus, final Promise promise) {
        // A two-step C2C history fetch: first locate an anchor, then page reqCnt messages from it;
        // a negative index skips straight to a fetch with no anchor.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TIMConversation conv = TIMManager.getInstance().getConversation(TIMConversationType.C2C, id);
                if (conv != null) {
                    if  (index.longValue() >= 0L) {
                        TIMMessageLocator locator = new TIMMessageLocator();
                        locator.setRand(msgRand.longValue());
                        locator.setSelf(bPlus);
                        locator.setSeq(index.longValue());
                        // Parameter mapping: index fills the locator's seq, msgSeq its timestamp,
                        // msgRand its rand and bPlus its self flag, the same mapping
                        // getGroupHistoryMsgs hands to GroupHistoryTask.
                        locator.setTimestamp(msgSeq.longValue());
                        List<TIMMessageLocator> locator2 = new ArrayList<TIMMessageLocator>();
                        locator2.add(locator);
                        conv.findMessages(locator2, new TIMValueCallBack<List<TIMMessage>>() {
                            @Override
                            public void onError(int code, String desc) {
                                promise.reject("-1", desc);
                            }

                            @Override
                            public void onSuccess(List<TIMMessage> msgs) {
                                if (msgs.size() > 0) {
                                    TIMMessage msg = msgs.get(0);
                                    // Pages reqCnt messages from the found anchor on the same
                                    // conversation, like GroupLocatorCallback does for groups.
                                    conv.getMessage(reqCnt, msg, new TIMValueCallBack<List<TIMMessage>>() {
                                        @Override
                                        public void onError(int code, String desc) {
                                            promise.reject("-1",desc);
                                        }

                                        @Override
                                        public void onSuccess(List<TIMMessage> msgs) {
                                            // A since of 0 keeps every message by time, and the
                                            // L/A group filter in dealwithMsgs never applies to
                                            // C2C messages.
                                            WritableArray wma = dealwithMsgs(msgs, 0);
                                            promise.resolve(wma);
                                        }
                                    });
                                } else {
                                    //没有消息直接返回
                                    WritableArray wma = Arguments.createArray();
                                    promise.resolve(wma);
                                }
                            }
                        });
                    } else {
                        // No anchor message is passed, so this request is not tied to a located
                        // message.
                        conv.getMessage(reqCnt,null, new TIMValueCallBack<List<TIMMessage>>() {
                            @Override
                            public void onError(int code, String desc) {
                                promise.reject("-1",desc);
                            }

                            @Override
                            public void onSuccess(List<TIMMessage> msgs) {
                                WritableArray wma = dealwithMsgs(msgs, 0);
                                promise.resolve(wma);
                            }
                        });
                    }
                } else {
                    promise.reject("-1", "Conversation id not found");
                }
            }
        });
    }
    @Override
    public Map<String, Object> getConstants() {

        // No constants are exported; JavaScript receives an empty map.
        return  MapBuilder.newHashMap();
    }

    /***
     * 获得群组详细信息
     * @param groupId
     * @param promise
     */
    @ReactMethod
    public void getGroupDetail(final String groupId, final Promise promise) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The SDK takes a list of ids, so the single id is wrapped, and onSuccess reads
                // only the first result.
                List<String> l = new ArrayList();
                l.add(groupId);
                TIMGroupManager.getInstance().getGroupInfo(l, new TIMValueCallBack<List<TIMGroupDetailInfoResult>>() {
                    @Override
                    public void onError(int code, String desc) {
                        // Unlike most methods here, the rejection carries the SDK's own error code
                        // as a string instead of -1.
                        promise.reject(String.valueOf(code),desc);
                    }

                    @Override
                    public void onSuccess(List<TIMGroupDetailInfoResult> tdis) {
                        if (tdis.size() > 0) {
                            TIMGroupDetailInfo tdi = tdis.get(0);
                            WritableMap wm = Arguments.createMap();
                            wm.putString("groupId", groupId);
                            wm.putString("groupName", tdi.getGroupName());
                            wm.putString("faceUrl",tdi.getFaceUrl());
                            wm.putString("introduction",tdi.getGroupIntroduction());
                            wm.putString("groupType",tdi.getGroupType());
                            wm.putString("notification",tdi.getGroupNotification());
                            wm.putString("owner",tdi.getGroupOwner());
                            // addOpt is the ordinal of the join option enum; times and member
                            // counts go out as doubles.
                            wm.putInt("addOpt",tdi.getAddOption().ordinal());
                            wm.putDouble("createTime",tdi.getCreateTime());
                            wm.putDouble("time",tdi.getLastInfoTime());
                            wm.putDouble("lastMsgTime",tdi.getLastMsgTime());
                            wm.putDouble("memberNum",tdi.getMemberNum());
                            wm.putDouble("maxMemberNum",tdi.getMaxMemberNum());

                            // Custom group fields are flattened into the same top-level map, each
                            // decoded with the default charset, so a custom key equal to a
                            // standard field name such as groupName replaces that field.
                            Map<String, byte[]> custom_map = tdi.getCustom();
                            for (String key : custom_map.keySet()) {
                                wm.putString(key, new String(custom_map.get(key)));
                            }

                            promise.resolve(wm);
                        } else {
                            promise.reject("-1","Group Not Found");
                        }
                    }
                });

            }
        });
    }

    /***
     * 获得群历史消息
     * @param groupId
     * @param reqCnt
     * @param index
     * @param msgSeq
     * @param msgRand
     * @param bPlus
     * @param since
     * @param promise
     */
    @ReactMethod
    public void getGroupHistoryMsgs(final String groupId, final int reqCnt, final Double index, final Double msgSeq, final Double msgRand, final Boolean bPlus, final Double since, final Promise promise) {
        // The arguments are reordered for the task's constructor: index becomes seq, msgRand rand,
        // bPlus self and msgSeq the timestamp.
        UiThreadUtil.runOnUiThread(new GroupHistoryTask(this, groupId, index, msgRand, bPlus, msgSeq, promise, reqCnt, since));
    }

    /***
     * 获得当前用户
     * @param promise
     */
    @ReactMethod
    public void getIMLoginUser(Promise promise) {
        // Resolves on the calling thread without posting to the UI thread, with whatever login
        // user the SDK reports at that moment.
        promise.resolve(TIMManager.getInstance().getLoginUser());
    }
    @ReactMethod
    public void getSelfInfo(final ReadableArray arr, Promise promise) {
       UiThreadUtil.runOnUiThread(new Runnable() {
           @Override
           public void run() {
               // Resolves {state: 1, data: [...]}, where each entry is a receive-option ordinal
               // for the group at the same index of arr; an empty arr resolves at once with empty
               // data.
               final WritableArray states = Arguments.createArray();
               if (arr.size() == 0) {
                   WritableMap wm = Arguments.createMap();
                   wm.putInt("state", 1);
                   wm.putArray("data", states);
                   promise.resolve(wm);
                   return;
               }
               // opts and done are arrays so that the anonymous callbacks can write to them; done
               // counts the lookups that have finished, whether they succeeded or failed.
               final int[] opts = new int[arr.size()];
               final int[] done = {0};
               for(int i = 0 ; i < arr.size(); ++i) {
                   String conversation = arr.getString(i);
                   final int idx = i;
                   // Each result is stored at its request index, so data[i] belongs to arr[i]. The
                   // promise resolves once the count reaches arr.size().
                   TIMGroupManager.getInstance().getSelfInfo(conversation, new TIMValueCallBack<TIMGroupSelfInfo>() {
                       @Override
                       public void onError(int i, String s) {
                           // A failed lookup still counts as finished and reports the
                           // ReceiveAndNotify ordinal. Example: for two ids where the second
                           // fails, data is [first group's option, ReceiveAndNotify ordinal].
                           opts[idx] = TIMGroupReceiveMessageOpt.ReceiveAndNotify.ordinal();
                           if (++done[0] == arr.size()) {
                               for (int o : opts) states.pushInt(o);
                               WritableMap wm = Arguments.createMap();
                               wm.putInt("state", 1);
                               wm.putArray("data", states);
                               promise.resolve(wm);
                           }
                       }

                       @Override
                       public void onSuccess(TIMGroupSelfInfo timGroupSelfInfo) {

                           // states is filled by exactly one callback, whichever one raises done
                           // to arr.size(), so the values are pushed only once and the promise
                           // resolves only once.
                           opts[idx] = timGroupSelfInfo.getRecvOpt().ordinal();
                           if (++done[0] == arr.size()) {
                               for (int o : opts) states.pushInt(o);
                               WritableMap wm = Arguments.createMap();
                               wm.putInt("state", 1);
                               wm.putArray("data", states);
                               promise.resolve(wm);
                           }
                       }
                   });
               }
           }
       });
    }

    @ReactMethod
    public void getUnReadNum(final ReadableArray arr, Promise promise) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Each arr entry is a map with isGroup and id. The result holds unread counts as
                // doubles in the same order, with 0 where the SDK returns no conversation, and it
                // resolves without any asynchronous call.
                WritableArray states = Arguments.createArray();
                for(int i = 0 ; i < arr.size(); ++i) {
                    ReadableMap m = arr.getMap(i);
                    Boolean isGroup = m.getBoolean("isGroup");
                    String userOrGroupId = m.getString("id");
                    TIMConversation conversation = TIMManager.getInstance().getConversation(isGroup ? TIMConversationType.Group : TIMConversationType.C2C, userOrGroupId);
                    if (conversation != null) {
                        states.pushDouble(conversation.getUnreadMessageNum());
                    } else {
                        states.pushDouble(0);
                    }
                }
                promise.resolve(states);
            }
        });
    }

    @ReactMethod
    public void getUserFaceUrls(final ReadableArray users, final Promise promise) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Resolves a map from user identifier to face url. Users that are missing from the
                // SDK reply are missing from the map, and a duplicate identifier simply overwrites
                // the same key.
                List<String> l = new ArrayList<>();
                for(int i = 0 ; i < users.size(); ++i) {
                    l.add(users.getString(i));
                }


                TIMFriendshipManager.getInstance().getUsersProfile(l, true, new TIMValueCallBack<List<TIMUserProfile>>() {
                    @Override
                    public void onError(int i, String s) {
                        promise.reject("-1",s);
                    }

                    @Override
                    public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                        WritableMap wm = Arguments.createMap();
                        for(TIMUserProfile up : timUserProfiles) {
                            wm.putString(up.getIdentifier(), up.getFaceUrl());
                        }
                        promise.resolve(wm);
                    }
                });

            }
        });
    }

    @ReactMethod
    public void initIM(final int appId) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Calling initIM again first calls unInit on the previous manager, so each call
                // sets up the listeners and the config again.
                if ( timManager != null) {
                    timManager.unInit();
                }

                timManager = TIMManager.getInstance();
                TIMUserConfig userConfig = new TIMUserConfig();

                // The status, connection, revoke, group event and refresh listeners are all
                // attached to this config object, which setUserConfig hands to the SDK after init
                // at the end of this method.
                userConfig
                        //设置用户状态变化的监听器
                        .setUserStatusListener(new TIMUserStatusListener() {
                            @Override
                            public void onForceOffline() {
                                sendEvent("onForceOffline",null);
                                //被其他终端踢下线
                            }

                            @Override
                            public void onUserSigExpired() {
                                sendEvent("onUserSigExpired",null);
                                //用户签名过期
                            }
                        })
                        //设置连接状态事件监听器
                        .setConnectionListener(new TIMConnListener() {
                            @Override
                            public void onConnected() {

                                sendEvent("onIMConnected",null);
                                //连接到服务器
                            }

                            @Override
                            public void onDisconnected(int code, String desc) {

                                // A disconnect marks the user as not logged in, so setNoNotice
                                // only stores its flag until a later login succeeds.
                                _hasLogined = false;
                                WritableMap wm = Arguments.createMap();
                                wm.putInt("code",code);
                                wm.putString("desc",desc);
                                sendEvent("onIMDisconnected", wm);

                                //连接断开
                            }

                            @Override
                            public void onWifiNeedAuth(String name) {
                                sendEvent("onIMWifiNeedAuth",null);

                                //wifi需要认证
                            }
                        });
                //注册消息监听器
        timManager.addMessageListener(IMManagerModule.this);

                //设置消息撤回回调
                userConfig.setMessageRevokedListener(new TIMMessageRevokedListener() {
                    @Override
                    public void onMessageRevoked(TIMMessageLocator timMessageLocator) {
                        // The revoked message is described with the same keys createMsg uses (id,
                        // isGroup, time, seq, rand), so JavaScript can match it to a message it
                        // already holds.
                        WritableMap wm = Arguments.createMap();
                        wm.putString("id",timMessageLocator.getConversationId());
                        wm.putBoolean("isGroup", timMessageLocator.getConversationType() == TIMConversationType.Group);
                        wm.putDouble("time",timMessageLocator.getTimestamp());
                        wm.putDouble("seq",timMessageLocator.getSeq());
                        wm.putDouble("rand", timMessageLocator.getRand());
                        sendEvent("onMessageRevoked",wm);
                    }
                });
                // Group tips then reach onGroupTipsEvent on this module.
                userConfig.setGroupEventListener(IMManagerModule.this);
                userConfig.setRefreshListener(new TIMRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Emits one array with an entry for each conversation that is not null:
                        // isGroup, peer id, unread count and, when present, the last message
                        // converted by createMsg.
                        WritableArray wa = Arguments.createArray();
                        List<TIMConversation> list = TIMManager.getInstance().getConversationList();
                        int size = list.size();
                        for (int i = 0; i < size; i++) {
                            WritableMap wm = Arguments.createMap();
                            TIMConversation conv = list.get(i);
                            if (conv == null) continue;

                            wm.putBoolean("isGroup", conv.getType() == TIMConversationType.Group);
                            wm.putString("id", conv.getPeer());
                            wm.putDouble("unRead", conv.getUnreadMessageNum());
                            TIMMessage msg = conv.getLastMsg();
                            if (msg != null) {
                                // The last message is converted only when it has a conversation,
                                // because createMsg reads conversation fields first.
                                if (msg.getConversation() != null) {
                                    wm.putMap("lastMsg", createMsg( msg));
                                }
                            }
                            wa.pushMap(wm);

                        }
                        sendEvent2("onRefreshConversations",wa);
                    }

                    @Override
                    public void onRefreshConversation(List<TIMConversation> list) {

                    }
                });
                TIMGroupSettings groupSettings = new TIMGroupSettings();
                TIMGroupSettings.Options options = new TIMGroupSettings.Options();
                // The flags value and the custom tag names are stored in the group info options
                // that go into the user config below.
                options.setFlags(32631L);
                options.addCustomTag("onlineTotal");
                options.addCustomTag("password");
                options.addCustomTag("micQueue");
                options.addCustomTag("forbidAll");
                options.addCustomTag("logoTime");

                options.addCustomTag("micInfo0");
                options.addCustomTag("micInfo1");
                options.addCustomTag("micInfo2");
                options.addCustomTag("micInfo3");
                options.addCustomTag("micInfo4");
                options.addCustomTag("micInfo5");
                options.addCustomTag("micInfo6");
                options.addCustomTag("micInfo7");
                options.addCustomTag("micInfo8");
                options.addCustomTag("micInfo9");
                groupSettings.setGroupInfoOptions(options);
                userConfig.setGroupSettings(groupSettings);
                userConfig.disableAutoReport(false);

                TIMSdkConfig config = new TIMSdkConfig(appId);
                config.setLogLevel(3);
                config.enableLogPrint(false);
                // init receives the application context rather than the React context.
                timManager.init(IMManagerModule.this.getReactApplicationContext().getApplicationContext(), config);

                // Applied after init, on the same singleton that timManager refers to.
                TIMManager.getInstance().setUserConfig(userConfig);

            }
        });
    }
    @ReactMethod
    public void login(final String username, final String password, final int miOSType, final int huaweiOSType, final int meizuOSType, final Promise promise) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TIMManager.getInstance().login(username,password,new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {
                        // Rejects with the SDK error code converted to a string.
                        promise.reject(Integer.valueOf(i).toString(), s);
                    }

                    @Override
                    public void onSuccess() {
                        Log.i(TAG, "==============Imlogin sucess00000000===: ");


                        _hasLogined = true;

                        // The manufacturer is lowercased with a fixed locale, so the substring
                        // match ignores case; each branch pairs its OSType argument with the token
                        // that the matching push receiver stored in a static field.
                        String manufacturer = Build.MANUFACTURER;
                        if (manufacturer.toLowerCase(Locale.ENGLISH).contains("xiaomi")) {
                            Log.i(TAG, "==============Imlogin sucess======小米推送上报Token===: ");
                            Log.i(TAG, "==============Imlogin sucess======MiPushMessageReceiver.mRegId)===: " + MiPushMessageReceiver.mRegId);
                            TIMOfflinePushToken xmToken = new TIMOfflinePushToken(miOSType,MiPushMessageReceiver.mRegId);
                            TIMManager.getInstance().setOfflinePushToken(xmToken, null);

                        } else if (manufacturer.toLowerCase(Locale.ENGLISH).contains("huawei")) {
                            // 华为离线推送
                            TIMOfflinePushToken hwToken = new TIMOfflinePushToken(huaweiOSType,HwPushMessageReceiver.mToken);
                            TIMManager.getInstance().setOfflinePushToken(hwToken, null);

                        }


                        // This brand check stands apart from the if/else above, so it is evaluated
                        // on every device after the manufacturer branches.
                        if (MzSystemUtils.isBrandMeizu(IMManagerModule.this.getReactApplicationContext())) {
                            Log.i(TAG, "==============Imlogin sucess======魅族PushMessageReceiver.mRegId)===: " + MeizuPushMessageReceiver.mRegId);
                            TIMOfflinePushToken mzToken = new TIMOfflinePushToken(meizuOSType,MeizuPushMessageReceiver.mRegId);
                            TIMManager.getInstance().setOfflinePushToken(mzToken, null);
                        }

                        TIMManager.getInstance().getOfflinePushSettings(new TIMValueCallBack<TIMOfflinePushSettings>() {
                            @Override
                            public void onSuccess(TIMOfflinePushSettings timOfflinePushSettings) {
                                // 获取成功，修改离线推送配置
                                // 修改完成之后，需要再调用TIMManager.setOfflinePushSettings(TIMOfflinePushSettings)将修改设置到TIM SDK中
                                timOfflinePushSettings.setEnabled(!OfflineNotifier.getInstance(IMManagerModule.this.getReactApplicationContext()).noNotice);

                                // Both C2C and group reminders use the app's raw notice resource,
                                // addressed by an android.resource Uri built from the package
                                // name.
                                timOfflinePushSettings.setC2cMsgRemindSound(Uri.parse("android.resource://" + IMManagerModule.this.getReactApplicationContext().getPackageName() + "/" + AppResources.RawRes.notice));
                                timOfflinePushSettings.setGroupMsgRemindSound(Uri.parse("android.resource://" + IMManagerModule.this.getReactApplicationContext().getPackageName() + "/" + AppResources.RawRes.notice));
                                TIMManager.getInstance().setOfflinePushSettings(timOfflinePushSettings);
                            }

                            @Override
                            public void onError(int i, String s) {

                            }
                        });

                        // Resolves right after the push settings request is started; that
                        // request's outcome does not affect the login result, and its errors are
                        // ignored.
                        promise.resolve(0);

                    }
                });
            }
        });
    }
    @ReactMethod
    public void logout(final Promise promise) {
        // LogoutTask clears _hasLogined before it asks the SDK to log out.
        UiThreadUtil.runOnUiThread(new LogoutTask(this, promise));
    }

    @Override
    public void onCatalystInstanceDestroy() {
        // With the manager removed and set to null, the next initIM call has no previous manager
        // to call unInit on.
        if (timManager != null) {
            timManager.removeMessageListener(IMManagerModule.this);
            timManager = null;
        }

        // A single no-op callback is shared by all the quits; their results go nowhere.
        TIMCallBack cb = new TIMCallBack() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess() {

            }
        };
        // 退出所有已加入的群
        for (String gid : mGroups.keySet()) {
            TIMGroupManager.getInstance().quitGroup(gid, cb);
        }

        // The base class teardown runs last, after the group quits have been started.
        super.onCatalystInstanceDestroy();
    }

    @Override
    public void onGroupTipsEvent(TIMGroupTipsElem timGroupTipsElem) {
        // type is the element type ordinal, while content.subType holds the tips type ordinal,
        // which decides what is filled: groupList only for ModifyGroupInfo and memberList only for
        // ModifyMemberInfo; userList is always present.
        WritableMap wm = Arguments.createMap();
        wm.putInt("type",timGroupTipsElem.getType().ordinal());
        WritableMap content = Arguments.createMap();
        content.putString("groupId", timGroupTipsElem.getGroupId());
        if (timGroupTipsElem.getTipsType() == TIMGroupTipsType.ModifyGroupInfo) {
            WritableArray groupList = Arguments.createArray();
            for (TIMGroupTipsElemGroupInfo icc : timGroupTipsElem.getGroupInfoList()) {
                WritableMap wg = Arguments.createMap();
                wg.putInt("type", icc.getType().ordinal());
                wg.putString("content", icc.getContent());
                groupList.pushMap(wg);
            }
            content.putArray("groupList", groupList);
        }
        if (timGroupTipsElem.getTipsType() == TIMGroupTipsType.ModifyMemberInfo) {
            WritableArray memberList = Arguments.createArray();
            for (TIMGroupTipsElemMemberInfo icc : timGroupTipsElem.getMemberInfoList()) {
                WritableMap wg = Arguments.createMap();
                wg.putString("id", icc.getIdentifier());
                // shutUp is the member's mute time as the SDK reports it, sent as a double.
                wg.putDouble("shutUp",icc.getShutupTime());
                memberList.pushMap(wg);
            }
            content.putArray("memberList", memberList);
        }
        WritableArray userList = Arguments.createArray();
        for (String iu : timGroupTipsElem.getUserList()) {
            WritableMap wg = Arguments.createMap();
            wg.putString("id",iu);
            userList.pushMap(wg);
        }
        content.putArray("userList", userList);
        content.putString("opUserId", timGroupTipsElem.getOpUser());
        content.putString("groupName",timGroupTipsElem.getGroupName());
        content.putInt("subType", timGroupTipsElem.getTipsType().ordinal());
        content.putDouble("memberNum", timGroupTipsElem.getMemberNum());
        wm.putMap("content",content);

        sendEvent("onGroupTipsEvent", wm);

    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {

        // When the app is not in the foreground, every incoming message goes to OfflineNotifier
        // before any filtering, including messages from a non-current L or A group that
        // dealwithMsgs then drops from the event.
        if (!AssetSoundHelper.isAppForeground(this.getReactApplicationContext())) {
            for (TIMMessage msg : list) {
                OfflineNotifier.getInstance(this.getReactApplicationContext()).showNotification(msg);
            }
        }

        // A since of 0 leaves only the group filter in effect; the event payload is {msgList:
        // [...]}.
        WritableArray wa = dealwithMsgs(list, 0);
        WritableMap wm = Arguments.createMap();
        wm.putArray("msgList",wa);

        sendEvent("onMsgNotify",wm);
        return false;
    }
    @ReactMethod
    public void quitGroup(String groupId, Promise promise) {
        // On success, QuitGroupCallback removes the group from mGroups and clears mCurGroup if it
        // was that group.
        UiThreadUtil.runOnUiThread(new QuitGroupTask(this, groupId, promise));
    }
    @ReactMethod
    public void removeSingleMsg(final String ID, final Boolean isGroup, final Double index, final Double msgSeq, final Double msgRand, final Boolean bPlus, final Promise promise) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses the same locator mapping as getC2CHistoryMsgs: index becomes seq, msgSeq
                // the timestamp, msgRand rand and bPlus self.
                TIMConversation conv = TIMManager.getInstance().getConversation(isGroup ? TIMConversationType.Group : TIMConversationType.C2C, ID);
                if (conv != null) {
                    TIMMessageLocator locator = new TIMMessageLocator();
                    locator.setSeq(index.longValue());
                    locator.setSelf(bPlus);
                    locator.setRand(msgRand.longValue());
                    locator.setTimestamp(msgSeq.longValue());
                    List<TIMMessageLocator> locator2 = new ArrayList<TIMMessageLocator>();
                    locator2.add(locator);
                    conv.findMessages(locator2, new TIMValueCallBack<List<TIMMessage>>() {
                        @Override
                        public void onError(int code, String desc) {
                            promise.reject("-1", desc);
                        }

                        @Override
                        public void onSuccess(List<TIMMessage> msgs) {
                            // An empty lookup resolves 0, the same as a failed remove.
                            boolean ret = msgs.size() > 0 && msgs.get(0).remove();
                            promise.resolve(ret ? 1 : 0);
                        }
                    });
                } else {
                    //没有会话
                }
            }
        });
    }

    @ReactMethod
    public void revokeMessage(final String ID, final Boolean isGroup, final Double index, final Double msgSeq, final Double msgRand, final Boolean bPlus, final Promise promise) {
        // RevokeMessageTask takes seq, self, rand and timestamp in that order, so index, bPlus,
        // msgRand and msgSeq fill them respectively.
        UiThreadUtil.runOnUiThread(new RevokeMessageTask(this, isGroup, ID, index, bPlus, msgRand, msgSeq, promise));
    }

    @ReactMethod
    public void sendImage(final Boolean isGroup, final String id, final String filePath, final Promise promise) {
        // A plain image send with no custom data and no online-only choice.
        UiThreadUtil.runOnUiThread(new SendImageTask(this, isGroup, id, filePath, promise));
    }

    @ReactMethod
    public void sendImageWithCustom(Boolean isGroup, String id, String filePath, String customData, boolean online, Promise promise) {
        // A non-empty customData adds a containUserData custom element after the image; online
        // picks sendOnlineMessage.
        UiThreadUtil.runOnUiThread(
                new SendImageWithCustomTask(this, isGroup, id, filePath, customData, online, promise));
    }

    /***
     * 发送语言留言
     * @param isGroup
     * @param filePath
     * @param duration
     * @param id
     * @param promise
     */
    @ReactMethod
    public void sendSound(final Boolean isGroup,
                          final String filePath,
                          final int duration,
                          final String id,
                          final Promise promise) {
        // Note the order: filePath comes before id here but after it in the SendSoundTask
        // constructor.
        UiThreadUtil.runOnUiThread(new SendSoundTask(this, isGroup, id, filePath, duration, promise));
    }
    @ReactMethod
    public void sendSoundWithCustom(final Boolean isGroup,
                                    final String filePath,
                                    final int duration,
                                    final String id,
                                    final String customData,
                                    final boolean online,
                                    final Promise promise) {
        UiThreadUtil.runOnUiThread(new SendSoundWithCustomTask(this, isGroup, id, filePath, duration, customData,online, promise));
    }

    @ReactMethod
    public void sendText(final Boolean isGroup, final String id, final ReadableArray dataList, final Boolean online, final String offlineDescr, final String offlineExt, final Boolean offlinePushDisabled, final Promise promise) {
        // Each dataList entry is a map with isText, data and an optional custom string;
        // SendTextTask turns the list into elements and attaches the offline push options.
        UiThreadUtil.runOnUiThread(new SendTextTask(this, isGroup, id, dataList, promise, offlineDescr, offlineExt, offlinePushDisabled, online));
    }
    @ReactMethod
    public void setAllMsgRead(final Promise promise) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            // Every listed conversation that is not null is passed a null message for
            // setReadMessage; the per-conversation results are only logged.
            List<TIMConversation> list = TIMManager.getInstance().getConversationList();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                final TIMConversation conv = list.get(i);
                if (conv == null) {
                    continue;
                }

                conv.setReadMessage(null, new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        //错误码code和错误描述desc，可用于定位请求失败原因
                        Log.i("setReadMsg all", "onError " + conv.getPeer() + "___" +code + "___" + desc);
                    }
                    @Override
                    public void onSuccess() {
                        Log.i("setReadMsg all", "onSuccess " + conv.getPeer());
                    }
                });
            }

            // Resolves 0 right after the requests are issued, without waiting for any of them.
            promise.resolve(0);
            }
        });
    }
    @ReactMethod
    public void setCurrentRoomId(final String roomId, final Promise promise) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            // Stored for createMsg's kick diagnostics, which is its only reader in the code shown.
            _roomId = roomId;
            promise.resolve(0);

            }
        });

    }
    @ReactMethod
    public void setModifyReceiveMessageOpt(final String groupId, final int opt, final Promise promise) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            TIMGroupReceiveMessageOpt timOpt = TIMGroupReceiveMessageOpt.ReceiveAndNotify;
            // opt mapping: 1 gives NotReceive, 2 gives ReceiveNotNotify, and any other value,
            // including 0, keeps ReceiveAndNotify.
            if (1 == opt) {
                timOpt = TIMGroupReceiveMessageOpt.NotReceive;
            } else if (2 == opt) {
                timOpt = TIMGroupReceiveMessageOpt.ReceiveNotNotify;
            }

                try {
                    // The change targets the logged-in user's own membership in groupId.
                    TIMGroupManager.ModifyMemberInfoParam param = new TIMGroupManager.ModifyMemberInfoParam(groupId, TIMManager.getInstance().getLoginUser());
                    param.setReceiveMessageOpt(timOpt);

                    TIMGroupManager.getInstance().modifyMemberInfo(param, new TIMCallBack() {
                        @Override
                        public void onError(int code, String desc) {
                            //错误码code和错误描述desc，可用于定位请求失败原因
                            promise.reject(String.valueOf(code), desc);
                        }
                        @Override
                        public void onSuccess() {
                            promise.resolve(true);
                        }
                    });

                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }

            }



        });

    }
    @ReactMethod
    public void setNoNotice(final Boolean v, final Promise promise) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 未登录时只保存配置，登录成功后再读取
                if (_hasLogined) {
                    // When logged in, the SDK push switch is set to the inverse of v first, and
                    // noNotice changes only after that succeeds; on an error, neither the switch
                    // nor the flag changes.
                    TIMManager.getInstance().getOfflinePushSettings(new TIMValueCallBack<TIMOfflinePushSettings>() {
                        @Override
                        public void onSuccess(TIMOfflinePushSettings timOfflinePushSettings) {
                            // 获取成功，修改离线推送配置
                            // 修改完成之后，需要再调用TIMManager.setOfflinePushSettings(TIMOfflinePushSettings)将修改设置到TIM SDK中
                            timOfflinePushSettings.setEnabled(!v);
                            TIMManager.getInstance().setOfflinePushSettings(timOfflinePushSettings);

                            OfflineNotifier.getInstance(IMManagerModule.this.getReactApplicationContext()).noNotice = v;

                            promise.resolve(0);
                        }

                        @Override
                        public void onError(int i, String s) {
                            promise.reject("-1", s);
                        }
                    });
                } else {
                    OfflineNotifier.getInstance(IMManagerModule.this.getReactApplicationContext()).noNotice = v;
                    promise.resolve(0);
                }
            }
        });
    }
    @ReactMethod
    public void setReadMsg(final Boolean isGroup, final String id, final Promise promise) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Group or C2C is chosen from isGroup; a missing conversation is only logged.
                final TIMConversation conv = TIMManager.getInstance().getConversation(isGroup ? TIMConversationType.Group : TIMConversationType.C2C, id);
                if (conv != null) {
                    conv.setReadMessage(null, new TIMCallBack() {
                        @Override
                        public void onError(int code, String desc) {
                            //错误码code和错误描述desc，可用于定位请求失败原因
                            Log.i("setReadMsg", "onError " + id+  "___" + code + "___" + desc);
                        }
                        @Override
                        public void onSuccess() {
                            Log.i("setReadMsg", "onSuccess " + id);
                        }
                    });
                } else {
                    //没有会话
                    Log.i("setReadMsg", "no conversation " + id);
                }
                // Resolves 0 in every case, including when there is no conversation, before the
                // read result arrives.
                promise.resolve(0);
            }
        });
    }
    @Override
    public String getName() {
        // JavaScript looks the module up by this string, which matches the @ReactModule name.
        return "IMManagerModule";
    }
}
