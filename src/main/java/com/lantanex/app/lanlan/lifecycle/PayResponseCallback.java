package com.lantanex.app.lanlan.lifecycle;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Hands the pay order response to the PayCallback: the body on HTTP success, otherwise the HTTP
 * code and message, or -1 and the error text when the request failed.
 */
class PayResponseCallback implements Callback {
    final PayClient client;
    final PayClient.PayCallback callback;

    PayResponseCallback(PayClient client, PayClient.PayCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        callback.onFailure(-1, e.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            if (!response.isSuccessful()) {
                callback.onFailure(response.code(), response.message());
                return;
            }
            ResponseBody body = response.body();
            callback.onSuccess(body == null ? "" : body.string());
        } finally {
            response.close();
        }
    }
}
