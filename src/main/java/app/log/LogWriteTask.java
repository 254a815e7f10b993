/*
 * When run, appends the builder's text plus the suffix to filePath through LogWriter.appendLog.
 * The builder is read only at run time, so anything appended to it before then is written too.
 */
package app.log;

/* package */ class LogWriteTask implements Runnable {

    /* package */ final StringBuilder builder;
    /* package */ final String suffix;
    /* package */ final String filePath;

    /* package */ LogWriteTask(StringBuilder builder, String suffix, String filePath) {
        this.builder = builder;
        this.suffix = suffix;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        LogWriter.appendLog(builder.toString() + suffix, filePath);
    }
}
