// Stand-in for Umeng common SDK (com.umeng.commonsdk.listener.OnGetOaidListener): receives the OAID.
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
