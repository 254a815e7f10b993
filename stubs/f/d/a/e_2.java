// Stand-in for an unidentified SDK the app starts at init under the obfuscated name f.d.a.e_2
// (static a(Context)). What it is can't be told from the code, so this only records that it was
// started, with the application context.
package f.d.a;

import android.content.Context;

public class e_2 {

    private static Context sContext;

    public static void a(Context context) {
        sContext = context.getApplicationContext();
    }

    public static boolean isStarted() {
        return sContext != null;
    }
}
