// Stand-in for the Shuzilm device-id SDK (cn.shuzilm.core.Main), a server service in the original:
// after init with an app key, getQueryID gives this install's query id, made once (random) and kept
// in the app's preferences, to the listener on a worker thread. Before init (or with an empty
// key) getQueryID throws, as there is nothing to ask.
package cn.shuzilm.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class Main {

    private static volatile String sAppKey;

    public static void init(Context context, String appKey) {
        if (appKey == null || appKey.isEmpty()) {
            throw new IllegalArgumentException("empty app key");
        }
        sAppKey = appKey;
    }

    public static void getQueryID(Context context, String channel, String message, int type, final Listener listener) {
        if (sAppKey == null) {
            throw new IllegalStateException("Main.init was not called");
        }
        final Context app = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.handler(loadOrMake(app));
            }
        }, "shuzilm").start();
    }

    private static synchronized String loadOrMake(Context app) {
        SharedPreferences prefs = app.getSharedPreferences("shuzilm_core", Context.MODE_PRIVATE);
        String id = prefs.getString("queryId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("queryId", id).commit();
        }
        return id;
    }
}
