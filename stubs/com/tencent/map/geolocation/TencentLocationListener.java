// Stand-in for the Tencent location SDK (com.tencent.map.geolocation.TencentLocationListener):
// fixes with their error code, and provider status changes.
package com.tencent.map.geolocation;

public interface TencentLocationListener {
    int STATUS_DISABLED = 0;
    int STATUS_ENABLED = 1;
    int STATUS_LOCATION_SWITCH_OFF = 5;

    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
