// Stand-in for the Tencent location SDK (com.tencent.map.geolocation.TencentLocationRequest):
// the interval, cache and detail level of a location request.
package com.tencent.map.geolocation;

public class TencentLocationRequest {
    public static final int REQUEST_LEVEL_ADMIN_AREA = 3;

    private long interval = 10000;
    private boolean allowCache = true;
    private int requestLevel = REQUEST_LEVEL_ADMIN_AREA;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public TencentLocationRequest setAllowCache(boolean allowCache) {
        this.allowCache = allowCache;
        return this;
    }

    public TencentLocationRequest setRequestLevel(int level) {
        this.requestLevel = level;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public boolean isAllowCache() {
        return allowCache;
    }
}
