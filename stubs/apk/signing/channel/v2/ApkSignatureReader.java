// Stand-in for Meituan Walle's ChannelReader, under the name the app uses: reads the channel
// block (id 0x71777777, a JSON object with "channel" and extra values) from the APK Signing
// Block of a v2-signed APK. Returns null when the file, the block or the channel is missing.
package apk.signing.channel.v2;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ApkSignatureReader {

    static final int CHANNEL_BLOCK_ID = 0x71777777;

    public static ApkSignatureInfo read(File apk) {
        try {
            byte[] value = readBlock(apk, CHANNEL_BLOCK_ID);
            if (value == null) {
                return null;
            }
            JSONObject json = new JSONObject(new String(value, StandardCharsets.UTF_8));
            Map<String, String> extra = new HashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!"channel".equals(key)) {
                    extra.put(key, json.getString(key));
                }
            }
            String channel = json.optString("channel", null);
            return channel == null ? null : new ApkSignatureInfo(channel, extra);
        } catch (Exception e) {
            return null;
        }
    }

    /** The value of one id-value pair of the APK Signing Block, or null. */
    static byte[] readBlock(File apk, int id) throws IOException {
        if (apk == null || !apk.isFile()) {
            return null;
        }
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long cdOffset = centralDirectoryOffset(file);
            if (cdOffset < 32) {
                return null;
            }
            ByteBuffer footer = read(file, cdOffset - 24, 24);
            long blockSize = footer.getLong();
            if (footer.getLong() != 0x20676953204b5041L || footer.getLong() != 0x3234206b636f6c42L) {
                return null;
            }
            long start = cdOffset - blockSize - 8;
            if (start < 0 || blockSize > Integer.MAX_VALUE) {
                return null;
            }
            ByteBuffer pairs = read(file, start + 8, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                long length = pairs.getLong();
                int pairId = pairs.getInt();
                int valueLength = (int) length - 4;
                if (valueLength < 0 || valueLength > pairs.remaining()) {
                    return null;
                }
                byte[] value = new byte[valueLength];
                pairs.get(value);
                if (pairId == id) {
                    return value;
                }
            }
            return null;
        }
    }

    static long centralDirectoryOffset(RandomAccessFile file) throws IOException {
        long length = file.length();
        for (long pos = length - 22; pos >= 0 && pos >= length - 22 - 0xffff; pos--) {
            ByteBuffer eocd = read(file, pos, 22);
            if (eocd.getInt(0) == 0x06054b50) {
                return eocd.getInt(16) & 0xffffffffL;
            }
        }
        return -1;
    }

    static ByteBuffer read(RandomAccessFile file, long pos, int size) throws IOException {
        byte[] bytes = new byte[size];
        file.seek(pos);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
