/*
 * Static helpers for log files: create a file along with its parent directories, delete a file or
 * a directory tree from the bottom up, and append text to a file. Creation and deletion are static
 * synchronized, so they lock the class and never overlap each other; appending takes no lock.
 */
package app.log;

import android.text.TextUtils;

import java.io.File;
import java.io.FileWriter;

public class FileUtils {

    /**
     * 创建文件
     * 注意：如果文件存在，则直接返回文件
     *
     * @param filePath 文件路径
     * @return File
     */
    public static synchronized File createFile(String filePath) {
        // A null or empty path gives null, and so does every failure below, so callers must check
        // for null.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        File file = new File(filePath);
        // An existing regular file is returned unchanged; if a directory sits at this path,
        // createNewFile returns false and the result is null.
        if (file.isFile()) {
            return file;
        } else {
            File filePaths = file.getParentFile();
            // A path with no parent, such as a bare file name, skips creation and returns null;
            // mkdirs runs only when the parent is missing.
            if (filePaths != null && (filePaths.isDirectory() || filePaths.mkdirs())) {
                try {
                    // createNewFile returns false if the file appeared since the isFile check,
                    // which also ends in null.
                    if (file.createNewFile()) {
                        return file;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 删除文件或者目录
     *
     * @param fileOrDirectory 文件/目录
     */
    public static synchronized boolean deleteRecursively(File fileOrDirectory) {
        // Null counts as already deleted.
        if (fileOrDirectory == null) {
            return true;
        }
        if (fileOrDirectory.isDirectory()) {
            // listFiles gives null on an I/O error; then only the directory itself is deleted, and
            // that fails if it still has entries.
            File[] children = fileOrDirectory.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Stops at the first child that can't be removed and leaves its remaining
                    // siblings in place.
                    if (!deleteRecursively(child)) {
                        return false;
                    }
                }
            }
        }
        return !fileOrDirectory.exists() || fileOrDirectory.delete();
    }

    /**
     * 添加内容到文件(追加)
     *
     * @param content  内容
     * @param filePath 文件路径
     */
    public static void appendToFile(String content, String filePath) {
        FileWriter writer = null;
        try {
            // The true flag opens in append mode; a missing file is created, but missing parent
            // directories are not.
            writer = new FileWriter(filePath, true);
            writer.write(content);
            writer.flush();
        } catch (Throwable e) {
            // Errors are printed, not thrown, so the caller gets no signal that the write failed.
            e.printStackTrace();
        } finally {
            try {
                if (writer != null)
                    writer.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
