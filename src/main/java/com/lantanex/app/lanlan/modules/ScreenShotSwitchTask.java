/*
 * Runnable that toggles FLAG_SECURE on the window of the module's current activity. When enable is
 * true it clears the flag so screenshots are allowed, and when it is false it sets the flag so the
 * window cannot be captured.
 */
package com.lantanex.app.lanlan.modules;

import android.util.Log;
import android.view.WindowManager;

class ScreenShotSwitchTask implements Runnable {
    final ConfModule module;
    final boolean enable;

    ScreenShotSwitchTask(ConfModule module, boolean enable) {
        this.module = module;
        this.enable = enable;
    }

    @Override
    public void run() {
        try{
            if(enable){
                this.module.getCurrentActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            } else {
                this.module.getCurrentActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);
            }

        }catch (Exception ex){
            // Failures such as having no current activity are logged and dropped, and the flag is
            // then left unchanged.
            Log.i("ConfModule","canScreenShotSwitch  error:"+ex.toString());
            ex.printStackTrace();
        }
    }
}
