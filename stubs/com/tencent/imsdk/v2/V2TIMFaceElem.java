// Stand-in for Tencent IM SDK V2 (com.tencent.imsdk.v2): face (emoji) element.
package com.tencent.imsdk.v2;

public class V2TIMFaceElem extends V2TIMElem {
    private int index;
    private byte[] data;

    @Override
    int type() {
        return V2TIMMessage.V2TIM_ELEM_TYPE_FACE;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    void setData(byte[] data) {
        this.data = data;
    }
}
