package app.download;

/**
 * A download asked for while the same url was already downloading; it is replayed when that
 * download ends.
 */
class WaitingRequest {
    final String url;
    final String fileName;
    final boolean forceUpdate;
    final DownloadManager.DownloadListener callback;

    WaitingRequest(String url, String fileName, boolean forceUpdate, DownloadManager.DownloadListener callback) {
        this.url = url;
        this.fileName = fileName;
        this.forceUpdate = forceUpdate;
        this.callback = callback;
    }
}
