// Stand-in for the VVPay SDK's build config (pay.sdk.config.PayConfig): which pay channels are built in.
package pay.sdk.config;

public class PayConfig {
    public static boolean swiftPassEnabled = true;
}
