// Stand-in for the ShanYan (Chuanglan) one-click login SDK, obfuscated as f.i.a: ActionListener: auth page events (type, code, message).
package f.i.a.e;

public interface a_2 {
    void a(int type, int code, String message);
}
