/*
 * Process-wide singleton that, once a listener is set, registers a receiver on the application
 * context for screen-on, screen-off and user-present broadcasts. Screen-on and user-present both
 * go to the listener's onScreenOn, and screen-off goes to onScreenOff.
 */
package com.lantanex.app.lanlan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class ScreenReceiverManager {

    public final static String TAG = "ScreenBroadcastReceiver";
    private Context  context;
    private ScreenReceiver receiver;


    private static ScreenReceiverManager instance;

    /**
     * Created lazily on the first call. The context passed in any later call is ignored.
     */
    public static ScreenReceiverManager getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenReceiverManager(context);
        }
        return instance;
    }

    private ScreenReceiverManager(Context context) {
        // Keeps the application context rather than the caller's, so the singleton holds no
        // activity.
        this.context =context.getApplicationContext();
        receiver=new ScreenReceiver();
    }

    private  ScreenStateListener listener;

    /**
     * Only the first non-null listener is accepted, and setting it registers the receiver. Later
     * calls change nothing, so the receiver is registered at most once.
     */
    public void setListener(ScreenStateListener listener) {
        if (this.listener==null){
            this.listener = listener;
            registerReceiver();
        }
    }



    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);

        context.registerReceiver(receiver, filter);
    }


    private class ScreenReceiver extends BroadcastReceiver {
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            Log.e(TAG, "===>>onReceive : " +action);
            // An unlock broadcast counts as screen-on. A screen-on followed by an unlock therefore
            // calls onScreenOn twice.
            if (Intent.ACTION_SCREEN_ON.equals(action)||Intent.ACTION_USER_PRESENT.equals(action)) {

                listener.onScreenOn();

            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {

                listener.onScreenOff();
            }
        }
    }

    interface ScreenStateListener {
        void onScreenOn();
        void onScreenOff();
    }

}
