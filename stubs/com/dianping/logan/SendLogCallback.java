// Stand-in for Meituan Logan (com.dianping.logan.SendLogCallback): the result of an upload, the
// server's HTTP status (or -1 when nothing was sent) and its reply body.
package com.dianping.logan;

public interface SendLogCallback {
    void onLogUpload(int statusCode, byte[] data);
}
