// Stand-in for Tencent IM SDK V2 (com.tencent.imsdk.v2): text element.
package com.tencent.imsdk.v2;

public class V2TIMTextElem extends V2TIMElem {
    private String text;

    @Override
    int type() {
        return V2TIMMessage.V2TIM_ELEM_TYPE_TEXT;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
