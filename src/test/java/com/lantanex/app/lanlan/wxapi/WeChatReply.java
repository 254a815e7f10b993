package com.lantanex.app.lanlan.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.robolectric.Robolectric;

/** Plays WeChat's part: starts an entry activity with an answer, in the intent format the OpenSDK reads. */
public final class WeChatReply {
    private WeChatReply() {
    }

    public static Intent intent(Context context, Class<? extends Activity> entry, BaseResp resp) {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=test";
        int sdkVersion = 0x28000000;
        Intent intent = new Intent(context, entry).putExtras(extras);
        intent.putExtra("_mmessage_content", content);
        intent.putExtra("_mmessage_sdkVersion", sdkVersion);
        intent.putExtra("_mmessage_appPackage", "com.tencent.mm");
        intent.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        return intent;
    }

    public static <T extends Activity> T deliver(Context context, Class<T> entry, BaseResp resp) {
        return Robolectric.buildActivity(entry, intent(context, entry, resp)).setup().get();
    }
}
