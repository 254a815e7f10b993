/*
 * Listens for a url to be requeued and sends every request parked under it in the manager's shared
 * static waiting queue back through the manager's download call, in list order.
 */
package app.download;

import java.util.List;

class WaitingQueueRequeuer implements DownloadManager.DownloadTask.DownloadListener {

    final DownloadManager manager;

    WaitingQueueRequeuer(final DownloadManager manager) {
        this.manager = manager;
    }

    /** Moves every request waiting on the given url back into the download queue. */
    @Override
    public void requeueWaiting(final String mainUrl) {
        if (DownloadManager.waitingQueue.containsKey(mainUrl)) {
            final List<WaitingRequest> wts = DownloadManager.waitingQueue.get(mainUrl);
            // The entry is removed before the loop, so a later call with the same url finds
            // nothing to resubmit unless new requests were queued since.
            DownloadManager.waitingQueue.remove(mainUrl);
            for (int i = 0, size = wts.size(); i < size; i++) {
                final WaitingRequest wt = wts.get(i);
                DownloadManager.log("把等待下载队列放回到下载队列 url = " + wt.url + " fileName = " + wt.fileName + " forceUpdate = " + wt.forceUpdate);
                manager.download(wt.url, wt.fileName, Boolean.valueOf(wt.forceUpdate), wt.callback);
            }
        }
    }
}
