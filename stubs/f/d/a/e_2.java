// Stand-in for an unidentified SDK the app starts at init under the obfuscated name f.d.a.e_2
// (static a(Context)). What it is can't be told from the code, so starting it does nothing.
package f.d.a;

import android.content.Context;

public class e_2 {

    public static void a(Context context) {
    }
}
