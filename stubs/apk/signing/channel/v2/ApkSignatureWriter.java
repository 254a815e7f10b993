// Stand-in for Meituan Walle's ChannelWriter, under the name the app uses. Minimal here (the
// system-modules issue owns the working writer): an APK without a v2 signing block gets
// V2SignatureUnsupportedException, as in Walle; writing into a signing block is not done here
// and fails with an IOException.
package apk.signing.channel.v2;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class ApkSignatureWriter {

    public static void write(File apk, String channel, Map<String, String> extraInfo)
            throws IOException, V2SignatureUnsupportedException {
        if (ApkSignatureReader.readBlock(apk, 0x7109871a) == null) {
            throw new V2SignatureUnsupportedException("no APK Signature Scheme v2 block in " + apk);
        }
        throw new IOException("writing a channel block is not supported by this stand-in");
    }
}
