// Stand-in for Tencent IM SDK V2 (com.tencent.imsdk.v2): a message element; a message's elements form a chain from its first one.
package com.tencent.imsdk.v2;

public class V2TIMElem {
    private V2TIMElem nextElem;

    int type() {
        return V2TIMMessage.V2TIM_ELEM_TYPE_NONE;
    }

    /** Adds an element at the end of the chain this element belongs to. */
    public void appendElem(V2TIMElem elem) {
        V2TIMElem last = this;
        while (last.nextElem != null) {
            last = last.nextElem;
        }
        last.nextElem = elem;
    }

    public V2TIMElem getNextElem() {
        return nextElem;
    }

    public static class V2ProgressInfo {
        private final long currentSize;
        private final long totalSize;

        V2ProgressInfo(long currentSize, long totalSize) {
            this.currentSize = currentSize;
            this.totalSize = totalSize;
        }
    }
}
