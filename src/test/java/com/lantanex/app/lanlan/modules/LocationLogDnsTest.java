package com.lantanex.app.lanlan.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;

import com.lantanex.app.lanlan.TestHost;
import com.lantanex.app.lanlan.lifecycle.Logger;
import com.lantanex.app.libhttpdns.HttpDnsPackage;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LocationLogDnsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private LocationManager locationManager(boolean enabled) {
        LocationManager lm = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(enabled);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, enabled);
        return lm;
    }

    @Test
    public void startLbsSendsTheFixOfTheLocationManager() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = locationManager(true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5);
        fix.setLongitude(114.25);
        fix.setAltitude(30);
        fix.setAccuracy(8);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        TestHost host = TestHost.of(new LBSPackage());
        host.call("LBSModule", "initSystem", "[]");
        assertEquals("resolve 0", host.call("LBSModule", "startLBS", "[60000, true]").toString());
        TestHost.idle(0);
        host.call("LBSModule", "stopLBS", "[]");
        assertEquals("[onLocationNotify {}, onLocationNotify {\"state\":1,\"data\":{\"latitude\":22.5,\"longitude\":114.25,"
                + "\"altitude\":30,\"accuracy\":8,\"nation\":\"\",\"province\":\"\",\"city\":\"\",\"distric\":\"\",\"town\":\"\","
                + "\"village\":\"\",\"street\":\"\",\"streetNo\":\"\",\"address\":\"\"}}]", host.events.toString());
    }

    @Test
    public void locationSwitchedOffGivesErrorStatesAndNoPermissionGivesMinusOne() {
        TestHost host = TestHost.of(new LBSPackage());
        host.call("LBSModule", "initSystem", "[]");
        assertEquals("resolve -1", host.call("LBSModule", "startLBS", "[1000, false]").toString());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locationManager(false);
        assertEquals("resolve 0", host.call("LBSModule", "startLBS", "[1000, false]").toString());
        TestHost.idle(0);
        host.call("LBSModule", "stopLBS", "[]");
        assertEquals("[onLocationNotify {\"state\":4}, onLocationNotify {\"state\":2}]", host.events.toString());
    }

    @Test
    public void loganWritesLinesAndUploadsTheDayToTheServer() throws Exception {
        Logger.init(app);
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setResponseCode(200).setBody("ok"));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        try {
            TestHost host = TestHost.of(new LoganPackage());
            host.call("LoganModule", "w", "[\"entered room 9\", 3]");
            String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
            String url = server.url("/logupload").toString();

            assertEquals("resolve 200", host.call("LoganModule", "updateLog", "[\"" + url + "\", \"" + day + "\", \"union1\"]").toString());
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            assertEquals("POST", request.getMethod());
            assertEquals("union1", request.getHeader("unionId"));
            // the manifest's version and app id
            assertEquals("1.0.0(1)", request.getHeader("appVersion"));
            assertEquals("1", request.getHeader("buildVersion"));
            assertEquals("YOUR_APP_ID", request.getHeader("appId"));
            assertTrue(request.getBody().readUtf8().contains("\t3\tentered room 9\n"));

            assertEquals("resolve -1", host.call("LoganModule", "updateLog", "[\"" + url + "\", \"2001-01-01\", \"union1\"]").toString());
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void httpDnsAnswersForLocalhost() {
        TestHost host = TestHost.of(new HttpDnsPackage());
        assertEquals("resolve \"127.0.0.1\"", host.call("HttpDnsModule", "lookup", "[\"localhost\"]").toString());
        assertEquals("resolve \"\"", host.call("HttpDnsModule", "lookup", "[\"no-such-host.invalid\"]").toString());
    }
}
