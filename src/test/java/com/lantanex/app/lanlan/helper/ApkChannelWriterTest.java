package com.lantanex.app.lanlan.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lantanex.app.lanlan.lifecycle.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import apk.signing.channel.v2.ApkSignatureReader;

@RunWith(RobolectricTestRunner.class)
public class ApkChannelWriterTest {
    @Test
    public void aV2SignedApkGetsTheChannelInItsSigningBlockAndStaysAValidZip() throws Exception {
        Logger.init(RuntimeEnvironment.getApplication());
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "app.apk");
        Files.write(apk.toPath(), v2SignedZip());

        assertTrue(ApkChannelWriter.writeSignedChannel(apk, "serial7", "device9"));

        String channel = ApkSignatureReader.read(apk).getChannel();
        assertTrue(channel, channel.startsWith("serial7device9;sign="));
        try (ZipFile zip = new ZipFile(apk)) {
            assertNotNull(zip.getEntry("classes.dex"));
            assertEquals(1, zip.size());
        }
    }

    /** A one-entry zip with an APK Signing Block (one dummy v2 pair) before its central directory. */
    private static byte[] v2SignedZip() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write("dex".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        byte[] plain = bytes.toByteArray();
        int eocd = plain.length - 22;
        ByteBuffer in = ByteBuffer.wrap(plain).order(ByteOrder.LITTLE_ENDIAN);
        int cd = in.getInt(eocd + 16);
        byte[] value = new byte[16];
        ByteBuffer block = ByteBuffer.allocate(8 + 12 + value.length + 24).order(ByteOrder.LITTLE_ENDIAN);
        long size = 12 + value.length + 24;
        block.putLong(size).putLong(4 + value.length).putInt(0x7109871a).put(value).putLong(size)
                .put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        ByteBuffer out = ByteBuffer.allocate(plain.length + block.capacity()).order(ByteOrder.LITTLE_ENDIAN);
        out.put(plain, 0, cd).put(block.array()).put(plain, cd, plain.length - cd);
        out.putInt(block.capacity() + eocd + 16, cd + block.capacity());
        return out.array();
    }
}
