// Stand-in for the swiftpass (SwiftFintech) pay SDK, obfuscated as g.v.a: the pay request (RequestMsg).
// It keeps the order's fields and hands them to the mini program as launch data.
package g.v.a.b;

import android.content.Intent;

public class c_2 {
    private String tokenId;
    private String appId;
    private String miniProgramId;
    private int miniProgramType;
    private String pathVersion;
    private String isBack;
    private g.v.a.a_2 payType;

    /** setTokenId. */
    public void u(String tokenId) {
        this.tokenId = tokenId;
    }

    /** setAppId. */
    public void b(String appId) {
        this.appId = appId;
    }

    /** setMiniProgramId. */
    public void i(String miniProgramId) {
        this.miniProgramId = miniProgramId;
    }

    /** setMiniProgramType. */
    public void a(int miniProgramType) {
        this.miniProgramType = miniProgramType;
    }

    /** setPathVersion. */
    public void m(String pathVersion) {
        this.pathVersion = pathVersion;
    }

    /** setIsBack. */
    public void g(String isBack) {
        this.isBack = isBack;
    }

    /** setTradeType. */
    public void w(g.v.a.a_2 payType) {
        this.payType = payType;
    }

    public void toIntent(Intent intent) {
        intent.putExtra("payType", payType == null ? null : "SWIFTPASS_XCX");
        intent.putExtra("tokenId", tokenId);
        intent.putExtra("appId", appId);
        intent.putExtra("userName", miniProgramId);
        intent.putExtra("miniProgramType", miniProgramType);
        intent.putExtra("pathVersion", pathVersion);
        intent.putExtra("isBack", isBack);
    }
}
