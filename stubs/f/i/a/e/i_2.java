// Stand-in for the ShanYan (Chuanglan) one-click login SDK, obfuscated as f.i.a: ShanYanCustomInterface: click on a custom view added to the auth page.
package f.i.a.e;

public interface i_2 {
    void a(android.content.Context context, android.view.View view);
}
