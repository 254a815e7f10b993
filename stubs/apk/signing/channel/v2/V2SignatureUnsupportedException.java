// Stand-in for Meituan Walle's SignatureNotFoundException, under the name the app uses: the APK
// has no v2 signing block to hold a channel.
package apk.signing.channel.v2;

public class V2SignatureUnsupportedException extends Exception {
    public V2SignatureUnsupportedException(String message) {
        super(message);
    }
}
