// Stand-in for Meituan Walle's ChannelInfo, under the name the app uses (apk.signing.channel.v2):
// the channel and extra values kept in an APK's signing block.
package apk.signing.channel.v2;

import java.util.Map;

public class ApkSignatureInfo {
    private final String channel;

    public ApkSignatureInfo(String channel, Map<String, String> extraInfo) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
