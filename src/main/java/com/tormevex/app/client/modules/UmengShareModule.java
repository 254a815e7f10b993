/*
 * Wraps the Umeng share SDK for JavaScript. It covers authorization, deleting authorization,
 * fetching user info, install and authorization checks, and sharing seven kinds of content. Each
 * method first maps the integer platform id from JS to a SHARE_MEDIA through SharePlatform and
 * rejects with "-1" when no platform matches; getConstants exports the same ids to JS. SDK
 * outcomes come back by resolving the promise with a map whose "evt" field names the outcome, so
 * JS must read "evt" rather than rely on rejection. The module registers for activity results in
 * its constructor and unregisters when the catalyst instance is destroyed.
 */
package com.tormevex.app.client.modules;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMEmoji;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

import java.io.File;
import java.util.Map;

@ReactModule(name = UmengShareModule.NAME)
public class UmengShareModule extends ReactContextBaseJavaModule implements ActivityEventListener {
    public static final String NAME = "UmengShareModule";

    /**
     * A single table ties each JS-facing key and integer id to a SHARE_MEDIA value, with ids
     * running from 1 to 6. A platform added here becomes available to both the exported constants
     * and every lookup.
     */
    enum SharePlatform {
        USHARE_PLATFORM_WEIXIN("USHARE_PLATFORM_WEIXIN", 1, SHARE_MEDIA.WEIXIN),
        USHARE_PLATFORM_QQ("USHARE_PLATFORM_QQ", 2, SHARE_MEDIA.QQ),
        USHARE_PLATFORM_SINA("USHARE_PLATFORM_SINA", 3, SHARE_MEDIA.SINA),
        USHARE_PLATFORM_WEIXIN_TIMELINE("USHARE_PLATFORM_WEIXIN_TIMELINE", 4, SHARE_MEDIA.WEIXIN_CIRCLE),
        USHARE_PLATFORM_WEIXIN_FAVORITE("USHARE_PLATFORM_WEIXIN_FAVORITE", 5, SHARE_MEDIA.WEIXIN_FAVORITE),
        USHARE_PLATFORM_QZONE("USHARE_PLATFORM_QZONE", 6, SHARE_MEDIA.QZONE);


        public final String key;
        public final int platformId;
        public final SHARE_MEDIA shareMedia;

        SharePlatform(String key, int platformId, SHARE_MEDIA shareMedia) {
            this.key = key;
            this.platformId = platformId;
            this.shareMedia = shareMedia;
        }

        /**
         * Builds a map of key to id, for example "USHARE_PLATFORM_QQ" to 2, which getConstants
         * hands to JS so scripts can pass ids by name.
         */
        public static Map<String, Object> platformConstants() {
            Map<String, Object> constants = MapBuilder.newHashMap();
            for (SharePlatform sp : SharePlatform.values()) {
                constants.put(sp.key, sp.platformId);
            }
            return constants;
        }

        /**
         * Does a linear scan over the six entries. Id 4 yields WEIXIN_CIRCLE, while 0 or 7 match
         * nothing and return null, which every caller turns into a "-1" rejection.
         */
        public static SHARE_MEDIA fromPlatformId(int platformId) {
            for (SharePlatform sp : SharePlatform.values()) {
                if (platformId == sp.platformId) {
                    return sp.shareMedia;
                }
            }
            return null;
        }
    }

    public UmengShareModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Registration is needed so onActivityResult receives results from the SDK's platform
        // screens; the matching removal is in onCatalystInstanceDestroy.
        reactContext.addActivityEventListener(this);
    }

    /**
     * Emit failures are printed rather than thrown, so a start event cannot break the SDK callback
     * that sends it.
     */
    private void sendEvent(String eventName, @androidx.annotation.i0 WritableMap params) {
        try{
            getReactApplicationContext()
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, params);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void deleteAuth(int platform, final Promise promise) {

        SHARE_MEDIA platformMedia = SharePlatform.fromPlatformId(platform);
        if (platformMedia == null) {
            promise.reject("-1", "不支持的平台类型！");
            return;
        }
        // Every outcome here resolves the promise, onError included with evt "onError", so this
        // promise is never rejected once the platform lookup succeeds.
        UMShareAPI.get(getReactApplicationContext()).deleteOauth(getCurrentActivity(), platformMedia, new UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA shareMedia) {
                // The start is reported as a separate device event, because the promise is kept
                // for the final outcome.
                WritableMap evtMap = Arguments.createMap();
                evtMap.putInt("platform", platform);
                sendEvent("onUShareDeleteAuthStart", evtMap);
            }

            @Override
            public void onComplete(SHARE_MEDIA shareMedia, int action, Map<String, String> data) {
                WritableMap resultMap = Arguments.createMap();
                resultMap.putString("evt", "onComplete");
                resultMap.putInt("platform", platform);
                promise.resolve(resultMap);
            }

            @Override
            public void onError(SHARE_MEDIA shareMedia, int action, Throwable t) {
                WritableMap resultMap = Arguments.createMap();
                resultMap.putString("evt", "onError");
                resultMap.putInt("platform", platform);
                promise.resolve(resultMap);
            }

            @Override
            public void onCancel(SHARE_MEDIA shareMedia, int action) {
                WritableMap resultMap = Arguments.createMap();
                resultMap.putString("evt", "onCancel");
                resultMap.putInt("platform", platform);
                // Only the cancel result carries the SDK action code; the complete and error
                // results of this method omit "code".
                resultMap.putInt("code", action);
                promise.resolve(resultMap);
            }
        });
    }

    @ReactMethod
    public void doAuth(int platform, final Promise promise) {

        SHARE_MEDIA platformMedia = SharePlatform.fromPlatformId(platform);
        if (platformMedia == null) {
            promise.reject("-1", "不支持的平台类型！");
            return;
        }
        // Authorization goes through getPlatformInfo, the same call getUserInfo makes; this method
        // also emits "onUShareAuthStart".
        UMShareAPI.get(getReactApplicationContext()).getPlatformInfo(getCurrentActivity(), platformMedia, new UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA shareMedia) {
                WritableMap evtMap = Arguments.createMap();
                evtMap.putInt("platform", platform);
                sendEvent("onUShareAuthStart", evtMap);
            }

            @Override
            public void onComplete(SHARE_MEDIA shareMedia, int action, Map<String, String> data) {
                WritableMap resultMap = Arguments.createMap();
                resultMap.putString("evt", "onComplete");
                resultMap.putInt("platform", platform);
                resultMap.putInt("code", action);
                WritableMap dataMap = Arguments.createMap();
                // Copies every entry of the SDK's string map into "data", so JS sees whatever keys
                // the platform returned.
                for (Map.Entry<String, String> item : data.entrySet()) {
                    dataMap.putString(item.getKey(), item.getValue());
                }
                resultMap.putMap("data", dataMap);
                promise.resolve(resultMap);
            }

            @Override
            public void onError(SHARE_MEDIA shareMedia, int action, Throwable t) {
                WritableMap resultMap = Arguments.createMap();
                resultMap.putString("evt", "onError");
                resultMap.putInt("platform", platform);
                resultMap.putInt("code", action);
                promise.resolve(resultMap);
            }

            @Override
            public void onCancel(SHARE_MEDIA shareMedia, int action) {
                WritableMap resultMap = Arguments.createMap();
                resultMap.putString("evt", "onCancel");
                resultMap.putInt("platform", platform);
                resultMap.putInt("code", action);
                promise.resolve(resultMap);
            }
        });
    }

    @Override
    public Map<String, Object> getConstants() {
        // JS reads these constants to get platform ids; for example, USHARE_PLATFORM_WEIXIN is 1.
        return SharePlatform.platformConstants();
    }

    @ReactMethod
    public void getUserInfo(int platform, final Promise promise) {

        SHARE_MEDIA platformMedia = SharePlatform.fromPlatformId(platform);
        if (platformMedia == null) {
            promise.reject("-1", "不支持的平台类型！");
            return;
        }
        UMShareAPI.get(getReactApplicationContext()).getPlatformInfo(getCurrentActivity(), platformMedia, new UMAuthListener() {

            // No start event is emitted for user info.
            @Override
            public void onStart(SHARE_MEDIA shareMedia) {
            }

            @Override
            public void onComplete(SHARE_MEDIA shareMedia, int action, Map<String, String> data) {
                WritableMap resultMap = Arguments.createMap();
                resultMap.putString("evt", "onComplete");
                resultMap.putInt("platform", platform);
                resultMap.putInt("code", action);
                WritableMap dataMap = Arguments.createMap();
                for (Map.Entry<String, String> item : data.entrySet()) {
                    dataMap.putString(item.getKey(), item.getValue());
                }
                resultMap.putMap("data", dataMap);
                promise.resolve(resultMap);
            }

            @Override
            public void onError(SHARE_MEDIA shareMedia, int action, Throwable t) {
                WritableMap resultMap = Arguments.createMap();
                resultMap.putString("evt", "onError");
                resultMap.putInt("platform", platform);
                resultMap.putInt("code", action);
                promise.resolve(resultMap);
            }

            @Override
            public void onCancel(SHARE_MEDIA shareMedia, int action) {
            }
        });
    }

    @ReactMethod
    public void isAuthorize(int platform, Promise promise) {

        SHARE_MEDIA platformMedia = SharePlatform.fromPlatformId(platform);
        if (platformMedia == null) {
            promise.reject("-1", "不支持的平台类型！");
            return;
        }
        // The SDK answers synchronously here, so no callback is involved.
        boolean result = UMShareAPI.get(getReactApplicationContext())
                .isAuthorize(getCurrentActivity(), platformMedia);
        promise.resolve(result);
    }

    @ReactMethod
    public void isInstall(int platform, Promise promise) {

        SHARE_MEDIA platformMedia = SharePlatform.fromPlatformId(platform);
        if (platformMedia == null) {
            promise.reject("-1", "不支持的平台类型！");
            return;
        }
        boolean result = UMShareAPI.get(getReactApplicationContext())
                .isInstall(getCurrentActivity(), platformMedia);
        promise.resolve(result);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Forwards every activity result to the SDK so that it can deliver the outcome of its
        // authorization and share screens to the listeners registered above.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        // Undoes the constructor's registration so that the destroyed module stops receiving
        // activity results.
        getReactApplicationContext().removeActivityEventListener(this);
    }

    @ReactMethod
    public void share(int platform, int shareType, ReadableMap config, final Promise promise) {
        SHARE_MEDIA platformMedia = SharePlatform.fromPlatformId(platform);
        if (platformMedia == null) {
            promise.reject("-1", "不支持的平台类型！");
            return;
        }

        // The callback is attached before any content is chosen. Completion, error and cancel each
        // resolve the promise with evt and platform, while onStart does nothing.
        ShareAction action = new ShareAction(getCurrentActivity()).
                setPlatform(platformMedia).setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA shareMedia) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA shareMedia) {
                        WritableMap resultMap = Arguments.createMap();
                        resultMap.putString("evt", "onComplete");
                        resultMap.putInt("platform", platform);
                        promise.resolve(resultMap);

                    }

                    @Override
                    public void onError(SHARE_MEDIA shareMedia, Throwable t) {
                        WritableMap resultMap = Arguments.createMap();
                        resultMap.putString("evt", "onError");
                        resultMap.putInt("platform", platform);
                        promise.resolve(resultMap);

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA shareMedia) {
                        WritableMap resultMap = Arguments.createMap();
                        resultMap.putString("evt", "onCancel");
                        resultMap.putInt("platform", platform);
                        promise.resolve(resultMap);

                    }
                });

        // shareType selects the content: 0 is text, 1 image, 2 web page, 3 music, 4 video, 5 emoji
        // and 6 mini program. Any other value attaches nothing, but share is still called below.
        if (shareType == 0) {// text
            action.withText(config.getString("text"));
        } else if (shareType == 1) {// image
            UMImage image = null;
            // When "local" is true, "path" is read as a file path; otherwise the path string is
            // passed to UMImage as it is. Either way, the same image also serves as its own
            // thumbnail.
            if (config.getBoolean("local")) {// local image
                image = new UMImage(getCurrentActivity(), new File(config.getString("path")));
                image.setThumb(new UMImage(getCurrentActivity(), new File(config.getString("path"))));
            } else {
                image = new UMImage(getCurrentActivity(), config.getString("path"));
                image.setThumb(new UMImage(getCurrentActivity(), config.getString("path")));
            }

            action.withMedia(image);
        } else if (shareType == 2) {// shareWebPage
            UMWeb web = new UMWeb(config.getString("url"));
            web.setTitle(config.getString("title"));
            web.setDescription(config.getString("description"));
            // The thumbnail is set only when "thumbUrl" exists and is non-empty, whereas the other
            // keys are read unconditionally.
            if (config.hasKey("thumbUrl") && config.getString("thumbUrl").length() > 0)
                web.setThumb(new UMImage(getCurrentActivity(), config.getString("thumbUrl")));
            action.withMedia(web);
        } else if (shareType == 3) {// music
            UMusic music = new UMusic(config.getString("url"));
            // The music object takes two URLs: "url" for the audio and "targetUrl" for the link
            // target.
            music.setmTargetUrl(config.getString("targetUrl"));
            music.setTitle(config.getString("title"));
            music.setDescription(config.getString("description"));
            action.withMedia(music);
        } else if (shareType == 4) {// video
            UMVideo video = new UMVideo(
                    config.getString("url"));
            // Unlike the web page and mini program, the video thumbnail comes from "thumb" and is
            // always set.
            video.setThumb(new UMImage(getCurrentActivity(), config.getString("thumb")));
            video.setTitle(config.getString("title"));
            video.setDescription(config.getString("description"));
            action.withMedia(video);

        } else if (shareType == 5) {// emotion
            UMEmoji emoji = new UMEmoji(getCurrentActivity(), config.getString("url"));
            action.withMedia(emoji);
        } else if (shareType == 6) { // miniProgram
            UMMin miniProgram = new UMMin(config.getString("url"));
            if (config.hasKey("thumbUrl") && config.getString("thumbUrl").length() > 0)
                miniProgram.setThumb(new UMImage(getCurrentActivity(), config.getString("thumbUrl")));
            miniProgram.setTitle(config.getString("title"));
            miniProgram.setDescription(config.getString("description"));
            // "pagePath" becomes the mini program's path and "id" becomes its user name.
            miniProgram.setPath(config.getString("pagePath"));
            miniProgram.setUserName(config.getString("id"));
            action.withMedia(miniProgram);
        }
        action.share();
    }

}
