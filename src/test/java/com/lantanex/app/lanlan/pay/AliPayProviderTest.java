package com.lantanex.app.lanlan.pay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alipay.sdk.app.d_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AliPayProviderTest {
    private final BlockingQueue<String> outcomes = new ArrayBlockingQueue<>(4);
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private AliPayProvider provider() {
        AliPayProvider provider = new AliPayProvider();
        provider.listener = new PayManager.PayListener() {
            @Override
            public void onSuccess(PayChannel channel, String msg) {
                outcomes.add("success " + msg);
            }

            @Override
            public void onFailure(PayChannel channel, String errMsg) {
                outcomes.add("failure " + errMsg);
            }
        };
        return provider;
    }

    private String next() throws InterruptedException {
        return outcomes.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void anOrderIsPaidOnlyWhenAlipayAnswers9000() throws Exception {
        String order = "{\"payChannelData\":{\"orderString\":\"app_id=1&out_trade_no=T9\"}}";
        provider().startAlipay(activity, order);
        assertEquals("failure failed", next());
        d_2.answer("9000");
        provider().startAlipay(activity, order);
        assertEquals("success success", next());
    }

    @Test
    public void aMissingOrderReachesTheListenerNotJustAToast() throws Exception {
        provider().startAlipay(activity, "");
        assertEquals("failure 请求订单号失败", next());
        provider().startAlipay(activity, "{\"payChannelData\":{\"orderString\":\"\"}}");
        assertEquals("failure 请求订单号失败", next());
        new AliPayCallback(provider(), activity).onSuccess("");
        assertEquals("failure 请求订单号失败", next());
    }
}
