/*
 * Receives an activity result: request code, result code and returned intent.
 */
package com.lantanex.app.lanlan.pay;

import android.content.Intent;

/**
 * Activity Result Handler
 */

public interface ActivityResultHandler {
    void onActivityResult(int requestCode, int resultCode, Intent data);

}
