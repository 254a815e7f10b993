package app.shuzilm;

import android.util.Log;

import g.a.f.g_2;

/**
 * Fires after the timeout and resolves with an empty string, but only if nothing has resolved yet.
 */
class TimeoutHandler implements g_2<Long> {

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
