// Stand-in for Meituan Logan (com.dianping.logan.Logan), a native (clogan) log library: init takes
// the config, w appends "time<TAB>type<TAB>log" lines, unencrypted, to one file a day under the
// config's path. As in Logan, writing before init throws. f() flushes (lines are written at once
// here); s() uploads one day's file by HTTP POST on a worker thread, with Logan's headers, and
// calls back with the server's status and reply (-1 and null when there is no file for that day
// or the server can't be reached).
package com.dianping.logan;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Logan {

    private static LoganConfig sConfig;

    public static void init(LoganConfig config) {
        sConfig = config;
    }

    public static void w(String log, int type) {
        LoganConfig config = sConfig;
        if (config == null) {
            throw new RuntimeException("Please initialize Logan first");
        }
        long now = System.currentTimeMillis();
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(now));
        String line = now + "\t" + type + "\t" + log + "\n";
        synchronized (Logan.class) {
            File dir = new File(config.mPathPath);
            if (!dir.exists() && !dir.mkdirs()) {
                return;
            }
            try (OutputStream out = new FileOutputStream(new File(dir, day), true)) {
                out.write(line.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void f() {
        if (sConfig == null) {
            throw new RuntimeException("Please initialize Logan first");
        }
    }

    public static void s(final String url, final String date, final String appId, final String unionId,
                         final String deviceId, final String buildVersion, final String appVersion,
                         final SendLogCallback callback) {
        final LoganConfig config = sConfig;
        if (config == null) {
            throw new RuntimeException("Please initialize Logan first");
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = -1;
                byte[] reply = null;
                File file = new File(config.mPathPath, date);
                if (file.isFile()) {
                    HttpURLConnection conn = null;
                    try {
                        byte[] body;
                        synchronized (Logan.class) {
                            body = Files.readAllBytes(file.toPath());
                        }
                        conn = (HttpURLConnection) new URL(url).openConnection();
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "binary/octet-stream");
                        conn.setRequestProperty("fileDate", date);
                        conn.setRequestProperty("appId", appId);
                        conn.setRequestProperty("unionId", unionId);
                        conn.setRequestProperty("deviceId", deviceId);
                        conn.setRequestProperty("buildVersion", buildVersion);
                        conn.setRequestProperty("appVersion", appVersion);
                        conn.setRequestProperty("platform", "1");
                        try (OutputStream out = conn.getOutputStream()) {
                            out.write(body);
                        }
                        status = conn.getResponseCode();
                        InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                        if (in != null) {
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            byte[] buf = new byte[4096];
                            for (int n; (n = in.read(buf)) > 0; ) {
                                bytes.write(buf, 0, n);
                            }
                            in.close();
                            reply = bytes.toByteArray();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        status = -1;
                    } finally {
                        if (conn != null) {
                            conn.disconnect();
                        }
                    }
                }
                if (callback != null) {
                    callback.onLogUpload(status, reply);
                }
            }
        }, "logan-send").start();
    }
}
