/*
 * Runnable that dismisses the host's dialog if one was created, ignoring any exception from
 * dismiss.
 */
package app.dialog;

final class DismissDialogTask implements Runnable {

    final DialogHost host;

    DismissDialogTask(DialogHost host) {
        this.host = host;
    }

    @Override
    public final void run() {
        if (host.dialog != null) {
            try {
                host.dialog.dismiss();
            } catch (Exception t) {
            }
        }
    }
}
