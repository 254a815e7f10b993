// Stand-in for the ShanYan (Chuanglan) one-click login SDK, obfuscated as f.i.a: AuthenticationExecuteListener: own-number check result, 2000 = ok with a token.
package f.i.a.e;

public interface c_2 {
    void a(int code, String result);
}
