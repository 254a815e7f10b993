package app.download;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/** Animation zips served by the tests' MockWebServer. */
public final class TestZips {
    private TestZips() {
    }

    /** A zip holding one small file for each name. */
    public static byte[] zipOf(String... names) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : names) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(("frames of " + name).getBytes("UTF-8"));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    public static MockResponse zipResponse(String... names) throws IOException {
        return new MockResponse().setBody(new Buffer().write(zipOf(names)));
    }
}
