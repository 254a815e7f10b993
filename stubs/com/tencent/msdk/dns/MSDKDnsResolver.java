// Stand-in for Tencent HTTPDNS (com.tencent.msdk.dns.MSDKDnsResolver), which asks Tencent's DNS
// servers over HTTP: here the lookup is handed on to Java's resolver. getAddrByName answers in the
// SDK's "v4;v6" form, "0" for a family with no address ("0;0" when the name does not resolve).
package com.tencent.msdk.dns;

import android.content.Context;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class MSDKDnsResolver {

    private static final MSDKDnsResolver INSTANCE = new MSDKDnsResolver();
    private String appId;
    private String openId;

    public static MSDKDnsResolver getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String token, String openId, String dnsIp,
                     boolean debug, int timeout, String channel, String userId) {
        this.appId = appId;
        this.openId = openId;
    }

    public void WGSetDnsOpenId(String openId) {
        this.openId = openId;
    }

    public String getAddrByName(String domain) {
        String v4 = "0";
        String v6 = "0";
        try {
            for (InetAddress address : InetAddress.getAllByName(domain)) {
                if (address instanceof Inet4Address && "0".equals(v4)) {
                    v4 = address.getHostAddress();
                } else if (address instanceof Inet6Address && "0".equals(v6)) {
                    v6 = address.getHostAddress();
                }
            }
        } catch (UnknownHostException | SecurityException e) {
            // no address: "0;0"
        }
        return v4 + ";" + v6;
    }
}
