/*
 * Reports whether a queued audio job succeeded, once that job finishes.
 */
package com.lantanex.app.lanlan.audio;

public interface ComposeCallback {

    void onComplete(boolean success);

}
