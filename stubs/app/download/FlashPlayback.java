// Stand-in for the flash animation player's engine (shared by app.download.FlashAnimView and
// FlashAnimSurfaceView). It renders nothing: load checks that the named files are in the folder,
// play steps through the frames on a main-thread timer and fires START, MARK (with the animation's
// name as each named animation begins), ONELOOPEND after each pass and STOP after the last pass or
// at the stopAt frame.
package app.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class FlashPlayback implements Runnable {
    /** The player calls of FlashAnimView and FlashAnimSurfaceView, passed on to their FlashPlayback. */
    interface Host {
        FlashPlayback playback();

        default void setEventCallback(FlashEvents.EventCallback callback) {
            playback().setEventCallback(callback);
        }

        default boolean load(ArrayList<String> files, String dir, int timeoutMs) {
            return playback().load(files, dir, timeoutMs);
        }

        default void play(ArrayList<String> anims, int loopTimes, int fromIndex, int toIndex) {
            playback().play(anims, loopTimes, fromIndex, toIndex);
        }

        default void stop() {
            playback().stop();
        }

        default void release() {
            playback().release();
        }

        default void replaceTexture(String anim, int from, int to, String oldTex, String newTex) {
            playback().replaceTexture(anim, from, to, oldTex, newTex);
        }
    }

    /** Time of one frame (30 frames a second). */
    static final int FRAME_MS = 33;
    /** Frames of an animation played to its end (toIndex -1). */
    static final int DEFAULT_FRAMES = 30;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FlashEvents.EventCallback callback;
    final List<String> loaded = new ArrayList<>();
    final List<String[]> replacedTextures = new ArrayList<>();
    int cacheImageMode;
    float[] scaleX, scaleY;
    int stopAt = -1;

    boolean playing;
    private List<String> anims;
    private int loops, loopsDone, from, last, animIndex, frame;

    FlashPlayback(Context context) {
        this.context = context;
    }

    void setEventCallback(FlashEvents.EventCallback callback) {
        this.callback = callback;
    }

    boolean load(List<String> files, String dir, int timeoutMs) {
        loaded.clear();
        if (files == null || files.isEmpty() || dir == null) {
            return false;
        }
        File folder = dir.startsWith("/") ? new File(dir) : new File(DownloadRoot.path(context), dir);
        for (String name : files) {
            if (!exists(folder, name)) {
                return false;
            }
        }
        loaded.addAll(files);
        return true;
    }

    private static boolean exists(File folder, String name) {
        if (name == null) {
            return false;
        }
        if (new File(folder, name).exists()) {
            return true;
        }
        String[] names = folder.list();
        if (names != null) {
            for (String n : names) {
                if (n.startsWith(name + ".")) {
                    return true;
                }
            }
        }
        return false;
    }

    void play(List<String> anims, int loopTimes, int fromIndex, int toIndex) {
        handler.removeCallbacks(this);
        playing = false;
        if (loaded.isEmpty() || anims == null || anims.isEmpty()) {
            return;
        }
        this.anims = new ArrayList<>(anims);
        loops = loopTimes;
        loopsDone = 0;
        from = Math.max(0, fromIndex);
        last = Math.max(from, toIndex >= 0 ? toIndex : DEFAULT_FRAMES - 1);
        animIndex = 0;
        frame = from;
        playing = true;
        fire(FlashEvents.EventType.START, null);
        fire(FlashEvents.EventType.MARK, new FlashEvents.EventData(this.anims.get(0)));
        handler.postDelayed(this, FRAME_MS);
    }

    @Override
    public void run() {
        if (!playing) {
            return;
        }
        if (stopAt >= 0 && frame == stopAt) {
            finish();
            return;
        }
        frame++;
        if (frame > last) {
            animIndex++;
            if (animIndex >= anims.size()) {
                loopsDone++;
                fire(FlashEvents.EventType.ONELOOPEND, null);
                if (loops > 0 && loopsDone >= loops) {
                    finish();
                    return;
                }
                animIndex = 0;
            }
            frame = from;
            fire(FlashEvents.EventType.MARK, new FlashEvents.EventData(anims.get(animIndex)));
        }
        handler.postDelayed(this, FRAME_MS);
    }

    private void finish() {
        playing = false;
        fire(FlashEvents.EventType.STOP, null);
    }

    private void fire(FlashEvents.EventType type, FlashEvents.EventData data) {
        if (callback != null) {
            callback.onEvent(type, data);
        }
    }

    void stop() {
        handler.removeCallbacks(this);
        playing = false;
    }

    void release() {
        stop();
        loaded.clear();
        replacedTextures.clear();
    }

    void replaceTexture(String anim, int from, int to, String oldTex, String newTex) {
        replacedTextures.add(new String[]{anim, String.valueOf(from), String.valueOf(to), oldTex, newTex});
    }

    void setScaleFactors(float[] x, float[] y) {
        scaleX = x;
        scaleY = y;
    }
}
