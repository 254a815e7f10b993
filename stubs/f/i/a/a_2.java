// Stand-in for the ShanYan one-click login SDK's manager (OneKeyLoginManager), under the obfuscated
// name the app calls (f.i.a.a_2: b() = getInstance, a(Context, String, InitListener) = init).
// Init keeps the app id and reports the SDK's success code 1022 on the main thread; an empty app
// id gets the SDK's parameter error 1023.
package f.i.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import shanyan.sdk.core.listener.InitListener;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private String appId;

    public static a_2 b() {
        return INSTANCE;
    }

    public void a(Context context, final String appId, final InitListener listener) {
        final boolean ok = appId != null && !appId.isEmpty();
        if (ok) {
            this.appId = appId;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitResult(ok ? 1022 : 1023, ok ? "init success" : "appId is empty");
            }
        });
    }

    public String getAppId() {
        return appId;
    }
}
