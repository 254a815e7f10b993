// Stand-in for Tencent IM SDK V2 (com.tencent.imsdk.v2): offline push options carried by a message.
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushInfo {
    String title;
    String desc;
    byte[] ext;
    boolean disablePush;

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExt(byte[] ext) {
        this.ext = ext;
    }

    public byte[] getExt() {
        return ext;
    }

    public void disablePush(boolean disable) {
        this.disablePush = disable;
    }

    public String getTitle() {
        return title;
    }
}
