package com.lantanex.app.lanlan.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lantanex.app.lanlan.TestHost;
import com.lantanex.app.lanlan.lifecycle.InfoCipher;
import com.lantanex.app.lanlan.MainApplication;
import com.lantanex.app.lanlan.modules.ConfModule;

import core.navigation.PermissionActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SystemUtilModuleTest {
    private static final String GAME = "com.example.game";
    private MainApplication app;
    private PermissionActivity activity;
    private TestHost host;

    /** The developer menu is there in debug mode, which the app reads at start from its config file. */
    @BeforeClass
    public static void debugMode() {
        ReflectionHelpers.setStaticField(ConfModule.class, "isDebug", true);
    }

    @AfterClass
    public static void releaseMode() {
        ReflectionHelpers.setStaticField(ConfModule.class, "isDebug", false);
    }

    @Before
    public void start() {
        app = (MainApplication) RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        host = new TestHost(app.getReactNativeHost().getReactInstanceManager());
    }

    @Test
    public void qrCodeContentOfAnImage() throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode("https://example.com/invite?c=42", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File file = new File(app.getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals("resolve [\"https://example.com/invite?c=42\"]",
                host.call("SystemUtilModule", "getQRCodeContent", "[\"" + file + "\"]").toString());

        Bitmap blank = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            blank.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals("reject -1 Failed! Image can not be found or data format is not valid!",
                host.call("SystemUtilModule", "getQRCodeContent", "[\"" + file + "\"]").toString());
    }

    @Test
    public void startUpGameWritesTheEncryptedLaunchFileAndStartsTheGame() throws Exception {
        assertEquals("resolve false", host.call("SystemUtilModule", "startUpApp", "[\"" + GAME + "\", \"{}\"]").toString());
        installGame();
        assertEquals("resolve true", host.call("SystemUtilModule", "isAppInstalled", "[\"" + GAME + "\"]").toString());
        assertTrue(host.call("SystemUtilModule", "getInstalledList", "[]").toString().contains("\"packageName\":\"" + GAME + "\""));

        assertEquals("resolve true", host.call("SystemUtilModule", "startUpGame",
                "[\"" + GAME + "\", {\"room\":7, \"name\":\"x\"}, \"{\\\"token\\\":\\\"t1\\\"}\"]").toString());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GAME + ".Main", started.getComponent().getClassName());
        assertEquals(7, started.getIntExtra("room", 0));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals("com.talvinix.vvsdk.service.RemoteService", service.getComponent().getClassName());

        File info = new File(app.getExternalFilesDir(null), app.getPackageName() + "/" + GAME + ".info");
        String sealed = new String(Files.readAllBytes(info.toPath()), StandardCharsets.UTF_8);
        assertFalse(sealed.contains("t1"));
        assertEquals("{\"token\":\"t1\"}", new InfoCipher().decrypt(sealed));
    }

    @Test
    public void appInfoOfTheAppItselfIsItsLabel() {
        assertEquals("resolve \"LanLan\"", host.call("SystemUtilModule", "getAppInfo", "[\"" + app.getPackageName() + "\"]").toString());
    }

    @Test
    public void filesMd5ClearingAndImageCache() throws Exception {
        File file = new File(app.getCacheDir(), "abc.txt");
        Files.write(file.toPath(), "abc".getBytes(StandardCharsets.UTF_8));
        assertEquals("resolve {\"md5\":\"900150983cd24fb0d6963f7d28e17f72\",\"bytes\":[97,98,99]}",
                host.call("SystemUtilModule", "getFileMd5", "[\"file://" + file + "\", true]").toString());

        // Fresco's disk caches tell their size (-1 each while not yet measured)
        assertTrue(host.call("SystemUtilModule", "getCacheImageSize", "[]").toString().startsWith("resolve {\"size\":"));
        File picCache = new File(app.getCacheDir(), "rsSystemPicCache/p/1.jpg");
        picCache.getParentFile().mkdirs();
        assertTrue(picCache.createNewFile());
        assertEquals("resolve \"succ\"", host.call("SystemUtilModule", "clearCacheImage", "[]").toString());
        assertFalse(new File(app.getCacheDir(), "rsSystemPicCache").exists());

        File bundle = new File(app.getFilesDir(), "jsbundles/1.0.1/3");
        bundle.getParentFile().mkdirs();
        assertTrue(bundle.createNewFile());
        assertTrue(new File(app.getFilesDir(), "other.dat").createNewFile());
        assertEquals("resolve true", host.call("SystemUtilModule", "clearFiles", "[]").toString());
        assertTrue(bundle.exists());
        assertFalse(new File(app.getFilesDir(), "other.dat").exists());
        assertFalse(file.exists());
    }

    @Test
    public void installAppNeedsTheInstallPermissionAndAnIntactApk() throws Exception {
        File apk = new File(app.getExternalFilesDir(null), "game.apk");
        Files.write(apk.toPath(), "not an apk".getBytes(StandardCharsets.UTF_8));
        String args = "[\"file://" + apk + "\", \"" + GAME + "\", \"{\\\"gameId\\\":\\\"1\\\",\\\"mcId\\\":\\\"2\\\",\\\"scId\\\":\\\"3\\\"}\"]";
        assertEquals("reject -3 无安装权限", host.call("SystemUtilModule", "installApp", args).toString());

        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        assertEquals("reject -2 安装包损坏!", host.call("SystemUtilModule", "installApp", args).toString());
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("content", installer.getData().getScheme());
        assertEquals("resolve false", host.call("SystemUtilModule", "isApkCanInstall", "[\"" + apk + "\"]").toString());
    }

    @Test
    public void screenPagesAndDevMenu() {
        host.call("SystemUtilModule", "clearThemeBackground", "[]");
        TestHost.idle(0);
        assertEquals(Color.WHITE, ((ColorDrawable) activity.getWindow().getDecorView().getBackground()).getColor());

        assertEquals("resolve true", host.call("SystemUtilModule", "openPermissionManagerView", "[]").toString());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals("resolve true", host.call("SystemUtilModule", "callHomeKey", "[]").toString());
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertEquals("resolve true", host.call("SystemUtilModule", "isCanOpenCamera", "[]").toString());

        host.call("SystemUtilModule", "showDevOptionDialog", "[]");
        TestHost.idle(0);
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    private void installGame() {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = GAME;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = GAME;
        info.applicationInfo.name = "Game";
        pm.installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = GAME;
        launcher.activityInfo.name = GAME + ".Main";
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(GAME), launcher);
    }
}
