/*
 * Runnable that creates the host's dialog on first run, applying the host's cancelable flag, then
 * shows it unless it is already showing.
 */
package app.dialog;

final class ShowDialogTask implements Runnable {

    final DialogHost host;

    ShowDialogTask(DialogHost host) {
        this.host = host;
    }

    @Override
    public final void run() {
        if (host.dialog == null) {
            host.dialog = host.new HostDialog(host.context);
            host.dialog.setCancelable(host.cancelable);
        }
        try {
            if (!host.dialog.isShowing()) {
                host.dialog.show();
            }
        } catch (Exception t) {
        }
    }
}
