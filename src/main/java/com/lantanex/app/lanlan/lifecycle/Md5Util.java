/*
 * Turns a string, a byte array or the rest of an input stream into a lowercase hexadecimal MD5
 * string. All three entry points end in the byte-array method, which reuses one static digest and
 * one static buffer.
 */
package com.lantanex.app.lanlan.lifecycle;

import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    private static final String TAG = "MD5Util";

    private static MessageDigest digest = null;

    /**
     * Reused across calls and reset by setLength(0), so it is only touched inside the synchronized
     * md5(byte[]).
     */
    private static StringBuilder hexBuffer = new StringBuilder();

    private Md5Util() {
    }

    static {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
        }
    }

    public static String md5(String data) {
        // The string is encoded with the platform default charset before hashing.
        return md5(data.getBytes());
    }

    /**
     * MD5 of everything left in the stream, which is closed afterwards; null when it cannot be read.
     */
    public static String md5(InputStream in) {
        byte[] data = FileUtils.readBytesFromStream(in);
        return data == null ? null : md5(data);
    }

    /**
     * Synchronized because the digest and hexBuffer are shared static state; each call resets both
     * before use.
     */
    public static synchronized String md5(byte[] data) {
        digest.reset();
        digest.update(data);
        byte[] bytes = digest.digest();
        hexBuffer.setLength(0);
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            // Pads single-digit bytes so every byte yields two characters; for example 0x0A gives
            // v = 10, which becomes "0a", and the 16 MD5 bytes give 32 characters.
            if (v < 16) {
                hexBuffer.append('0');
            }
            hexBuffer.append(Integer.toHexString(v));
        }
        return hexBuffer.toString();
    }
}
