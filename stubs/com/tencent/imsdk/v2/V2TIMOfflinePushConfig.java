// Stand-in for Tencent IM SDK V2 (com.tencent.imsdk.v2): the vendor push token registered for offline pushes.
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushConfig {
}
