package com.lantanex.app.lanlan.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import com.lantanex.app.lanlan.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerViewTest {

    private static void play(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void playsTheSourceAndReportsLoadProgressEndAndError() {
        TestHost host = TestHost.of(new MediaPlayerPackage());
        MediaPlayerView view = (MediaPlayerView) host.view("video", "RCTMediaPlayer",
                "{\"src\":{\"uri\":\"file:///sdcard/intro.mp4\",\"videoWidth\":16,\"videoHeight\":9},\"repeat\":true,\"volume\":0.5}");
        ShadowVideoView video = shadowOf(view.videoView);
        video.setDuration(3000);
        assertEquals("file:///sdcard/intro.mp4", video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        video.getOnPreparedListener().onPrepared(new MediaPlayer());
        play(500);
        video.getOnCompletionListener().onCompletion(null);
        video.getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);

        assertTrue(host.events.contains("video onVideoProgress {\"currentTime\":0}"));
        assertEquals("[video onVideoLoad {\"duration\":3}, video onVideoEnd null, video onVideoError {\"error\":{\"errorString\":\"1\"}}]",
                host.events.stream().filter(e -> !e.contains("onVideoProgress")).collect(Collectors.toList()).toString());
    }

    @Test
    public void aNewSourceStaysPausedWhilePaused() {
        TestHost host = TestHost.of(new MediaPlayerPackage());
        MediaPlayerView view = (MediaPlayerView) host.view("video", "RCTMediaPlayer",
                "{\"paused\":true,\"src\":{\"uri\":\"file:///sdcard/a.mp4\"}}");
        host.js.setProps("video", "{\"src\":{\"uri\":\"https://example.invalid/b.mp4\"}}");
        play(1000);

        ShadowVideoView video = shadowOf(view.videoView);
        assertEquals("https://example.invalid/b.mp4", video.getVideoPath());
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        assertEquals("[]", host.events.toString());

        host.js.setProps("video", "{\"paused\":false}");
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
