/*
 * Wraps the Tencent MSDK DNS library in a process-wide singleton that is made lazily. getInstance
 * creates it under a class lock on first use, and the constructor initializes the library once
 * with fixed settings, using only the first caller's context. resolveHost asks the library for a
 * host's addresses and returns an IP string or an empty one.
 */
package com.lantanex.app.libhttpdns;

import android.content.Context;

import com.tencent.msdk.dns.MSDKDnsResolver;

public class HttpDnsResolver {

    private static HttpDnsResolver instance = null;

    public static HttpDnsResolver getInstance(Context context) {
        if (instance == null) {
            synchronized (HttpDnsResolver.class) {
                if (instance == null) {
                    instance = new HttpDnsResolver(context);
                }
            }
        }
        return instance;
    }

    private HttpDnsResolver(Context context) {
        init(context);
    }

    private void init(Context context) {
        try {
            String appid = "YOUR_APP_ID";
            String token = "YOUR_TOKEN";
            String oppenId = "YOUR_OPEN_ID";
            String dnsIp = "119.29.29.99";
            boolean debug = false;
            int netType = 1000;
            String aesKey = "Https";
            String userID = "YOUR_USER_ID";
            MSDKDnsResolver.getInstance().init(context, appid, token, oppenId, dnsIp, debug, netType, aesKey, userID);
            MSDKDnsResolver.getInstance().WGSetDnsOpenId("NULL");
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public String resolveHost(String url) {
        String ip = "";
        String address = MSDKDnsResolver.getInstance().getAddrByName(url);
        if (null != address) {
            String[] ipAddress = address.split(";");
            if (2 == ipAddress.length) {
                if (!"0".equals(ipAddress[0])) {
                    ip = ipAddress[0];
                }
            }
        }
        return ip;
    }

}
