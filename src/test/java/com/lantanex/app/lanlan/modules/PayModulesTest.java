package com.lantanex.app.lanlan.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alipay.sdk.app.d_2;
import com.facebook.react.bridge.JSCallResult;
import com.lantanex.app.lanlan.TestHost;
import com.lantanex.app.lanlan.wxapi.WXPayEntryActivity;
import com.lantanex.app.lanlan.wxapi.WeChatReply;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PayModulesTest {
    private static final String PAY_ARGS = "[{\"appId\":\"wx1\",\"partnerId\":\"p1\",\"prepayId\":\"pp1\",\"package\":\"Sign=WXPay\","
            + "\"nonceStr\":\"n1\",\"timeStamp\":1700000000,\"sign\":\"s1\"}]";

    private static TestHost host(Object pkg) {
        TestHost host = TestHost.of((com.facebook.react.ReactPackage) pkg);
        host.manager.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        return host;
    }

    @Test
    public void aliPayResolvesUnpaidWhenTheCashierIsLeft() {
        TestHost host = host(new PayPackage());
        assertEquals("resolve {\"state\":-1,\"result\":\"6001\"}",
                host.call("PayModule", "aliPay", "[\"app_id=1&out_trade_no=T1\"]").toString());
    }

    @Test
    public void aliPayStateIsOneOnlyForStatus9000AndMinusOneForAMissingStatus() {
        TestHost host = host(new PayPackage());
        d_2.answer("9000");
        assertEquals("resolve {\"state\":1,\"result\":\"9000\"}",
                host.call("PayModule", "aliPay", "[\"app_id=1&out_trade_no=T2\"]").toString());
        d_2.answer("8000");
        assertEquals("resolve {\"state\":-1,\"result\":\"8000\"}",
                host.call("PayModule", "aliPay", "[\"app_id=1&out_trade_no=T3\"]").toString());
        d_2.answer(null);
        assertEquals("resolve {\"state\":-1,\"result\":null}",
                host.call("PayModule", "aliPay", "[\"app_id=1&out_trade_no=T4\"]").toString());
    }

    @Test
    public void wxPayIsUnsupportedWithoutWeChatAndPayWaitsForTheEntryActivity() {
        TestHost host = host(new WxPayPackage());
        assertEquals("resolve false", host.call("WxPay", "isSupported", "[]").toString());

        JSCallResult pay = host.js.invoke("WxPay", "pay", PAY_ARGS);
        TestHost.idle(0);
        assertEquals("pending", pay.kind());

        PayResp ok = new PayResp();
        ok.errCode = BaseResp.ErrCode.ERR_OK;
        ok.returnKey = "rk";
        assertTrue(WeChatReply.deliver(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class, ok).isFinishing());
        assertEquals("resolve {\"errCode\":0,\"errStr\":null,\"returnKey\":\"rk\"}", pay.toString());
    }

    @Test
    public void wxPayRejectsOnCancelAndOnError() {
        TestHost host = host(new WxPayPackage());
        JSCallResult cancelled = host.js.invoke("WxPay", "pay", PAY_ARGS);
        PayResp cancel = new PayResp();
        cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        WeChatReply.deliver(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class, cancel);
        assertEquals("reject -2 cancel", cancelled.toString());

        JSCallResult failed = host.js.invoke("WxPay", "pay", PAY_ARGS);
        PayResp error = new PayResp();
        error.errCode = BaseResp.ErrCode.ERR_COMM;
        error.errStr = "sign error";
        WeChatReply.deliver(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class, error);
        assertEquals("reject -1 sign error", failed.toString());
    }
}
