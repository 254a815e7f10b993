// Stand-in for Meituan Walle's ChannelWriter, under the name the app uses (not served on Maven Central):
// puts the channel block (id 0x71777777, a JSON object with "channel" and the extra values) into the
// APK Signing Block of a v2-signed APK, moving the central directory and fixing its offset in the
// end-of-central-directory record. An APK with no signing block throws V2SignatureUnsupportedException.
package apk.signing.channel.v2;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class ApkSignatureWriter {

    public static void write(File apk, String channel, Map<String, String> extraInfo)
            throws IOException, V2SignatureUnsupportedException {
        if (!hasSigningBlock(apk)) {
            throw new V2SignatureUnsupportedException("no APK Signing Block in " + apk);
        }
        JSONObject json = new JSONObject();
        try {
            if (extraInfo != null) {
                for (Map.Entry<String, String> e : extraInfo.entrySet()) {
                    json.put(e.getKey(), e.getValue());
                }
            }
            json.put("channel", channel);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
            long cdOffset = ApkSignatureReader.centralDirectoryOffset(file);
            long blockSize = ApkSignatureReader.read(file, cdOffset - 24, 8).getLong();
            long start = cdOffset - blockSize - 8;
            Map<Integer, byte[]> pairs = new LinkedHashMap<>();
            ByteBuffer old = ApkSignatureReader.read(file, start + 8, (int) (blockSize - 24));
            while (old.remaining() >= 12) {
                long length = old.getLong();
                int id = old.getInt();
                byte[] value = new byte[(int) length - 4];
                old.get(value);
                pairs.put(id, value);
            }
            pairs.put(ApkSignatureReader.CHANNEL_BLOCK_ID, json.toString().getBytes(StandardCharsets.UTF_8));

            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (Map.Entry<Integer, byte[]> pair : pairs.entrySet()) {
                body.write(le(4 + pair.getValue().length));
                body.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(pair.getKey()).array());
                body.write(pair.getValue());
            }
            long newSize = body.size() + 24;
            ByteArrayOutputStream block = new ByteArrayOutputStream();
            block.write(le(newSize));
            body.writeTo(block);
            block.write(le(newSize));
            block.write("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));

            byte[] tail = new byte[(int) (file.length() - cdOffset)];
            file.seek(cdOffset);
            file.readFully(tail);
            long newCdOffset = start + block.size();
            ByteBuffer eocd = ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN);
            for (int pos = tail.length - 22; pos >= 0; pos--) {
                if (eocd.getInt(pos) == 0x06054b50) {
                    eocd.putInt(pos + 16, (int) newCdOffset);
                    break;
                }
            }
            file.seek(start);
            file.write(block.toByteArray());
            file.write(tail);
            file.setLength(newCdOffset + tail.length);
        }
    }

    private static boolean hasSigningBlock(File apk) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long cdOffset = ApkSignatureReader.centralDirectoryOffset(file);
            if (cdOffset < 32) {
                return false;
            }
            ByteBuffer footer = ApkSignatureReader.read(file, cdOffset - 16, 16);
            return footer.getLong() == 0x20676953204b5041L && footer.getLong() == 0x3234206b636f6c42L;
        }
    }

    private static byte[] le(long value) {
        return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(value).array();
    }
}
