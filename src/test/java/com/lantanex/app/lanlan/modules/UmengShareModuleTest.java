package com.lantanex.app.lanlan.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.facebook.react.bridge.JSCallResult;
import com.lantanex.app.lanlan.TestHost;
import com.lantanex.app.lanlan.wxapi.WXEntryActivity;
import com.lantanex.app.lanlan.wxapi.WeChatReply;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.umeng.socialize.UMShareAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class UmengShareModuleTest {
    private TestHost host;
    private Activity activity;

    @Before
    public void setUp() {
        host = TestHost.of(new UmengSharePackage());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        host.manager.onHostResume(activity);
    }

    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Shares to WeChat and gives back the intent the platform app got. */
    private Intent shareToWeChat(int shareType, String options) {
        host.js.invoke("UmengShareModule", "share", "[1, " + shareType + ", " + options + "]");
        TestHost.idle(0);
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UMShareAPI.REQUEST_SHARE, sent.requestCode);
        assertEquals("com.tencent.mm", sent.intent.getPackage());
        return sent.intent;
    }

    @Test
    public void shareWithoutThePlatformAppAnswersOnErrorAndIsInstallIsFalse() {
        assertEquals("resolve false", host.call("UmengShareModule", "isInstall", "[2]").toString());
        assertEquals("resolve {\"evt\":\"onError\",\"platform\":2}",
                host.call("UmengShareModule", "share", "[2, 0, {\"text\":\"hi\"}]").toString());
        assertEquals("reject -1 不支持的平台类型！", host.call("UmengShareModule", "share", "[9, 0, {}]").toString());
    }

    @Test
    public void eachShareTypeSendsItsMediaAndWeChatsAnswerSettlesTheShare() {
        install("com.tencent.mm");
        JSCallResult text = host.js.invoke("UmengShareModule", "share", "[1, 0, {\"text\":\"hello\"}]");
        TestHost.idle(0);
        assertEquals("hello", shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("text"));
        SendMessageToWX.Resp done = new SendMessageToWX.Resp();
        done.errCode = BaseResp.ErrCode.ERR_OK;
        WeChatReply.deliver(RuntimeEnvironment.getApplication(), WXEntryActivity.class, done);
        assertEquals("resolve {\"evt\":\"onComplete\",\"platform\":1}", text.toString());

        Bundle image = shareToWeChat(1, "{\"local\":false,\"path\":\"https://example.com/a.png\"}").getExtras();
        assertEquals("image_url", image.getString("media_type"));
        assertEquals("https://example.com/a.png", image.getString("media_thumb"));
        assertEquals("image_file", shareToWeChat(1, "{\"local\":true,\"path\":\"/sdcard/a.png\"}").getStringExtra("media_type"));

        Bundle web = shareToWeChat(2, "{\"url\":\"https://example.com\",\"title\":\"T\",\"description\":\"D\",\"thumbUrl\":\"\"}").getExtras();
        assertEquals("web T D null", web.getString("media_type") + " " + web.getString("media_title") + " "
                + web.getString("media_description") + " " + web.getString("media_thumb"));
        Bundle music = shareToWeChat(3, "{\"url\":\"https://example.com/m.mp3\",\"targetUrl\":\"https://example.com/p\",\"title\":\"M\",\"description\":\"D\"}").getExtras();
        assertEquals("music https://example.com/p", music.getString("media_type") + " " + music.getString("media_target_url"));
        Bundle video = shareToWeChat(4, "{\"url\":\"https://example.com/v.mp4\",\"thumb\":\"https://example.com/t.png\",\"title\":\"V\",\"description\":\"D\"}").getExtras();
        assertEquals("video https://example.com/t.png", video.getString("media_type") + " " + video.getString("media_thumb"));
        assertEquals("emoji", shareToWeChat(5, "{\"url\":\"https://example.com/e.gif\"}").getStringExtra("media_type"));
        Bundle min = shareToWeChat(6, "{\"url\":\"https://example.com\",\"thumbUrl\":\"https://example.com/t.png\",\"title\":\"M\","
                + "\"description\":\"D\",\"pagePath\":\"pages/index\",\"id\":\"gh_1\"}").getExtras();
        assertEquals("min pages/index gh_1 https://example.com/t.png", min.getString("media_type") + " " + min.getString("media_path")
                + " " + min.getString("media_user_name") + " " + min.getString("media_thumb"));
    }

    @Test
    public void qqLoginGoesThroughTheForwardedActivityResultAndDeleteAuthSignsOut() {
        install("com.tencent.mobileqq");
        assertEquals("resolve false", host.call("UmengShareModule", "isAuthorize", "[2]").toString());
        JSCallResult auth = host.js.invoke("UmengShareModule", "doAuth", "[2]");
        TestHost.idle(0);
        assertEquals("[onUShareAuthStart {\"platform\":2}]", host.events.toString());
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        Intent answer = new Intent().putExtra("uid", "u1").putExtra("name", "Lan");
        host.manager.onActivityResult(activity, sent.requestCode, Activity.RESULT_OK, answer);
        assertEquals("resolve {\"evt\":\"onComplete\",\"platform\":2,\"code\":2,\"data\":{\"uid\":\"u1\",\"name\":\"Lan\"}}",
                auth.toString().replace("{\"name\":\"Lan\",\"uid\":\"u1\"}", "{\"uid\":\"u1\",\"name\":\"Lan\"}"));
        assertEquals("resolve true", host.call("UmengShareModule", "isAuthorize", "[2]").toString());

        assertEquals("resolve {\"evt\":\"onComplete\",\"platform\":2}", host.call("UmengShareModule", "deleteAuth", "[2]").toString());
        assertTrue(host.events.contains("onUShareDeleteAuthStart {\"platform\":2}"));
        assertEquals("resolve false", host.call("UmengShareModule", "isAuthorize", "[2]").toString());
    }

    @Test
    public void getUserInfoSettlesWhenTheUserCancelsTheLogin() {
        install("com.tencent.mobileqq");
        JSCallResult info = host.js.invoke("UmengShareModule", "getUserInfo", "[6]");
        TestHost.idle(0);
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        host.manager.onActivityResult(activity, sent.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals("resolve {\"evt\":\"onCancel\",\"platform\":6,\"code\":2}", info.toString());
    }
}
