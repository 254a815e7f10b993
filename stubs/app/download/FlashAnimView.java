// Stand-in for the flash animation player's view (app.download.FlashAnimView): a plain View that
// keeps the player's state and fires its events through FlashPlayback; it draws nothing.
package app.download;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

public class FlashAnimView extends View {
    final FlashPlayback playback;

    public FlashAnimView(Context context) {
        super(context);
        playback = new FlashPlayback(context);
    }

    public void setEventCallback(FlashEvents.EventCallback callback) {
        playback.setEventCallback(callback);
    }

    public boolean load(ArrayList<String> files, String dir, int timeoutMs) {
        return playback.load(files, dir, timeoutMs);
    }

    public void play(ArrayList<String> anims, int loopTimes, int fromIndex, int toIndex) {
        playback.play(anims, loopTimes, fromIndex, toIndex);
    }

    public void stop() {
        playback.stop();
    }

    public void release() {
        playback.release();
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

    public void replaceTexture(String anim, int from, int to, String oldTex, String newTex) {
        playback.replaceTexture(anim, from, to, oldTex, newTex);
    }
}
