package com.lantanex.app.lanlan.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.provider.Settings;

import com.facebook.react.bridge.JSCallResult;
import com.lantanex.app.lanlan.MainApplication;
import com.lantanex.app.lanlan.TestHost;

import core.navigation.PermissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class SystemModulesTest {
    private MainApplication app;
    private PermissionActivity activity;
    private TestHost host;

    @Before
    public void start() {
        app = (MainApplication) RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        host = new TestHost(app.getReactNativeHost().getReactInstanceManager());
    }

    @Test
    public void permissionChecksFollowTheGrantState() {
        assertEquals("resolve false", host.call("AndroidPermissionUtilsModule", "checkPermission", "[\"android.permission.CAMERA\"]").toString());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertEquals("resolve true", host.call("AndroidPermissionUtilsModule", "checkPermission", "[\"android.permission.CAMERA\"]").toString());
        assertEquals("resolve true", host.call("AndroidPermissionUtilsModule", "checkPermissionApi", "[\"android.permission.CAMERA\"]").toString());
        assertEquals("resolve false", host.call("AndroidPermissionUtilsModule", "checkPermissionApi", "[\"android.permission.READ_CONTACTS\"]").toString());
    }

    @Test
    public void requirePermissionResolvesWithTheUsersAnswer() {
        String[] camera = {Manifest.permission.CAMERA};
        JSCallResult granted = host.js.invoke("AndroidPermissionUtilsModule", "requirePermission", "[\"android.permission.CAMERA\"]");
        TestHost.idle(0);
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(12580, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("resolve true", granted.toString());

        JSCallResult denied = host.js.invoke("AndroidPermissionUtilsModule", "requirePermission", "[\"android.permission.CAMERA\"]");
        TestHost.idle(0);
        activity.onRequestPermissionsResult(12580, camera, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("resolve false", denied.toString());
    }

    @Test
    public void settingsPagesOpenForThisApp() {
        ShadowApplication shadowApp = shadowOf(app);
        host.call("AndroidPermissionUtilsModule", "goToAppSetting", "[]");
        Intent details = shadowApp.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + app.getPackageName(), details.getDataString());
        host.call("AndroidPermissionUtilsModule", "showManageAppSetting", "[]");
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowApp.getNextStartedActivity().getAction());
        host.call("AndroidPermissionUtilsModule", "requestAlertWindowPermission", "[]");
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowApp.getNextStartedActivity().getAction());
        host.call("AndroidUtilsModule", "openSettingPage", "[]");
        assertEquals(Settings.ACTION_APPLICATION_SETTINGS, shadowApp.getNextStartedActivity().getAction());
    }

    @Test
    public void androidUtilsReadsMetaDataWindowAndScansMedia() throws Exception {
        assertEquals("resolve \"YOUR_APP_ID\"", host.call("AndroidUtilsModule", "getAppId", "[]").toString());
        Bundle meta = new Bundle();
        meta.putInt("APP_ID", 1234);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        assertEquals("resolve \"1234\"", host.call("AndroidUtilsModule", "getAppId", "[]").toString());

        JSCallResult height = host.call("AndroidUtilsModule", "getWinHeight", "[]");
        assertTrue(((Number) height.value()).doubleValue() > 0);

        host.call("AndroidUtilsModule", "notificationImg", "[\"/sdcard/a.png\"]");
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals("file:///sdcard/a.png", scan.getDataString());
    }

    @Test
    public void shakeAboveTheThresholdReachesJsUntilRemoved() throws Exception {
        ShadowSensorManager sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        host.call("ShakeModule", "addShakeListener", "[]");
        shake(sensors, accelerometer, 0, 0, 9.8f);
        shake(sensors, accelerometer, 0.5f, 0.5f, 9.8f);   // a small move: under the threshold
        assertTrue(host.events.isEmpty());
        shake(sensors, accelerometer, 60, 60, 9.8f);
        assertEquals("[onShakeListener {\"state\":1}]", host.events.toString());

        host.call("ShakeModule", "removeShakeListener", "[]");
        shake(sensors, accelerometer, 0, 0, 9.8f);
        shake(sensors, accelerometer, 60, 60, 9.8f);
        assertEquals(1, host.events.size());
    }

    private static void shake(ShadowSensorManager sensors, Sensor sensor, float x, float y, float z) throws InterruptedException {
        Thread.sleep(120);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{x, y, z}).build());
    }
}
