/*
 * Timer callback that resolves the shared promise with an empty string if the SDK has not answered
 * yet, and logs the timeout.
 */
package app.shuzilm;

import android.util.Log;

import io.reactivex.functions.Consumer;

class TimeoutHandler implements Consumer<Long> {

    final ShuzilmManager.SingleResolver callback;

    TimeoutHandler(ShuzilmManager.SingleResolver callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Long aLong) {
        if (callback.resolveOnce("")) {
            Log.e("ShuzilmManager", "timerOut");
        }
    }

}
