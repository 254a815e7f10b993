package com.lantanex.app.lanlan.lifecycle;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the app. init(Context) must run before copyAsset, which reads the app's assets.
 */
public class FileUtils {

    private static final String DEFAULT_CHARSET = "UTF-8";

    private static Context appContext;

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
    }

    public static boolean isExternalStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Deletes a file, or a directory with everything in it. True when nothing is left.
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        boolean ok = true;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    ok &= delete(child);
                }
            }
        }
        return file.delete() && ok;
    }

    public static void deleteFile(File file) {
        delete(file);
    }

    public static void deleteByPath(String path) {
        if (path != null) {
            delete(new File(path));
        }
    }

    public static InputStream openInputStream(File file) throws IOException {
        return new FileInputStream(file);
    }

    /**
     * Reads all bytes of the stream and closes it; null when reading fails.
     */
    public static byte[] readBytesFromStream(InputStream in) {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * The file's bytes; null when it is missing or cannot be read.
     */
    public static byte[] readBytes(File file) {
        try {
            return readBytesFromStream(openInputStream(file));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] readBytesFromPath(String path) {
        return path == null ? null : readBytes(new File(path));
    }

    public static String read(File file, String charset) throws IOException {
        byte[] bytes = readBytes(file);
        if (bytes == null) {
            throw new IOException("cannot read " + file);
        }
        return new String(bytes, charset);
    }

    public static String read(File file) throws IOException {
        return read(file, DEFAULT_CHARSET);
    }

    public static String readText(File file, String charset) throws IOException {
        return read(file, charset);
    }

    public static String readFileToString(File file) throws IOException {
        return read(file, DEFAULT_CHARSET);
    }

    public static void writeBytes(File file, byte[] data, boolean append) throws IOException {
        OutputStream out = new FileOutputStream(file, append);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    public static void write(File file, String text, boolean append) throws IOException {
        writeBytes(file, text.getBytes(DEFAULT_CHARSET), append);
    }

    /**
     * Like write, but reports failure by returning false instead of throwing.
     */
    public static boolean writeText(File file, String text, boolean append) {
        try {
            write(file, text, append);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies the asset at assetPath to target, replacing it.
     */
    public static void copyAsset(String assetPath, File target) throws IOException {
        InputStream in = appContext.getAssets().open(assetPath);
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
