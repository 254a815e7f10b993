// Stand-in for Meituan Logan (com.dianping.logan.Logan), a native (clogan) log library: init takes
// the config, w appends "time<TAB>type<TAB>log" lines, unencrypted, to one file a day under the
// config's path. As in Logan, writing before init throws.
package com.dianping.logan;

import java.io.File;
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
}
