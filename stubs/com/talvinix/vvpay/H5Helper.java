// Stand-in for the VVPay SDK (com.talvinix.vvpay.H5Helper): the pay server's API, pay page and referer URLs.
package com.talvinix.vvpay;

public class H5Helper {
    private static String h5Referer;
    private static String h5PayUrl;

    public static void setApiUrl(String url) {
    }

    public static void setH5Referer(String referer) {
        h5Referer = referer;
    }

    public static void setH5PayUrl(String url) {
        h5PayUrl = url;
    }

    public static String getH5PayReferer() {
        return h5Referer;
    }

    public static String getPayPageUrl() {
        return h5PayUrl;
    }
}
