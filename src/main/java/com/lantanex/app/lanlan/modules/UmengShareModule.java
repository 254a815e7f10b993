/*
 * Exposes the Umeng social SDK to JavaScript. Constants map platform names to small integer IDs,
 * and each bridge method turns an ID back into a SHARE_MEDIA value before calling UMShareAPI or
 * ShareAction; an unknown ID is rejected with code "-1". Asynchronous results reach JavaScript
 * through listener objects that receive this module and the promise. The module registers for
 * activity results in the constructor, forwards them to UMShareAPI, and drops the registration
 * when the catalyst instance is destroyed.
 */
package com.lantanex.app.lanlan.modules;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ActivityEventListener;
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
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMEmoji;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

import java.io.File;
import java.util.Map;

@ReactModule(name = "UmengShareModule")
public class UmengShareModule extends ReactContextBaseJavaModule implements ActivityEventListener {

    public UmengShareModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Registering here ties activity results to this module for its whole lifetime;
        // onCatalystInstanceDestroy removes it again.
        reactContext.addActivityEventListener(this);
    }

    @Override
    public String getName() {
        return "UmengShareModule";
    }

    /**
     * Emits eventName with params to JavaScript listeners; any exception is printed and not
     * rethrown.
     */
    final void sendEvent(String eventName, @androidx.annotation.Nullable WritableMap params) {
        try {
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, params);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public Map<String, Object> getConstants() {
        // JavaScript receives for example {USHARE_PLATFORM_QQ: 2, ...} and passes these numbers
        // back as the platform argument.
        return PlatformType.toMap();
    }

    enum PlatformType {
        /**
         * Each constant carries the key exported to JavaScript, its numeric ID and its Umeng
         * platform; IDs must stay unique because getShareMedia returns the first match.
         */
        USHARE_PLATFORM_WEIXIN("USHARE_PLATFORM_WEIXIN", 1, SHARE_MEDIA.WEIXIN), USHARE_PLATFORM_QQ("USHARE_PLATFORM_QQ", 2, SHARE_MEDIA.QQ),
        USHARE_PLATFORM_SINA("USHARE_PLATFORM_SINA", 3, SHARE_MEDIA.SINA), USHARE_PLATFORM_WEIXIN_TIMELINE("USHARE_PLATFORM_WEIXIN_TIMELINE", 4,
                SHARE_MEDIA.WEIXIN_CIRCLE), USHARE_PLATFORM_WEIXIN_FAVORITE("USHARE_PLATFORM_WEIXIN_FAVORITE", 5, SHARE_MEDIA.WEIXIN_FAVORITE),
        USHARE_PLATFORM_QZONE("USHARE_PLATFORM_QZONE", 6, SHARE_MEDIA.QZONE);

        public final String name;
        public final int platformId;
        public final SHARE_MEDIA shareMedia;

        PlatformType(String name, int platformId, SHARE_MEDIA shareMedia) {
            this.name = name;
            this.platformId = platformId;
            this.shareMedia = shareMedia;
        }

        /**
         * Builds a fresh map on each call, with one entry per constant, keyed by the exported
         * name.
         */
        public static Map<String, Object> toMap() {
            Map<String, Object> map = MapBuilder.newHashMap();
            for (PlatformType type : values()) {
                map.put(type.name, type.platformId);
            }

            return map;
        }

        /**
         * Linear scan over the six constants: 4 yields WEIXIN_CIRCLE, while 0 or 7 yields null,
         * which every caller turns into a "-1" rejection.
         */
        public static SHARE_MEDIA getShareMedia(int id) {
            for (PlatformType type : values()) {
                if (id == type.platformId) {
                    return type.shareMedia;
                }
            }
            return null;
        }
    }

    /**
     * 检测授权要素是否有效
     *
     * @param platform 平台
     */
    @ReactMethod
    public void isAuthorize(int platform, Promise promise) {
        final SHARE_MEDIA shareMedia = PlatformType.getShareMedia(platform);
        if (shareMedia == null) {
            promise.reject("-1", "不支持的平台类型！");
            return;
        }
        Activity ctx = getCurrentActivity();
        // Resolves synchronously with the boolean that UMShareAPI.isAuthorize returns.
        promise.resolve(UMShareAPI.get(getReactApplicationContext()).isAuthorize(ctx, shareMedia));
    }

    /**
     * 删除授权
     */
    @ReactMethod
    public void deleteAuth(int platform, Promise promise) {
        //noinspection ConstantConditions
        final SHARE_MEDIA shareMedia = PlatformType.getShareMedia(platform);
        if (shareMedia == null) {
            promise.reject("-1", "不支持的平台类型！");
            return;
        }
        Activity ctx = getCurrentActivity();
        // The promise is settled later by UmengDeleteAuthListener, which also receives the
        // platform ID.
        UMShareAPI.get(getReactApplicationContext()).deleteOauth(ctx, shareMedia,
                new UmengDeleteAuthListener(this, platform, promise));
    }

    /**
     * 检测是否安装了客户端
     *
     * @param platform 平台
     */
    @ReactMethod
    public void isInstall(int platform, Promise promise) {
        final SHARE_MEDIA shareMedia = PlatformType.getShareMedia(platform);
        if (shareMedia == null) {
            promise.reject("-1", "不支持的平台类型！");
            return;
        }
        Activity ctx = getCurrentActivity();
        // Resolves right away with isInstall's result for the current activity.
        promise.resolve(UMShareAPI.get(getReactApplicationContext()).isInstall(ctx, shareMedia));
    }

    /**
     * 授权并获取用户信息
     */
    @ReactMethod
    public void doAuth(int platform, Promise promise) {
        final SHARE_MEDIA shareMedia = PlatformType.getShareMedia(platform);
        if (shareMedia == null) {
            promise.reject("-1", "不支持的平台类型！");
            return;
        }
        Activity ctx = getCurrentActivity();
        // doAuth and getUserInfo make the same getPlatformInfo call and differ only in the
        // listener: UmengAuthListener here and UmengShareAuthListener there.
        UMShareAPI.get(getReactApplicationContext()).getPlatformInfo(ctx, shareMedia,
                new UmengAuthListener(this, platform, promise));
    }

    /**
     * 授权并获取用户信息
     */
    @ReactMethod
    public void getUserInfo(int platform, Promise promise) {
        final SHARE_MEDIA shareMedia = PlatformType.getShareMedia(platform);
        if (shareMedia == null) {
            promise.reject("-1", "不支持的平台类型！");
            return;
        }
        Activity ctx = getCurrentActivity();
        UMShareAPI.get(getReactApplicationContext()).getPlatformInfo(ctx, shareMedia,
                new UmengShareAuthListener(this, platform, promise));
    }

    @ReactMethod
    public void share(int platform, int shareType, final ReadableMap options, Promise promise) {
        final SHARE_MEDIA shareMedia = PlatformType.getShareMedia(platform);
        if (shareMedia == null) {
            promise.reject("-1", "不支持的平台类型！");
            return;
        }
        // The callback listener receives the platform ID and the promise, so the share result
        // settles the promise and this method does not.
        ShareAction action = new ShareAction(getCurrentActivity()).setPlatform(shareMedia).setCallback(new UmengShareListener(this, platform, promise));

        // 分享纯文本
        if (shareType == 0) {
            // shareType 0 shares plain text from options.text; the branches below cover types 1 to
            // 6.
            String text = options.getString("text");
            action.withText(text);
        }
        // 分享图片
        else if (shareType == 1) {
            // With local true, path is opened as a File; otherwise path is passed as a string. The
            // thumbnail is built from the same path.
            boolean fromLocal = options.getBoolean("local");
            UMImage image;
            if (fromLocal) {
                image = new UMImage(getCurrentActivity(), new File(options.getString("path")));
                image.setThumb(new UMImage(getCurrentActivity(), new File(options.getString("path"))));
            }
            else {
                image = new UMImage(getCurrentActivity(), options.getString("path"));
                image.setThumb(new UMImage(getCurrentActivity(), options.getString("path")));
            }
            action.withMedia(image);
        }
        // 分享网页
        else if (shareType == 2) {
            String url = options.getString("url");
            UMWeb web = new UMWeb(url);
            web.setTitle(options.getString("title"));
            web.setDescription(options.getString("description"));
            // thumbUrl is optional: it is used only when the key exists and is non-empty, so ""
            // yields a page with no thumbnail.
            if (options.hasKey("thumbUrl") && options.getString("thumbUrl").length() > 0) {
                web.setThumb(new UMImage(getCurrentActivity(), options.getString("thumbUrl")));
            }
            action.withMedia(web);
        }
        // 分享音乐
        else if (shareType == 3) {
            String url = options.getString("url");
            UMusic music = new UMusic(url);
            // The audio url and the separate targetUrl both come from options.
            music.setmTargetUrl(options.getString("targetUrl"));
            music.setTitle(options.getString("title"));
            music.setDescription(options.getString("description"));
            action.withMedia(music);
        }
        // 分享视频
        else if (shareType == 4) {
            String videoURL = options.getString("url");
            UMVideo video = new UMVideo(videoURL);
            // Unlike the web and mini-program branches, the video thumbnail is read from "thumb"
            // with no presence check.
            video.setThumb(new UMImage(getCurrentActivity(), options.getString("thumb")));
            video.setTitle(options.getString("title"));
            video.setDescription(options.getString("description"));
            action.withMedia(video);
        }
        // 分享表情(gif)
        else if (shareType == 5) {
            action.withMedia(new UMEmoji(getCurrentActivity(), options.getString("url")));
        }
        // 分享小程序
        else if (shareType == 6) {
            String url = options.getString("url");
            UMMin min = new UMMin(url);
            // Same optional-thumbnail rule as the web share.
            if (options.hasKey("thumbUrl") && options.getString("thumbUrl").length() > 0) {
                min.setThumb(new UMImage(getCurrentActivity(), options.getString("thumbUrl")));
            }
            min.setTitle(options.getString("title"));
            min.setDescription(options.getString("description"));
            // pagePath and id are passed to setPath and setUserName.
            min.setPath(options.getString("pagePath"));
            min.setUserName(options.getString("id"));
            action.withMedia(min);
        }

        // For a shareType outside 0 to 6, no content is attached, and share() is still called with
        // only the platform and callback.
        action.share();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Every activity result seen by this module is passed to UMShareAPI for the activity that
        // received it.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        ReactApplicationContext reactContext = getReactApplicationContext();
        // Unregisters the listener added in the constructor, so a destroyed module no longer gets
        // activity results.
        reactContext.removeActivityEventListener(this);
    }
}
