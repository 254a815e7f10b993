// Stand-in for the flash animation player's view (app.download.FlashAnimView): a plain View that
// keeps the player's state and fires its events through FlashPlayback; it draws nothing.
package app.download;

import android.content.Context;
import android.view.View;

public class FlashAnimView extends View implements FlashPlayback.Host {
    final FlashPlayback playback;

    public FlashAnimView(Context context) {
        super(context);
        playback = new FlashPlayback(context);
    }

    public FlashPlayback playback() {
        return playback;
    }

    public void stopAt(int index) {
        playback.stopAt = index;
    }

    public void setCacheImageMode(int mode) {
        playback.cacheImageMode = mode;
    }

    public void setScaleFactors(float[] x, float[] y) {
        playback.setScaleFactors(x, y);
    }
}
