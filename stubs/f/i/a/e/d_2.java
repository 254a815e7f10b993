// Stand-in for the ShanYan (Chuanglan) one-click login SDK, obfuscated as f.i.a: GetPhoneInfoListener: number prefetch result, 1022 = ok.
package f.i.a.e;

public interface d_2 {
    void a(int code, String result);
}
