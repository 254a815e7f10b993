// Stand-in for Tencent TRTC SDK (com.tencent.trtc.TRTCStatistics): the statistics type handed to
// TRTCCloudListener.onStatistics (the stand-in never sends statistics).
package com.tencent.trtc;

public class TRTCStatistics {
}
