// Stand-in for the ShanYan (Chuanglan) one-click login SDK, obfuscated as f.i.a: OneKeyLoginListener: one-click login result, 1000 = ok with a token.
package f.i.a.e;

public interface g_2 {
    void a(int code, String result);
}
