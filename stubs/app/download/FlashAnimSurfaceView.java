// Stand-in for the flash animation player's surface view (app.download.FlashAnimSurfaceView): a
// SurfaceView holding the player's settings as fields and setters, with the same player as
// FlashAnimView (FlashPlayback); it draws nothing.
package app.download;

import android.content.Context;
import android.view.SurfaceView;

import java.util.ArrayList;

public class FlashAnimSurfaceView extends SurfaceView implements FlashPlayback.Host {
    final FlashPlayback playback;
    public ArrayList<String> flashNames = new ArrayList<>();
    public ArrayList<String> animNames = new ArrayList<>();
    public String flashDir = "flashAnims";
    public int timeoutMs = 750, loopTimes = 1, fromIndex = 0, toIndex = -1;

    public FlashAnimSurfaceView(Context context) {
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

    public void setAnimName(ArrayList<String> animNames) {
        this.animNames = animNames;
    }

    public void setFlashName(ArrayList<String> flashNames) {
        this.flashNames = flashNames;
    }

    public void setFlashDir(String flashDir) {
        this.flashDir = flashDir;
    }

    public void setFromIndex(int fromIndex) {
        this.fromIndex = fromIndex;
    }

    public void setLoopTimes(int loopTimes) {
        this.loopTimes = loopTimes;
    }

    public void setToIndex(int toIndex) {
        this.toIndex = toIndex;
    }
}
