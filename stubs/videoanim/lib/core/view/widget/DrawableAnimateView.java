// Stand-in for the video animation view (videoanim.lib.core.view.widget.DrawableAnimateView,
// vendor unknown). It decodes and draws nothing: after the props are applied it "plays" the url
// for loopTimes passes of LOOP_MS each (endless when loopTimes <= 0) on a main-thread timer and
// sends the view events onPrepare, onStart and onEnd; a local file that is missing sends onError;
// a new url or release() while playing sends onCancel.
package videoanim.lib.core.view.widget;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.io.File;

public class DrawableAnimateView extends View implements Runnable {
    /** Length of one pass of the animation. */
    static final int LOOP_MS = 1000;

    private final ThemedReactContext context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String fileUrl;
    private String playingUrl;
    private int loopTimes = 1;
    private int loopsDone;
    private boolean playing;

    public DrawableAnimateView(ThemedReactContext context) {
        super(context);
        this.context = context;
    }

    public void setLoopTimes(int loopTimes) {
        this.loopTimes = loopTimes;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void onPropsUpdated() {
        if (TextUtils.equals(fileUrl, playingUrl)) {
            return;
        }
        cancel();
        playingUrl = fileUrl;
        if (TextUtils.isEmpty(fileUrl)) {
            return;
        }
        String path = fileUrl.startsWith("file://") ? fileUrl.substring("file://".length()) : fileUrl;
        if (path.startsWith("/") && !new File(path).isFile()) {
            WritableMap error = Arguments.createMap();
            error.putString("error", "file not found: " + path);
            send("onError", error);
            return;
        }
        send("onPrepare", null);
        playing = true;
        loopsDone = 0;
        send("onStart", null);
        handler.postDelayed(this, LOOP_MS);
    }

    @Override
    public void run() {
        if (!playing) {
            return;
        }
        loopsDone++;
        if (loopTimes > 0 && loopsDone >= loopTimes) {
            playing = false;
            send("onEnd", null);
            return;
        }
        handler.postDelayed(this, LOOP_MS);
    }

    private void cancel() {
        handler.removeCallbacks(this);
        if (playing) {
            playing = false;
            send("onCancel", null);
        }
    }

    public void release() {
        cancel();
        playingUrl = null;
    }

    private void send(String name, WritableMap data) {
        context.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), name, data);
    }
}
