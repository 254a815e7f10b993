// Stand-in for the Tencent location SDK (com.tencent.map.geolocation.TencentLocationManager),
// which locates by cell, Wi-Fi and GPS with Tencent's servers. Here it hands on to Android's
// LocationManager: a request asks the enabled providers for updates and, at each interval (the
// first at once), gives the listener the newest fix (only one newer than the request unless the
// request allows the cache) with ERROR_OK, or ERROR_UNKNOWN when no provider has one. It reports
// provider status as the SDK does: "gps" enabled or disabled, "wifi" STATUS_LOCATION_SWITCH_OFF
// when no provider is on, and returns 1 (no basic conditions) without location permission.
// Coordinates are given as the providers give them (no GCJ-02 shift).
package com.tencent.map.geolocation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TencentLocationManager {
    public static final int COORDINATE_TYPE_GCJ02 = 1;

    private static TencentLocationManager sInstance;

    private final Context context;
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<TencentLocationListener, Request> requests = new HashMap<>();
    private int coordinateType = COORDINATE_TYPE_GCJ02;

    private TencentLocationManager(Context context) {
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TencentLocationManager(context);
        }
        return sInstance;
    }

    public void setCoordinateType(int type) {
        coordinateType = type;
    }

    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return 1;
        }
        removeUpdates(listener);
        Request r = new Request(request, listener);
        requests.put(listener, r);
        r.start();
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        Request r = requests.remove(listener);
        if (r != null) {
            r.stop();
        }
    }

    private final class Request implements Runnable, LocationListener {
        final TencentLocationRequest request;
        final TencentLocationListener listener;
        final long since = System.currentTimeMillis();

        Request(TencentLocationRequest request, TencentLocationListener listener) {
            this.request = request;
            this.listener = listener;
        }

        void start() {
            boolean gps = enabled(LocationManager.GPS_PROVIDER);
            boolean network = enabled(LocationManager.NETWORK_PROVIDER);
            listener.onStatusUpdate("gps", gps ? TencentLocationListener.STATUS_ENABLED
                    : TencentLocationListener.STATUS_DISABLED, gps ? "gps enabled" : "gps disabled");
            if (!gps && !network) {
                listener.onStatusUpdate("wifi", TencentLocationListener.STATUS_LOCATION_SWITCH_OFF,
                        "location switch off");
            }
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (enabled(provider)) {
                    try {
                        locationManager.requestLocationUpdates(provider, Math.max(request.getInterval(), 0), 0f,
                                this, Looper.getMainLooper());
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }
            handler.post(this);
        }

        void stop() {
            handler.removeCallbacks(this);
            locationManager.removeUpdates(this);
        }

        @Override
        public void run() {
            Location best = null;
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (!enabled(provider)) {
                    continue;
                }
                Location location;
                try {
                    location = locationManager.getLastKnownLocation(provider);
                } catch (RuntimeException e) {
                    location = null;
                }
                if (location != null && (request.isAllowCache() || location.getTime() >= since)
                        && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            if (best != null) {
                listener.onLocationChanged(new TencentLocation(best, geocode(best)), TencentLocation.ERROR_OK, "OK");
            } else {
                listener.onLocationChanged(new TencentLocation(null, null), TencentLocation.ERROR_UNKNOWN,
                        "no provider has a fix");
            }
            if (request.getInterval() > 0) {
                handler.postDelayed(this, request.getInterval());
            }
        }

        @Override
        public void onLocationChanged(Location location) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }

    private boolean enabled(String provider) {
        try {
            return locationManager != null && locationManager.isProviderEnabled(provider);
        } catch (RuntimeException e) {
            return false;
        }
    }

    private Address geocode(Location location) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> list = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return list == null || list.isEmpty() ? null : list.get(0);
        } catch (Exception e) {
            return null;
        }
    }
}
