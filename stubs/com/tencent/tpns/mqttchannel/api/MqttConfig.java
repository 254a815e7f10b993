// Stand-in for Tencent TPNS push SDK (com.tencent.tpns.mqttchannel.api): the push channel's keep-alive setting.
package com.tencent.tpns.mqttchannel.api;

import android.content.Context;

public class MqttConfig {
    public static void setKeepAliveInterval(Context context, int seconds) {
        context.getApplicationContext().getSharedPreferences("tpns_standin", Context.MODE_PRIVATE)
                .edit().putInt("keepAlive", seconds).apply();
    }
}
