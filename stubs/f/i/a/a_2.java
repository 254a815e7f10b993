// Stand-in for the ShanYan (Chuanglan) one-click login SDK, obfuscated as f.i.a: OneKeyLoginManager.
// One-click login asks the mobile carrier for a token for the SIM's own number. Here the SIM is the
// device's TelephonyManager: only with a ready SIM of a mainland carrier (operator 460xx) and a known
// line number does the prefetch, the auth page and the own-number check succeed; otherwise each answers
// "not signed in" (1023 / 2023) as the SDK does without a usable SIM. The auth page is kept as state; the
// user's taps on it are clickLogin() and clickCustomView(i). Answers arrive on the main thread.
package f.i.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import f.i.a.e.c_2;
import f.i.a.e.d_2;
import f.i.a.e.g_2;
import f.i.a.e.h_2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

import shanyan.sdk.core.listener.InitListener;

public class a_2 {
    private static a_2 instance;

    private Context context;
    private String appId;
    private f.i.a.f.d_2 portraitConfig;
    private f.i.a.f.d_2 landscapeConfig;
    private f.i.a.e.a_2 actionListener;
    private g_2 loginListener;
    private boolean finishOnLogin;
    private boolean pageShown;

    public static synchronized a_2 b() {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    /** init(context, appId, listener): 1022 when initialised. */
    public void a(Context context, String appId, final InitListener listener) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appId = appId;
        final boolean ok = appId != null && !appId.isEmpty();
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInitResult(ok ? 1022 : 1023, answer(ok ? 0 : -1, ok ? "init ok" : "appId is empty", null));
                }
            }
        });
    }

    /** finishAuthActivity: closes the auth page. */
    public void a() {
        pageShown = false;
        loginListener = null;
    }

    /** setAuthThemeConfig(portrait, landscape). */
    public void a(f.i.a.f.d_2 portrait, f.i.a.f.d_2 landscape) {
        portraitConfig = portrait;
        landscapeConfig = landscape;
    }

    /** setActionListener: auth page events. */
    public void a(f.i.a.e.a_2 listener) {
        actionListener = listener;
    }

    /** getPhoneInfo: prefetches the SIM number; 1022 when the carrier can give one. */
    public void a(final d_2 listener) {
        final String number = simNumber();
        post(new Runnable() {
            @Override
            public void run() {
                if (number != null) {
                    listener.a(1022, answer(0, "prefetch ok", null));
                } else {
                    listener.a(1023, answer(-1, notReady(), null));
                }
            }
        });
    }

    /** openLoginAuth(finishOnLogin, openListener, loginListener): shows the auth page (1000). */
    public void a(final boolean finishOnLogin, final h_2 openListener, final g_2 loginListener) {
        final String number = simNumber();
        post(new Runnable() {
            @Override
            public void run() {
                if (number == null) {
                    openListener.a(1023, answer(-1, notReady(), null));
                    return;
                }
                a_2.this.finishOnLogin = finishOnLogin;
                a_2.this.loginListener = loginListener;
                pageShown = true;
                openListener.a(1000, answer(0, "auth page shown", null));
                if (actionListener != null) {
                    actionListener.a(1, 1, "auth page shown");
                }
            }
        });
    }

    /** startAuthentication: checks the SIM's own number; 2000 with a token when it can. */
    public void a(final c_2 listener) {
        final String number = simNumber();
        post(new Runnable() {
            @Override
            public void run() {
                if (number != null) {
                    listener.a(2000, answer(0, "authentication ok", tokenFor(number)));
                } else {
                    listener.a(2023, answer(-1, notReady(), null));
                }
            }
        });
    }

    public boolean isAuthPageShown() {
        return pageShown;
    }

    /** The user taps the login button on the auth page: 1000 with a token for the SIM's number. */
    public void clickLogin() {
        if (!pageShown || loginListener == null) {
            return;
        }
        g_2 listener = loginListener;
        String number = simNumber();
        if (finishOnLogin) {
            a();
        }
        if (actionListener != null) {
            actionListener.a(2, 1, "login button clicked");
        }
        if (number != null) {
            listener.a(1000, answer(0, "login ok", tokenFor(number)));
        } else {
            listener.a(1023, answer(-1, notReady(), null));
        }
    }

    /** The user taps the index-th custom view of the auth page config. */
    public void clickCustomView(int index) {
        if (!pageShown || portraitConfig == null) {
            return;
        }
        f.i.a.f.d_2.CustomView custom = portraitConfig.customViews.get(index);
        if (custom.finishOnClick) {
            a();
        }
        if (custom.listener != null) {
            View view = custom.view;
            custom.listener.a(view.getContext(), view);
        }
    }

    private String simNumber() {
        if (context == null) {
            return null;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
                return null;
            }
            String operator = tm.getSimOperator();
            if (operator == null || !operator.startsWith("460")) {
                return null;
            }
            String number = tm.getLine1Number();
            return number == null || number.isEmpty() ? null : number;
        } catch (SecurityException e) {
            return null;
        }
    }

    private String notReady() {
        return context == null ? "SDK not initialised" : "no usable SIM for one-click login";
    }

    private String tokenFor(String number) {
        return UUID.nameUUIDFromBytes((appId + ":" + number + ":" + System.nanoTime()).getBytes()).toString();
    }

    private static String answer(int innerCode, String innerDesc, String token) {
        JSONObject json = new JSONObject();
        try {
            json.put("innerCode", innerCode);
            json.put("innerDesc", innerDesc);
            if (token != null) {
                json.put("token", token);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    private void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
