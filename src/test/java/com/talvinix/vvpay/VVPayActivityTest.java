package com.talvinix.vvpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ipaynow.plugin.inner_plugin.miniprogram.activity.MiniProgramPayActivity;
import com.lantanex.app.lanlan.TestHost;
import com.talvinix.vvpay.pay.PayType;
import com.talvinix.vvpay.pay.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VVPayActivityTest {
    private final List<String> h5Results = new ArrayList<>();
    private VVPayActivity activity;
    private WebView webView;
    private WebViewClient client;

    @Before
    public void setUp() {
        H5Helper.setH5PayUrl("https://pay.example.com/h5/pay");
        PayManager.getInstance().setCallback(new PayManager.H5ResultCallback() {
            @Override
            public void onMessage(String message) {
            }

            @Override
            public void onH5Result(String result) {
                h5Results.add(result);
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VVPayActivity.class)
                .putExtra("KEY_TYPE", VVPayActivity.TYPE_PAY_SDK)
                .putExtra("KEY_URL", "https://pay.example.com/h5/order?id=1");
        activity = Robolectric.buildActivity(VVPayActivity.class, intent).setup().get();
        webView = activity.findViewById(R.id.wv_content);
        client = shadowOf(webView).getWebViewClient();
    }

    private static void installWeChat() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void weixinUrlsGoToWeChatAndWithoutWeChatThePayIsCancelled() {
        assertEquals("https://pay.example.com/h5/order?id=1", shadowOf(webView).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepayid=1"));
        assertEquals("weixin://wap/pay?prepayid=1", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(activity.isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepayid=2"));
        assertEquals(activity.getString(R.string.ml_no_install_wechat), ShadowToast.getTextOfLatestToast());
        assertEquals("[cancel]", h5Results.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void remittancePullWeixinToastsWhenWeChatIsMissing() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(webView, "sqsdk://pay/remittance_pull_weixin?x=1"));
        assertEquals(activity.getString(R.string.ml_no_install_wechat), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void swiftpassMiniProgramPayGetsTheWftParamsAndAPaidReturnQueriesTheOrder() {
        installWeChat();
        assertTrue(client.shouldOverrideUrlLoading(webView, "sqsdk://pay/SWIFTPASS_XCX?tokenId=tk&appId=wx1&miniProgramId=gh_1"
                + "&miniProgramType=0&orderId=O1&wftPathVersion=3&wftIsBack=0"));
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.tencent.mm", sent.intent.getPackage());
        assertEquals("tk gh_1 3 0", sent.intent.getStringExtra("tokenId") + " " + sent.intent.getStringExtra("userName") + " "
                + sent.intent.getStringExtra("pathVersion") + " " + sent.intent.getStringExtra("isBack"));

        shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_OK, null);
        TestHost.idle(0);
        assertEquals("https://pay.example.com/h5/pay?isFirst=true", shadowOf(webView).getLastLoadedUrl());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void sqsdkPayResultsFinishTheScreenAndCancelReportsToTheApp() {
        assertTrue(client.shouldOverrideUrlLoading(webView, "sqsdk://pay/cancel"));
        assertEquals("[cancel]", h5Results.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void weChatsReturnFromAnIPayNowMiniProgramGoesToIPayNowOnce() {
        WXEntryActivity.mPayType = PayType.TYPE_IPAYNOW_XCX;
        Intent back = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtra("extMsg", "paid");
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, back).setup().get();
        Intent forwarded = shadowOf(entry).getNextStartedActivity();
        assertEquals(MiniProgramPayActivity.class.getName(), forwarded.getComponent().getClassName());
        assertEquals("paid", forwarded.getStringExtra("extMsg"));
        assertTrue(entry.isFinishing());
        assertNull(WXEntryActivity.mPayType);
    }
}
