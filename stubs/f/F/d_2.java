// Stand-in for the ZM (Zhima / Alipay) identity certification SDK, obfuscated as f.F: ZMCertification.
// The real SDK runs a face check against the certification server for a bizNo. Here the server is an
// in-memory record of bizNos whose check passed: a start answers "not verified" (isPassed false) unless a
// test's own call to pass(bizNo) recorded that person's check. The answer arrives on the main thread.
package f.F;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class d_2 {
    public static final int ERROR_NONE = 0;
    public static final int ERROR_NOT_VERIFIED = 1001;
    public static final int ERROR_PARAMS = 1002;

    private static d_2 instance;
    private static final Set<String> passed = new HashSet<>();

    private e_2 listener;

    public static synchronized d_2 b() {
        if (instance == null) {
            instance = new d_2();
        }
        return instance;
    }

    /** The certification server records a passed face check for bizNo. */
    public static synchronized void pass(String bizNo) {
        passed.add(bizNo);
    }

    /** setZMCertificationListener. */
    public void a(e_2 listener) {
        this.listener = listener;
    }

    /** startCertification(activity, bizNo, merchantId, extParams). */
    public void a(Activity activity, final String bizNo, String merchantId, Map<String, String> extParams) {
        final e_2 target = listener;
        final boolean bad = activity == null || bizNo == null || bizNo.isEmpty();
        final boolean ok;
        synchronized (d_2.class) {
            ok = !bad && passed.contains(bizNo);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target == null) {
                    return;
                }
                if (bad) {
                    target.onFinish(false, false, ERROR_PARAMS);
                } else {
                    target.onFinish(false, ok, ok ? ERROR_NONE : ERROR_NOT_VERIFIED);
                }
            }
        });
    }
}
