// Stand-in for the ShanYan (Chuanglan) one-click login SDK: the init result listener, named plainly
// (shanyan.sdk.core.listener.InitListener) where the rest of the SDK is obfuscated as f.i.a.
package shanyan.sdk.core.listener;

public interface InitListener {
    void onInitResult(int code, String result);
}
