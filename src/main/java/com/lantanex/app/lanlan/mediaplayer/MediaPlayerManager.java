/*
 * Exposes the native video view to React Native as the component RCTMediaPlayer. React calls
 * createViewInstance for each mounted component, then calls the @ReactProp setters as JS props
 * change. Each setter forwards to the MediaPlayerView, which owns all playback state. The src prop
 * is filtered first: it needs a non-empty uri with one of the accepted schemes. Event names come
 * from VideoEventEmitter, so JS handlers such as onVideoProgress are wired by name, and
 * onDropViewInstance releases the player when the component unmounts.
 */
package com.lantanex.app.lanlan.mediaplayer;

import android.text.TextUtils;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class MediaPlayerManager extends ViewGroupManager<MediaPlayerView> {

    public MediaPlayerManager(ReactApplicationContext reactContext) {
    }

    /**
     * Reads uri, videoWidth and videoHeight from the src map, and a missing size becomes 0. Equal
     * sizes, including 0 and 0, leave ResizableVideoView on default measuring. A null map, an
     * empty uri or a rejected scheme returns without touching the view, so the current source
     * keeps playing.
     */
    @ReactProp(name = PROP_SRC)
    public void setSrc(final MediaPlayerView videoView, @Nullable ReadableMap src) {
        if (src == null) {
            return;
        }
        int videoWidth = 0;
        int videoHeight = 0;

        String uriString = src.hasKey(PROP_SRC_URI) ? src.getString(PROP_SRC_URI) : null;
        videoWidth = src.hasKey(PROP_VIDEOWIDTH) ? src.getInt(PROP_VIDEOWIDTH) : 0;
        videoHeight = src.hasKey(PROP_VIDEOHEIGHT) ? src.getInt(PROP_VIDEOHEIGHT) : 0;

        if (TextUtils.isEmpty(uriString)) {
            return;
        }
        if (!startsWithValidScheme(uriString)) {
            return;
        }
        videoView.setVideoSource(uriString, videoWidth, videoHeight);
    }

    private boolean startsWithValidScheme(String uriString) {
        return uriString.startsWith("http://")
                || uriString.startsWith("https://")
                || uriString.startsWith("content://")
                || uriString.startsWith("file://")
                || uriString.startsWith("asset://");
    }

    /**
     * Maps each event name to itself as its registrationName, e.g. onVideoEnd becomes
     * {registrationName: onVideoEnd}, which is the JS prop React calls for that event.
     */
    @Override
    @Nullable
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        MapBuilder.Builder builder = MapBuilder.builder();
        for (String event : VideoEventEmitter.EVENT_NAMES) {
            builder.put(event, MapBuilder.of("registrationName", event));
        }
        return builder.build();
    }

    @ReactProp(name = PROP_RESIZE_MODE)
    public void setResizeMode(final MediaPlayerView videoView, final String resizeModeOrdinalString) {
        videoView.setResizeMode(resizeModeOrdinalString);
    }

    @ReactProp(name = PROP_REPEAT, defaultBoolean = false)
    public void setRepeat(final MediaPlayerView videoView, final boolean repeat) {
        videoView.setLooping(repeat);
    }

    @ReactProp(name = PROP_PAUSED, defaultBoolean = false)
    public void setPaused(final MediaPlayerView videoView, final boolean paused) {
        videoView.setPaused(paused);
    }

    @ReactProp(name = PROP_MUTED, defaultBoolean = false)
    public void setMuted(final MediaPlayerView videoView, final boolean muted) {
        videoView.setMuted(muted);
    }

    @ReactProp(name = PROP_VOLUME, defaultFloat = 1.0f)
    public void setVolume(final MediaPlayerView videoView, final float volume) {
        videoView.setVolume(volume);
    }

    /**
     * The JS value is in seconds and the view seeks in milliseconds, so 2.4996 becomes
     * Math.round(2499.6) = 2500.
     */
    @ReactProp(name = PROP_SEEK)
    public void setSeek(final MediaPlayerView videoView, final float seek) {
        videoView.seekTo(Math.round(seek * 1000.0f));
    }

    @Nonnull
    @Override
    protected MediaPlayerView createViewInstance(@Nonnull ThemedReactContext themedReactContext) {
        return new MediaPlayerView(themedReactContext);
    }

    /**
     * Stops playback and removes the lifecycle listener when the component unmounts.
     */
    @Override
    public void onDropViewInstance(MediaPlayerView view) {
        view.release();
    }

    @Nonnull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    private static final String REACT_CLASS = "RCTMediaPlayer";
    private static final String PROP_SRC = "src";
    private static final String PROP_SRC_URI = "uri";
    private static final String PROP_MUTED = "muted";
    private static final String PROP_VOLUME = "volume";
    private static final String PROP_PAUSED = "paused";
    private static final String PROP_SEEK = "seek";
    private static final String PROP_RESIZE_MODE = "resizeMode";
    private static final String PROP_REPEAT = "repeat";
    private static final String PROP_VIDEOWIDTH = "videoWidth";
    private static final String PROP_VIDEOHEIGHT = "videoHeight";
}
