package com.tormevex.app.client.composeaudio.tool;

import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

    public static boolean isExternalStorageMounted() {
        boolean mounted = false;
        String state = Environment.getExternalStorageState();
        // "mounted" is the value of Environment.MEDIA_MOUNTED.
        if(state.equals("mounted")) {
            mounted = true;
        }
        return mounted;
    }

    /**
     * Deletes any existing file so the stream starts empty. Returns null if the file cannot be
     * created or opened.
     */
    public static BufferedOutputStream createOutputStream(String path) {
        BufferedOutputStream outputStream = null;
        try {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            FileOutputStream fileStream = new FileOutputStream(file);
            outputStream = new BufferedOutputStream(fileStream);
        } catch (Exception e) {
        }
        return outputStream;
    }

    public static void overwriteFile(String path, String content) {
        writeString(path, content, true, false);
    }

    /**
     * Same as createOutputStream, but without buffering. Returns null on any failure.
     */
    public static FileOutputStream createFileOutputStream(String path) {
        FileOutputStream outputStream = null;
        try {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            outputStream = new FileOutputStream(file);
        } catch (Exception e) {
        }
        return outputStream;
    }

    public static boolean fileExists(String path){
        if (PcmUtil.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists();
    }

    private static void createDirectory(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * With recreate set, an existing file is emptied first. append only matters when the file is
     * kept. Write errors are swallowed.
     */
    public static void writeString(String path, String content, boolean recreate, boolean append) {
        File file = new File(path);
        FileOutputStream outputStream = null;
        try {
            if(file.exists()) {
                if(recreate) {
                    file.delete();
                    file.createNewFile();
                }
            } else {
                file.createNewFile();
            }
            outputStream = new FileOutputStream(file, append);
            // getBytes uses the platform default charset.
            outputStream.write(content.getBytes());
            outputStream.close();
        } catch (Exception e) {
            if(outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null if the file is missing or cannot be opened.
     */
    public static FileInputStream openInputStream(String path) {
        FileInputStream inputStream = null;
        try {
            File file = new File(path);
            inputStream = new FileInputStream(file);
        } catch (Exception e) {
        }
        return inputStream;
    }

    /**
     * The target is deleted before the rename. If the source is missing, the old target is still
     * gone.
     */
    public static void renameFile(String sourcePath, String targetPath) {
        if(PcmUtil.isNotEmpty(sourcePath) && PcmUtil.isNotEmpty(targetPath)) {
            File target = new File(targetPath);
            if(target.exists()) {
                target.delete();
            }
            File source = new File(sourcePath);
            if(source.exists()) {
                try {
                    // The boolean result of renameTo is not checked, so a failed rename passes
                    // silently.
                    source.renameTo(new File(targetPath));
                } catch (Exception e) {
                }
            }
        }
    }

    public static void deleteFile(String path) {
        if(PcmUtil.isNotEmpty(path)) {
            File file = new File(path);
            if(file.exists()) {
                try {
                    file.delete();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Copies in 1 KB chunks. Does nothing if the source is missing. Any exception is swallowed.
     */
    public static void copyFile(String sourcePath, String targetPath) {
        try {
            File source = new File(sourcePath);
            File target = new File(targetPath);
            if(source.exists()) {
                if(target.exists()) {
                    target.delete();
                }
                target.createNewFile();
                FileInputStream input = new FileInputStream(sourcePath);
                FileOutputStream output = new FileOutputStream(targetPath);
                byte[] buffer = new byte[1024];
                while(true) {
                    int read = input.read(buffer);
                    if(read == -1) {
                        break;
                    }
                    output.write(buffer, 0, read);
                }
                input.close();
                output.close();
            }
        } catch (Exception e) {
        }
    }
}
