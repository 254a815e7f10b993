/*
 * Exposes the IM and push SDKs to JavaScript as a React Native module. Most @ReactMethod entry
 * points wrap their arguments in a task object subscribed on the RxJava computation scheduler, and
 * those tasks and their callbacks reach back into this module for shared helpers and logging.
 * Messages become bridge maps through createMsg, which walks an element chain with getMsgElem and
 * parseMsgElem; buildTextMessage goes the other way, assembling one message from a JS array of
 * parts. On React instance teardown the listener fields are removed when timManager is set, and
 * every group recorded in mGroups is quit.
 */
package com.lantanex.app.lanlan.im;

import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMFaceElem;
import com.tencent.imsdk.v2.V2TIMGroupTipsElem;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageManager;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMSoundElem;
import com.tencent.imsdk.v2.V2TIMTextElem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import com.lantanex.app.lanlan.im.a.XgPushHelper;
import com.lantanex.app.lanlan.lifecycle.Logger;

/**
 * 消息管理服务列表
 **/
@ReactModule(name = "IMManagerModule")
public class IMManagerModule extends ReactContextBaseJavaModule {
    /*
     * 记录所有入群的群聊id以便在应用退出时退出所有群
     * */
    final HashMap<String, Boolean> mGroups = new HashMap<>();
    // IM SDK 基础 API 入口类
    static V2TIMManager timManager;

    /**
     * One instance of each listener is held for the module's lifetime, so
     * onCatalystInstanceDestroy can pass these same objects to the SDK's remove calls.
     */
    final V2TIMAdvancedMsgListener mV2TIMAdvancedMsgListener = new IncomingMessageListener(this);
    final V2TIMSDKListener v2TIMSDKListener = new IMSdkListener(this);
    final V2TIMConversationListener v2TIMConversationListener = new ConversationListener(this);

    /**
     * The AppLifecycleListener gets this module, so host resume, pause and destroy events from
     * React Native reach it for as long as the context lives.
     */
    public IMManagerModule(final ReactApplicationContext reactContext) {
        super(reactContext);
        reactContext.addLifecycleEventListener(new AppLifecycleListener(this));
    }

    @ReactMethod
    public void login(final String userID, final String token, final int sdkAppId, final int language, final int senderType, final Promise promise) {
        // Every IM call is wrapped in a task and handed to an RxJava Observable on the computation scheduler, so
        // the bridge thread returns at once and the promise is settled later from the task or its
        // SDK callback.
        io.reactivex.Observable.create(new LoginTask(this, userID, token, sdkAppId, language, senderType, promise)).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).subscribe();
    }


    /**
     * Runs directly on the calling bridge thread, not through a task; XgPushHelper receives the
     * promise and is left to settle it.
     */
    @ReactMethod
    public void registerTPNS(final String accessId, final String accessKey, final Promise promise) {
        XgPushHelper.register(getReactApplicationContext(), accessId, accessKey, promise);
    }

    @ReactMethod
    public void logout(final Promise promise) {
        io.reactivex.Observable.create(new LogoutEmitter(this, promise)).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).subscribe();
    }


    /**
     * Takes no promise, so JavaScript gets neither a result nor an error back from initialisation.
     */
    @ReactMethod
    public void initIM(final int sdkAppId) {
        io.reactivex.Observable.create(new InitIMTask(this, sdkAppId)).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).subscribe();
    }


    /**
     * Prefixes the peer id with the conversation kind: group true and id "123" gives "group_123",
     * false gives "c2c_123".
     */
    final String buildConversationId(final boolean group, final String id) {
        if (group) {
            return String.format("group_%s", id);
        } else {
            return String.format("c2c_%s", id);
        }
    }

    /**
     * Null or empty input is rejected with code -1 before any parsing; otherwise the one numeric
     * account is removed through the push SDK and DeletePushAccountCallback settles the promise.
     */
    @ReactMethod
    public void deletePushAccount(final String account, final Promise promise) {
        if (TextUtils.isEmpty(account)) {
            promise.reject("-1", "账号不能为空");
        } else {
            Set<Integer> del = new HashSet<>();
            // The account must be a decimal integer; a value like "abc" is rejected through the
            // promise.
            try {
                del.add(Integer.parseInt(account));
            } catch (NumberFormatException e) {
                promise.reject("-1", e.getMessage());
                return;
            }
            // Only reached after a successful parse, because the catch branch rejects and returns.
            XGPushManager.delAccounts(getReactApplicationContext(), del, new DeletePushAccountCallback(this, promise));
        }
    }

    @ReactMethod
    public void sendText(final Boolean isGroup, final String id, final ReadableArray textArr, final Boolean excludeUnread, final String pushTitle, final String pushInfo, final Boolean collect, final Promise promise) {
        io.reactivex.Observable.create(new SendTextEmitter(this, textArr, pushTitle, pushInfo, collect, isGroup, id, excludeUnread, promise)).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).subscribe();
    }

    /**
     * Builds one message from a JS array of parts, each a map with isText, data and an optional
     * custom string. The first part creates the message through a create*Message call; each later
     * part becomes an extra element appended to the message's first element. A text part is plain
     * text until a custom string has been seen and a custom element tagged type:text afterwards; a
     * non-text part is a face element whose data is its integer index. An empty array returns
     * null.
     */
    final V2TIMMessage buildTextMessage(final ReadableArray textArr) {
        V2TIMMessage msg = null;
        final V2TIMMessageManager mm = V2TIMManager.getMessageManager();
        String custom = null;
        boolean customTextBuild = false;
        // Example: [{isText:true,data:"hi"},{isText:false,data:3}] gives a text message "hi" with
        // a face element of index 3 chained after it.
        for (int i = 0; i < textArr.size(); i++) {
            final ReadableMap data = textArr.getMap(i);
            final boolean isText = data.getBoolean("isText");
            if (isText) {
                // custom is never reset inside the loop, so a later part without the key keeps the
                // earlier value and is built as a custom element too.
                if (data.hasKey("custom")) {
                    custom = data.getString("custom");
                }
                if (custom == null) {
                    final String content = data.getString("data");
                    if (msg == null) {
                        msg = mm.createTextMessage(content);
                    } else {
                        final V2TIMTextElem elem = new V2TIMTextElem();
                        elem.setText(content);
                        final V2TIMElem m = getMsgElem(msg);
                        if (m != null) {
                            // If getMsgElem gives null for the message's type, this part is
                            // dropped without any error.
                            m.appendElem(elem);
                        }
                    }
                } else {
                    // Marks that the custom string already travels inside the text elements, so
                    // the trailing user-data element below is not added.
                    customTextBuild = true;
                    final String content = data.getString("data");
                    // String.getBytes() uses the platform default charset, and parseMsgElem
                    // decodes with new String(bytes) the same way.
                    final byte[] customText = custom.getBytes();
                    final byte[] textExt = "type:text".getBytes();
                    if (msg == null) {
                        msg = mm.createCustomMessage(customText, content, textExt);
                    } else {
                        final V2TIMCustomElem elem = new V2TIMCustomElem();
                        elem.setDescription(content);
                        elem.setData(customText);
                        elem.setExtension(textExt);
                        final V2TIMElem m = getMsgElem(msg);
                        if (m != null) {
                            m.appendElem(elem);
                        }
                    }
                }
            } else {
                // A face part can also carry custom but leaves customTextBuild false, so a message
                // holding only faces still gets the trailing containUserData element.
                if (data.hasKey("custom")) {
                    custom = data.getString("custom");
                }
                final int face = data.getInt("data");
                if (msg == null) {
                    // The face message is created with null extra data; only the index is sent.
                    msg = mm.createFaceMessage(face, null);
                } else {
                    final V2TIMFaceElem elem = new V2TIMFaceElem();
                    elem.setIndex(face);
                    final V2TIMElem m = getMsgElem(msg);
                    if (m != null) {
                        m.appendElem(elem);
                    }
                }
            }
        }
        // Post-processing runs only when some part supplied a custom string; without one the
        // message is returned as built.
        if (custom != null) {
            if (msg == null) {
                return null;
            } else {
                // Example: [{isText:false,data:2,custom:"{\"excludedFromUnreadCount\":true}"}]
                // gives a face message, appends one custom element holding that string, then the
                // JSON step below sets excludedFromUnreadCount true.
                if (!customTextBuild) {
                    final V2TIMCustomElem elem = new V2TIMCustomElem();
                    elem.setData(custom.getBytes());
                    elem.setExtension("containUserData".getBytes());
                    final V2TIMElem m = getMsgElem(msg);
                    if (m != null) {
                        m.appendElem(elem);
                    }
                }
                try {
                    /*
                     * custom只要是合法的jsonObject就可以了
                     * */
                    final JSONObject userData = new JSONObject(custom);
                    // Invalid JSON, or a flag value JSONObject.getBoolean cannot read, throws into
                    // the catch below; the stack trace is printed and the message is still
                    // returned without the remaining flags.
                    if (userData.has("excludedFromUnreadCount")) {
                        final boolean excludedFromUnreadCount = userData.getBoolean("excludedFromUnreadCount");
                        msg.setExcludedFromUnreadCount(excludedFromUnreadCount);
                    }
                    if (userData.has("excludedFromLastMessage")) {
                        final boolean excludedFromLastMessage = userData.getBoolean("excludedFromLastMessage");
                        msg.setExcludedFromLastMessage(excludedFromLastMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return msg;
    }


    /**
     * Maps the message's element type to its first element; any type not listed here gives null,
     * which buildTextMessage treats as nothing to append to and createMsg as nothing to show.
     */
    private V2TIMElem getMsgElem(final V2TIMMessage msg) {
        switch (msg.getElemType()) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT: {
                return msg.getTextElem();
            }
            case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE: {
                return msg.getImageElem();
            }
            case V2TIMMessage.V2TIM_ELEM_TYPE_GROUP_TIPS: {
                return msg.getGroupTipsElem();
            }
            case V2TIMMessage.V2TIM_ELEM_TYPE_FACE: {
                return msg.getFaceElem();
            }
            case V2TIMMessage.V2TIM_ELEM_TYPE_SOUND: {
                return msg.getSoundElem();
            }
            case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM: {
                return msg.getCustomElem();
            }
            default: {
                return null;
            }
        }
    }

    private String getCurrentThreadName() {
        return "";
    }


    @Override
    public String getName() {
        return "IMManagerModule";
    }

    /**
     * The module exports no constants, only an empty map.
     */
    @Override
    public Map<String, Object> getConstants() {
        return MapBuilder.newHashMap();
    }

    @ReactMethod
    public void applyJoinGroup(final String groupId, final Promise promise) {
        io.reactivex.Observable.create(new JoinGroupSubscriber(this, groupId, promise)).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).subscribe();
    }

    /**
     * nextSeq and count are handed to the task unchanged for paging through conversations.
     */
    @ReactMethod
    public void getConversationList(final int nextSeq, final int count, final Promise promise) {
        io.reactivex.Observable.create(new GetConversationListEmitter(this, nextSeq, count, promise)).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).subscribe();
    }

    @ReactMethod
    public void deleteMsg(final Boolean isGroup, final String id, final Promise promise) {
        io.reactivex.Observable.create(new DeleteConversationTask(this, isGroup, id, promise)).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).subscribe();
    }

    @ReactMethod
    public void setCloudCustomData(final String msgId, final String cloudCustomDataString, final Promise promise) {
        io.reactivex.Observable.create(new SetCloudCustomDataTask(this, msgId, promise, cloudCustomDataString)).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).subscribe();
    }

    @ReactMethod
    public void quitGroup(final String groupId, final Promise promise) {
        io.reactivex.Observable.create(new QuitGroupSubscriber(this, groupId, promise)).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).subscribe();
    }

    @ReactMethod
    public void getGroupHistoryMessageList(final String groupId, final String lastMsgID, final int count, final Double timestamp, final Promise promise) {
        io.reactivex.Observable.create(new MessageHistoryQuery(this, lastMsgID, groupId, count, timestamp, promise))
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation()).subscribe();
    }

    /**
     * Converts one message into the map sent to JavaScript. It returns null when the message is
     * null, marked deleted, of element type none, or has no first element of a type getMsgElem
     * knows. Each element in the chain becomes one entry of elems, in chain order.
     */
    protected WritableMap createMsg(final V2TIMMessage msg) {
        if (msg == null) {
            logIMStep("createMsg error : msg is null");
            return null;
        }
        final int status = msg.getStatus();
        // 已删除的消息不做展示
        if (status == V2TIMMessage.V2TIM_MSG_STATUS_HAS_DELETED) {
            logIMStep("createMsg error : msg status has deleted");
            return null;
        }
        final int msgElemType = msg.getElemType();
        if (msgElemType == V2TIMMessage.V2TIM_ELEM_TYPE_NONE) {
            logIMStep("createMsg error : msg elem type none");
            return null;
        }
        V2TIMElem el = getMsgElem(msg);
        if (el == null) {
            logIMStep("createMsg error : msg elem is null");
            return null;
        }
        final WritableArray infos = Arguments.createArray();
        // Follows getNextElem until it returns null, so every chained element is converted, not
        // only the first.
        while (el != null) {
            final WritableMap content = parseMsgElem(el);
            infos.pushMap(content);
            el = el.getNextElem();
        }
        if(infos.size() == 0) {
            return null;
        }
        final WritableMap data = Arguments.createMap();
        // This map holds no field of type long; 64-bit values below go through putDouble and stay
        // exact only up to 2^53.
        data.putBoolean("isRead", msg.isRead());
        data.putInt("status", status);
        data.putBoolean("isSelf", msg.isSelf());
        data.putString("sender", msg.getSender());
        data.putDouble("time", msg.getTimestamp());
        data.putString("msgId", msg.getMsgID());
        data.putDouble("seq", msg.getSeq());
        data.putDouble("rand", msg.getRandom());
        data.putArray("elems", infos);
        data.putBoolean("isPeerRead", msg.isPeerRead());
        data.putString("localCustomData", msg.getLocalCustomData());
        data.putInt("localCustomInt", msg.getLocalCustomInt());
        data.putString("cloudCustomData", msg.getCloudCustomData());
        final String userID = msg.getUserID();
        final String groupID = msg.getGroupID();
        // Example: groupID "g1" gives id "g1" and isGroup true; a null or empty groupID gives the
        // user id with isGroup false.
        final boolean isGroup = !TextUtils.isEmpty(groupID);
        final String peerId = isGroup ? groupID : userID;
        data.putString("id", peerId);
        data.putBoolean("isGroup", isGroup);
        return data;
    }

    /**
     * Keeps the messages whose timestamp is at or after messageTime, in list order, each converted
     * by createMsg. Example: messageTime 100 keeps timestamps 100 and 150 and drops 99;
     * messageTime 0 keeps every message with a non-negative timestamp.
     */
    protected WritableArray dealwithMsgs(final List<V2TIMMessage> data, final long messageTime) {
        final WritableArray out = Arguments.createArray();
        for (final V2TIMMessage msg : data) {
            final long time = msg.getTimestamp();
            //只拿取比消息时间更晚的消息
            if (time >= messageTime) {
                final WritableMap msgData = createMsg(msg);
                out.pushMap(msgData);
            }
        }
        return out;
    }

    /**
     * Binds userId as a single push account of type UNKNOWN; UpsertPushAccountsCallback settles
     * the promise.
     */
    @ReactMethod
    public void upsertPushAccount(final String userId, final Promise promise) {
        final List<XGPushManager.AccountInfo> accounts = new ArrayList<>();
        accounts.add(new XGPushManager.AccountInfo(XGPushManager.AccountType.UNKNOWN.getValue(), userId));
        XGPushManager.upsertAccounts(getReactApplicationContext(), accounts, new UpsertPushAccountsCallback(this, promise));
    }

    @ReactMethod
    public void getIMLoginUser(final Promise promise) {
        io.reactivex.Observable.create(new GetLoginUserTask(this, promise)).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).subscribe();
    }

    /**
     * Resolves at once on the bridge thread with whatever token the push config holds for this
     * context.
     */
    @ReactMethod
    public void getPushToken(final Promise promise) {
        promise.resolve(XGPushConfig.getToken(getReactApplicationContext()));
    }

    /**
     * DownloadSoundTask takes msgId before path, the reverse of this method's parameter order.
     */
    @ReactMethod
    public void v2DownloadSound(final String path, final String msgId, final Promise promise) {
        io.reactivex.Observable.create(new DownloadSoundTask(this, msgId, promise, path)).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).subscribe();
    }

    /**
     * sendMsgToServer and conversationId are passed through to the task, which decides how they
     * are used.
     */
    @ReactMethod
    public void sendSoundWithCustom(final Boolean isGroup, final String id, final int duration, final String conversationId, final String custom, final boolean sendMsgToServer, final Promise promise) {
        io.reactivex.Observable.create(new SendCustomSoundEmitter(this, id, duration, custom, isGroup, conversationId, sendMsgToServer, promise)).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).subscribe();
    }

    @ReactMethod
    public void sendSound(final Boolean isGroup, final String id, final int duration, final String conversationId, final Promise promise) {
        io.reactivex.Observable.create(new SendSoundEmitter(this, id, duration, isGroup, conversationId, promise)).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).subscribe();
    }

    @ReactMethod
    public void sendImage(final Boolean isGroup, final String id, final String uri, final Promise promise) {
        io.reactivex.Observable.create(new SendImageTask(this, uri, isGroup, id, promise)).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).subscribe();
    }

    @ReactMethod
    public void setNoNotice(final Boolean noNotice, final Promise promise) {
        io.reactivex.Observable.create(new SetNoNoticeTask(this, noNotice, promise)).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).subscribe();
    }

    @ReactMethod
    public void markAllMessageAsRead(final Promise promise) {
        io.reactivex.Observable.create(new MarkAllReadTask(this, promise)).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).subscribe();
    }


    /**
     * Both cid and id reach the task along with the parts array, which the task can turn into a
     * message with buildTextMessage.
     */
    @ReactMethod
    public void insertMessageToLocalStorage(final Boolean isGroup, final String cid, final String id, final ReadableArray textArr, final Promise promise) {
        io.reactivex.Observable.create(new InsertMessageEmitter(this, textArr, isGroup, cid, id, promise)).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).subscribe();
    }

    @ReactMethod
    public void sendImageWithCustom(final Boolean isGroup, final String id, final String uri, final String custom, final boolean added, final Promise promise) {
        io.reactivex.Observable.create(new SendCustomImageTask(this, uri, custom, isGroup, id, added, promise)).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).subscribe();
    }


    @ReactMethod
    public void setReadMsg(final Boolean isGroup, final String id, final Promise promise) {
        io.reactivex.Observable.create(new MarkMessagesReadTask(this, isGroup, id, promise)).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).subscribe();
    }


    @ReactMethod
    public void setLocalCustomData(final String msgId, final String data, final Promise promise) {
        io.reactivex.Observable.create(new SetLocalCustomDataTask(this, msgId, promise, data)).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).subscribe();
    }


    @ReactMethod
    public void setLocalCustomInt(final String msgId, final int data, final Promise promise) {
        io.reactivex.Observable.create(new SetLocalCustomIntTask(this, msgId, promise, data)).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).subscribe();
    }

    @ReactMethod
    public void getC2CHistoryMessageList(final String userId, final int count, final String sinceId, final Promise promise) {
        io.reactivex.Observable.create(new FindMessagesEmitter(this, sinceId, userId, count, promise)).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).subscribe();
    }

    /**
     * Runs directly on the bridge thread with no promise; the outcome only reaches
     * BackgroundUnreadCallback, which also gets unreadCount.
     */
    @ReactMethod
    public void doBackground(final int unreadCount) {
        V2TIMManager.getOfflinePushManager().doBackground(unreadCount, new BackgroundUnreadCallback(this, unreadCount));
    }

    /**
     * Also called directly with no promise; AppStateCallback receives the outcome.
     */
    @ReactMethod
    public void doForeground() {
        V2TIMManager.getOfflinePushManager().doForeground(new AppStateCallback(this));
    }

    @ReactMethod
    public void setModifyReceiveMessageOpt(final String groupId, final int opt, final Promise promise) {
        io.reactivex.Observable.create(new SetGroupRecvOptTask(this, opt, groupId, promise)).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).subscribe();
    }

    /**
     * Converts one element to a map with type and content keys. Group tips and text use SDK
     * constants for type, while custom, face, image and sound elements get literal numbers. A
     * custom element whose extension reads type:text is reported as text, with its description as
     * content and its data under custom, so JavaScript sees it like a plain text part. An element
     * of any other class yields an empty map.
     */
    private WritableMap parseMsgElem(final V2TIMElem el) {
        final WritableMap content = Arguments.createMap();
        if (el instanceof V2TIMGroupTipsElem) {
            content.putInt("type", V2TIMMessage.V2TIM_ELEM_TYPE_GROUP_TIPS);
            final WritableMap subContent = Arguments.createMap();
            final V2TIMGroupTipsElem tipsElem = (V2TIMGroupTipsElem) el;
            subContent.putString("groupId", tipsElem.getGroupID());
            // A group tip without an operator member reports a null opUserId.
            subContent.putString("opUserId", tipsElem.getOpMember() != null ? tipsElem.getOpMember().getUserID() : null);
            subContent.putInt("subType", tipsElem.getType());
            content.putMap("content", subContent);
        } else if (el instanceof V2TIMCustomElem) {
            final V2TIMCustomElem cel = (V2TIMCustomElem) el;
            final byte[] ext = cel.getExtension();
            String textExt = null;
            if (ext != null) {
                textExt = new String(ext);
            }
            final byte[] data = cel.getData();
            final String desc = cel.getDescription();
            // The comparison ignores case, so an extension "TYPE:TEXT" still matches; a null
            // extension never matches and falls through to the generic custom branch.
            if ("type:text".equalsIgnoreCase(textExt)) {
                content.putInt("type", V2TIMMessage.V2TIM_ELEM_TYPE_TEXT);
                content.putString("content", desc);
                if (data != null) {
                    final String customSetting = new String(data);
                    content.putString("custom", customSetting);
                }
            } else {
                // ext is written only when the element had an extension, and data only when it had
                // data.
                content.putInt("type", 4);
                final WritableMap subContent = Arguments.createMap();
                subContent.putString("desc", desc);
                if (data != null) {
                    subContent.putString("data", new String(data));
                }
                if (textExt != null) {
                    subContent.putString("ext", textExt);
                }
                content.putMap("content", subContent);
            }
        } else if (el instanceof V2TIMFaceElem) {
            content.putInt("type", 7);
            content.putInt("content", ((V2TIMFaceElem) el).getIndex());
        } else if (el instanceof V2TIMTextElem) {
            content.putInt("type", V2TIMMessage.V2TIM_ELEM_TYPE_TEXT);
            content.putString("content", ((V2TIMTextElem) el).getText());
        } else if (el instanceof V2TIMImageElem) {
            content.putInt("type", 2);
            final WritableArray imageInfoArray = Arguments.createArray();
            final List<V2TIMImageElem.V2TIMImage> imageList = ((V2TIMImageElem) el).getImageList();
            // Each image entry in the list becomes one map, carrying its own type, dimensions, URL
            // and UUID.
            for (V2TIMImageElem.V2TIMImage image : imageList) {
                final WritableMap detailInfo = Arguments.createMap();
                detailInfo.putInt("type", image.getType());
                detailInfo.putDouble("size", image.getSize());
                detailInfo.putDouble("height", image.getHeight());
                detailInfo.putDouble("width", image.getWidth());
                detailInfo.putString("url", image.getUrl());
                detailInfo.putString("uuid", image.getUUID());
                imageInfoArray.pushMap(detailInfo);
            }
            content.putArray("content", imageInfoArray);
        } else if (el instanceof V2TIMSoundElem) {
            content.putInt("type", 3);
            final WritableMap detailInfo = Arguments.createMap();
            detailInfo.putString("uuid", ((V2TIMSoundElem) el).getUUID());
            // The url key is filled from getPath().
            detailInfo.putString("url", ((V2TIMSoundElem) el).getPath());
            detailInfo.putDouble("size", ((V2TIMSoundElem) el).getDataSize());
            detailInfo.putDouble("duration", ((V2TIMSoundElem) el).getDuration());
            content.putMap("content", detailInfo);
        }
        return content;
    }

    /**
     * Builds the conversation list for JavaScript, skipping null entries, types other than group
     * and C2C, conversations without a last message, and ones whose last message createMsg turns
     * into null. Example: a C2C conversation with user u1 and 3 unread gives {lastMsg,
     * isGroup:false, id:"u1", unRead:3}.
     */
    final WritableArray handleConversationList(final List<V2TIMConversation> conversationList) {
        final WritableArray out = Arguments.createArray();
        final int size = conversationList.size();
        for (int i = 0; i < size; i++) {
            final V2TIMConversation conversation = conversationList.get(i);
            if (conversation != null) {
                final int type = conversation.getType();
                if (type == V2TIMConversation.V2TIM_GROUP || type == V2TIMConversation.V2TIM_C2C) {
                    final V2TIMMessage msg = conversation.getLastMessage();
                    if (msg != null) {
                        final WritableMap data = createMsg(msg);
                        if (data != null) {
                            final WritableMap info = Arguments.createMap();
                            info.putMap("lastMsg", data);
                            final boolean isGroup = type == V2TIMConversation.V2TIM_GROUP;
                            info.putBoolean("isGroup", isGroup);
                            final String peerId = isGroup ? conversation.getGroupID() : conversation.getUserID();
                            info.putString("id", peerId);
                            final double unReadCount = conversation.getUnreadCount();
                            info.putDouble("unRead", unReadCount);
                            out.pushMap(info);
                        }
                    }
                }
            }
        }
        return out;
    }

    /*
     * 移除 IM 监听并退出所有已加入的群
     * */
    @Override
    public void onCatalystInstanceDestroy() {
        // Listener removal happens only while timManager is set; clearing it afterwards makes a
        // second destroy skip this block.
        if (timManager != null) {
            timManager.removeIMSDKListener(v2TIMSDKListener);
            V2TIMManager.getConversationManager().removeConversationListener(v2TIMConversationListener);
            V2TIMManager.getMessageManager().removeAdvancedMsgListener(mV2TIMAdvancedMsgListener);
            timManager = null;
            logIMStep("onCatalystInstanceDestroy removeMessageListener");
        }
        // Each quit is fired with a null callback, so its result is ignored, and mGroups itself is
        // not cleared here.
        for (String g : mGroups.keySet()) {
            V2TIMManager.getInstance().quitGroup(g, null);
        }
        // The superclass teardown runs last, after the SDK cleanup above.
        super.onCatalystInstanceDestroy();
    }

    /**
     * Every message is logged at debug level under the module's tag with
     * IMConstants.defaultErrorCode, with getCurrentThreadName() appended.
     */
    final void logIMStep(final String msg) {
        Logger.debug("IMManagerModule", IMConstants.defaultErrorCode, msg + getCurrentThreadName());
    }


    /**
     * Conversation conversion runs through RefreshConversationsTask on the computation scheduler
     * rather than on the caller's thread.
     */
    final void onConversationRefresh(final List<V2TIMConversation> conversationList) {
        io.reactivex.Observable.create(new RefreshConversationsTask(this, conversationList)).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).subscribe();
    }

    /**
     * Any exception from fetching the JS emitter or emitting is printed and swallowed, so a failed
     * event never reaches the caller.
     */
    final void sendEvent(final String event, WritableMap data) {
        try {
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(event, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Array counterpart of sendEvent with the same swallow-and-print handling.
     */
    final void sendArrayEvent(final String event, WritableArray data) {
        try {
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(event, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
