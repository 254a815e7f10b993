// Stand-in for the Shumei device-fingerprint SDK (com.ishumei.smantifraud.SmAntiFraud), a server
// service in the original: create() gives this install its device id, made once (random) and kept
// in the app's preferences, and hands it to the option's callback on a worker thread, as the SDK
// hands over the id its server returns. Without an organization it calls onError.
// The option's setters keep the app's obfuscated names: g = organization, b = channel,
// a = the callback.
package com.ishumei.smantifraud;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class SmAntiFraud {

    public static final int SMID_ERROR_NO_ORGANIZATION = -1;

    public interface IServerSmidCallback {
        void onSuccess(String deviceId);

        void onError(int code);
    }

    public static class SmOption {
        private String organization;
        private String channel;
        private IServerSmidCallback callback;

        public void g(String organization) {
            this.organization = organization;
        }

        public void b(String channel) {
            this.channel = channel;
        }

        public void a(IServerSmidCallback callback) {
            this.callback = callback;
        }
    }

    private static volatile String sDeviceId;

    public static void create(Context context, final SmOption option) {
        final Context app = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                IServerSmidCallback callback = option.callback;
                if (option.organization == null || option.organization.isEmpty()) {
                    if (callback != null) {
                        callback.onError(SMID_ERROR_NO_ORGANIZATION);
                    }
                    return;
                }
                String id = loadOrMake(app);
                if (callback != null) {
                    callback.onSuccess(id);
                }
            }
        }, "smantifraud").start();
    }

    /** The device id, or null before create() has made it known. */
    public static String getDeviceId() {
        return sDeviceId;
    }

    private static synchronized String loadOrMake(Context app) {
        SharedPreferences prefs = app.getSharedPreferences("smantifraud", Context.MODE_PRIVATE);
        String id = prefs.getString("smid", null);
        if (id == null) {
            id = "sm" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("smid", id).commit();
        }
        sDeviceId = id;
        return id;
    }
}
