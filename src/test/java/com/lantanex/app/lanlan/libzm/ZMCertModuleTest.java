package com.lantanex.app.lanlan.libzm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.lantanex.app.lanlan.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ZMCertModuleTest {
    private TestHost host;
    private Activity activity;

    @Before
    public void setUp() {
        host = TestHost.of(new ZMCertPackage());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        host.manager.onHostResume(activity);
    }

    @Test
    public void zmCertSendsCertFinishNotPassedUnlessTheCheckPassed() {
        host.call("ZMCertModule", "zmCert", "[\"biz-1\", \"merchant\"]");
        TestHost.idle(0);
        f.F.d_2.pass("biz-2");
        host.call("ZMCertModule", "zmCert", "[\"biz-2\", \"merchant\"]");
        TestHost.idle(0);
        assertEquals("[certFinish false, certFinish true]", host.events.toString());
    }

    @Test
    public void doVerifyOffersToInstallAlipayWhenItIsMissing() {
        host.call("ZMCertModule", "doVerify", "[\"https://example.com/cert?a=1\"]");
        TestHost.idle(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.idle(0);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.eg.android.AlipayGphone", market.getDataString());
    }

    @Test
    public void doVerifyOpensAlipayWithTheEncodedUrl() {
        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipay.activityInfo.name = "com.alipay.mobile.quinox.SchemeLauncherActivity";
        alipay.filter = new IntentFilter(Intent.ACTION_VIEW);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://")), alipay);
        host.call("ZMCertModule", "doVerify", "[\"https://example.com/cert?a=1\"]");
        TestHost.idle(0);
        assertEquals("alipays://platformapi/startapp?appId=20000067&url=https%3A%2F%2Fexample.com%2Fcert%3Fa%3D1",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
