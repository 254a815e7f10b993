// Stand-in for Tencent IM SDK V2 (com.tencent.imsdk.v2): callback of a call with a result.
package com.tencent.imsdk.v2;

public interface V2TIMValueCallback<T> {
    void onSuccess(T t);

    void onError(int code, String desc);
}
