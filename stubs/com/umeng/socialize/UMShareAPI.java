// Stand-in for Umeng share (com.umeng.socialize.UMShareAPI): login, profile and share go through the
// platform app (WeChat, QQ, Weibo) as on a phone. Here no platform app is installed, so every login or
// share ends in onError "not installed" unless a test installs the platform package; then the request
// is sent to that app with startActivityForResult and its answer comes back through onActivityResult
// (QQ, Weibo) or, for WeChat, through the app's wxapi.WXEntryActivity (WXCallbackActivity). Logged-in
// accounts are kept in memory until deleteOauth.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    public static final int REQUEST_AUTH = 10103;
    public static final int REQUEST_SHARE = 10104;
    public static final String ACTION_AUTH = "com.umeng.socialize.action.AUTH";
    public static final String ACTION_SHARE = "com.umeng.socialize.action.SHARE";

    private static UMShareAPI instance;

    private final Context context;
    private UMShareConfig config = new UMShareConfig();
    private final Map<SHARE_MEDIA, Map<String, String>> accounts = new EnumMap<>(SHARE_MEDIA.class);
    private SHARE_MEDIA authPlatform;
    private UMAuthListener authListener;
    private SHARE_MEDIA sharePlatform;
    private UMShareListener shareListener;

    private UMShareAPI(Context context) {
        this.context = context;
    }

    /** One instance per application (a new application is a new process, with no one logged in). */
    public static synchronized UMShareAPI get(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new UMShareAPI(app);
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config == null ? new UMShareConfig() : config;
    }

    /** Keeps which platform an unfinished login or share waits on, as the SDK does across a restart. */
    public void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            return;
        }
        if (authPlatform != null) {
            outState.putString("umeng_auth_platform", authPlatform.name());
        }
        if (sharePlatform != null) {
            outState.putString("umeng_share_platform", sharePlatform.name());
        }
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            context.getPackageManager().getPackageInfo(platform.getAppPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return accounts.containsKey(platform);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        accounts.remove(platform);
        listener.onComplete(platform, UMAuthListener.ACTION_DELETE, new HashMap<String, String>());
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        Map<String, String> account = accounts.get(platform);
        if (account != null && !config.needAuthOnGetUserInfo) {
            listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, new HashMap<>(account));
            return;
        }
        if (activity == null || !isInstall(activity, platform)) {
            listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE,
                    new Throwable("2008 " + platform + " app is not installed"));
            return;
        }
        authPlatform = platform;
        authListener = listener;
        Intent intent = new Intent(ACTION_AUTH).setPackage(platform.getAppPackage());
        intent.putExtra("app_id", PlatformConfig.appId(platform));
        activity.startActivityForResult(intent, REQUEST_AUTH);
    }

    void share(Activity activity, SHARE_MEDIA platform, Bundle content, UMShareListener listener) {
        if (listener != null) {
            listener.onStart(platform);
        }
        if (!isInstall(activity, platform)) {
            if (listener != null) {
                listener.onError(platform, new Throwable("2008 " + platform + " app is not installed"));
            }
            return;
        }
        sharePlatform = platform;
        shareListener = listener;
        Intent intent = new Intent(ACTION_SHARE).setPackage(platform.getAppPackage());
        intent.putExtra("app_id", PlatformConfig.appId(platform));
        intent.putExtra("platform", platform.name());
        intent.putExtras(content);
        activity.startActivityForResult(intent, REQUEST_SHARE);
    }

    /** QQ and Weibo answer here: RESULT_OK with the account as string extras, or RESULT_CANCELED. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_AUTH && authListener != null && !authPlatform.isWeixin()) {
            finishAuth(resultCode == Activity.RESULT_OK ? 0 : -2, data == null ? null : data.getExtras());
        } else if (requestCode == REQUEST_SHARE && shareListener != null && !sharePlatform.isWeixin()) {
            finishShare(resultCode == Activity.RESULT_OK ? 0 : -2);
        }
    }

    /**
     * WeChat answers through WXCallbackActivity: errCode 0 done, -2 cancelled, others failed; a login
     * answer carries the account fields.
     */
    public void onWeixinResponse(boolean auth, int errCode, Bundle fields) {
        if (auth && authListener != null && authPlatform.isWeixin()) {
            finishAuth(errCode, fields);
        } else if (!auth && shareListener != null && sharePlatform.isWeixin()) {
            finishShare(errCode);
        }
    }

    private void finishAuth(int errCode, Bundle fields) {
        SHARE_MEDIA platform = authPlatform;
        UMAuthListener listener = authListener;
        authPlatform = null;
        authListener = null;
        if (errCode == 0) {
            Map<String, String> account = new HashMap<>();
            if (fields != null) {
                for (String key : fields.keySet()) {
                    Object value = fields.get(key);
                    if (value instanceof String) {
                        account.put(key, (String) value);
                    }
                }
            }
            accounts.put(platform, account);
            listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, new HashMap<>(account));
        } else if (errCode == -2) {
            listener.onCancel(platform, UMAuthListener.ACTION_GET_PROFILE);
        } else {
            listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE, new Throwable("2002 login failed " + errCode));
        }
    }

    private void finishShare(int errCode) {
        SHARE_MEDIA platform = sharePlatform;
        UMShareListener listener = shareListener;
        sharePlatform = null;
        shareListener = null;
        if (listener == null) {
            return;
        }
        if (errCode == 0) {
            listener.onResult(platform);
        } else if (errCode == -2) {
            listener.onCancel(platform);
        } else {
            listener.onError(platform, new Throwable("2002 share failed " + errCode));
        }
    }
}
