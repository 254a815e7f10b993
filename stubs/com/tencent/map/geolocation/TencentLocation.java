// Stand-in for the Tencent location SDK (com.tencent.map.geolocation.TencentLocation): a fix from
// Android's LocationManager with the address fields Android's Geocoder gives for it ("" where it
// gives none; the SDK's own reverse geocoding is a Tencent server call).
package com.tencent.map.geolocation;

import android.location.Address;
import android.location.Location;

public class TencentLocation {
    public static final int ERROR_OK = 0;
    public static final int ERROR_UNKNOWN = 404;

    private final Location location;
    private final Address address;

    TencentLocation(Location location, Address address) {
        this.location = location;
        this.address = address;
    }

    public double getLatitude() {
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0 : location.getLongitude();
    }

    public double getAltitude() {
        return location == null ? 0 : location.getAltitude();
    }

    public float getAccuracy() {
        return location == null ? 0 : location.getAccuracy();
    }

    public String getProvider() {
        return location == null || location.getProvider() == null ? "" : location.getProvider();
    }

    public String getNation() {
        return address == null ? "" : text(address.getCountryName());
    }

    public String getProvince() {
        return address == null ? "" : text(address.getAdminArea());
    }

    public String getCity() {
        return address == null ? "" : text(address.getLocality());
    }

    public String getDistrict() {
        return address == null ? "" : text(address.getSubLocality());
    }

    public String getTown() {
        return address == null ? "" : text(address.getSubAdminArea());
    }

    public String getVillage() {
        return "";
    }

    public String getStreet() {
        return address == null ? "" : text(address.getThoroughfare());
    }

    public String getStreetNo() {
        return address == null ? "" : text(address.getSubThoroughfare());
    }

    public String getAddress() {
        return address == null || address.getMaxAddressLineIndex() < 0 ? "" : text(address.getAddressLine(0));
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
