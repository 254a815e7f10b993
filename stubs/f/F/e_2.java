// Stand-in for the ZM (Zhima / Alipay) identity certification SDK, obfuscated as f.F: the result listener
// (ZMCertificationListener).
package f.F;

public interface e_2 {
    void onFinish(boolean isCanceled, boolean isPassed, int errorCode);
}
