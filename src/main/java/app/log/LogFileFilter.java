/*
 * Accepts files whose lower-cased name starts with "log" and ends with ".txt", so "Log_1.TXT"
 * passes and "app.log" does not.
 */
package app.log;

import java.io.File;
import java.io.FileFilter;

class LogFileFilter implements FileFilter {
    final LogWriter.LogCallback listener;

    LogFileFilter(LogWriter.LogCallback listener) {
        this.listener = listener;
    }

    @Override
    public boolean accept(File file) {
        String filename = file.getName().toLowerCase();
        return filename.startsWith("log") && filename.endsWith(".txt");
    }
}
