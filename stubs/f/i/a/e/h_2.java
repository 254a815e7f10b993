// Stand-in for the ShanYan (Chuanglan) one-click login SDK, obfuscated as f.i.a: OpenLoginAuthListener: auth page open result, 1000 = shown.
package f.i.a.e;

public interface h_2 {
    void a(int code, String result);
}
