// Stand-in for the ShanYan one-click login SDK (shanyan.sdk.core.listener.InitListener): the init result.
package shanyan.sdk.core.listener;

public interface InitListener {
    void onInitResult(int code, String result);
}
