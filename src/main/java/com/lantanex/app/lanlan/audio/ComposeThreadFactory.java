/*
 * Gives every thread it creates the same fixed name, for Mp3Encoder's executor.
 */
package com.lantanex.app.lanlan.audio;

import java.util.concurrent.ThreadFactory;

class ComposeThreadFactory implements ThreadFactory {

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "ComposeAduioThread");
    }

}
