package com.lantanex.app.lanlan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JSCallResult;
import com.facebook.react.bridge.JSEventSink;
import com.facebook.react.bridge.JSONBridge;
import com.tencent.imsdk.v2.IMCloud;
import com.tencent.imsdk.v2.V2TIMManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The start (README): Robolectric creates MainApplication from the manifest and launches MainActivity,
 * then this driver plays the JS bundle's part from the script named by -Dapp.script (DESIGN §3).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppRun.Microphone.class, AppRun.VideoPlayer.class})
public class AppRun {
    /** What `grant` words stand for (other words are permission names, "android.permission." may be left out). */
    private static final Map<String, String> GRANTS = Map.of("location", "ACCESS_FINE_LOCATION ACCESS_COARSE_LOCATION",
            "camera", "CAMERA", "photos", "READ_EXTERNAL_STORAGE WRITE_EXTERNAL_STORAGE", "record", "RECORD_AUDIO");
    private final PrintStream out = System.out;
    private final Set<Notification> shown = Collections.newSetFromMap(new IdentityHashMap<>());
    private ActivityController<MainActivity> main;
    private boolean background;

    @Test
    public void run() throws Exception {
        String path = System.getProperty("app.script");
        if (path == null || path.isEmpty()) {
            throw new IllegalArgumentException("give the script with -Dapp.script=FILE");
        }
        List<String> lines = Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        int first = 0;
        while (first < lines.size() && isBlank(lines.get(first))) {
            first++;
        }
        if (first < lines.size() && lines.get(first).trim().startsWith("intent ")) {
            out.println("> " + lines.get(first).trim());
            intent = intentOf(new JSONObject(lines.get(first).trim().substring(7)));
            first++;
        }
        intent.setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        CatalystInstance js = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext().getCatalystInstance();
        js.setJSEventSink(new JSEventSink() {
            @Override
            public synchronized void onDeviceEvent(String name, Object data) {
                out.println("< event " + name + " " + JSONBridge.render(data));
            }

            @Override
            public synchronized void onViewEvent(int viewId, String name, Object data) {
                out.println("< viewevent " + js.tagOf(viewId) + " " + name + " " + JSONBridge.render(data));
            }
        });
        idle(0);
        for (String raw : lines.subList(first, lines.size())) {
            String line = raw.trim();
            if (isBlank(line)) {
                continue;
            }
            out.println("> " + line);
            try {
                step(js, line);
                report();
            } catch (Throwable e) {
                Throwable cause = e.getCause() != null && e instanceof RuntimeException && e.getMessage() == null ? e.getCause() : e;
                out.println("< error " + cause);
            }
        }
    }

    private void step(CatalystInstance js, String line) throws Exception {
        String[] parts = line.split("\\s+", 4);
        switch (parts[0]) {
            case "call": {
                int dot = parts[1].indexOf('.');
                String args = line.substring(line.indexOf(parts[1]) + parts[1].length()).trim();
                JSCallResult result = js.invoke(parts[1].substring(0, dot), parts[1].substring(dot + 1), args.isEmpty() ? "[]" : args);
                long end = System.currentTimeMillis() + 5000;
                while (!result.isSettled() && System.currentTimeMillis() < end) {
                    idle(10);
                }
                out.println("< " + result);
                break;
            }
            case "view":
                js.createView(parts[1], parts[2], parts.length > 3 ? parts[3] : "{}");
                idle(0);
                dump(parts[1], js.getView(parts[1]));
                break;
            case "props":
                js.setProps(parts[1], line.substring(line.indexOf(parts[1]) + parts[1].length()).trim());
                idle(0);
                dump(parts[1], js.getView(parts[1]));
                break;
            case "command": {
                String rest = parts.length > 3 ? line.substring(line.indexOf(parts[2], line.indexOf(parts[1]) + parts[1].length()) + parts[2].length()).trim() : "[]";
                js.dispatchCommand(parts[1], parts[2], rest);
                idle(0);
                dump(parts[1], js.getView(parts[1]));
                break;
            }
            case "wait":
                idle(Long.parseLong(parts[1]));
                break;
            case "pause":
                main.pause().stop();
                background = true;
                idle(0);
                break;
            case "resume":
                main.restart().resume();
                background = false;
                idle(0);
                break;
            case "newintent":
                toFront(intentOf(new JSONObject(line.substring(parts[0].length()).trim())));
                break;
            case "broadcast":
                RuntimeEnvironment.getApplication().sendBroadcast(intentOf(new JSONObject(line.substring(parts[0].length()).trim())));
                idle(0);
                break;
            case "grant":
                if (parts[1].equals("install")) {
                    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
                    break;
                }
                for (String name : GRANTS.getOrDefault(parts[1], parts[1]).split(" ")) {
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(name.contains(".") ? name : "android.permission." + name);
                }
                break;
            case "location": {
                Location at = new Location(LocationManager.GPS_PROVIDER);
                at.setLatitude(Double.parseDouble(parts[1]));
                at.setLongitude(Double.parseDouble(parts[2]));
                at.setTime(System.currentTimeMillis());
                shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(at);
                idle(0);
                break;
            }
            case "media":
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(parts[1]), new ShadowMediaPlayer.MediaInfo(Integer.parseInt(parts[2]), 0));
                break;
            case "im":
                im(line.split("\\s+", 5));
                break;
            default:
                throw new IllegalArgumentException("unknown script line: " + line);
        }
    }

    /** The IM server's side, through the IM stand-in's cloud: groups, other users' messages, kicks, expired signatures. */
    private static void im(String[] p) {
        IMCloud cloud = IMCloud.get();
        int code = 0;
        switch (p[1]) {
            case "group":
                if (!cloud.createGroup(p[2], p[3], p.length > 4 ? p[4].split("\\s+") : new String[0])) {
                    throw new IllegalStateException("group " + p[2] + " exists");
                }
                break;
            case "send":
            case "sendgroup":
                boolean group = p[1].equals("sendgroup");
                code = cloud.send(p[2], V2TIMManager.getMessageManager().createTextMessage(p[4]), group ? null : p[3], group ? p[3] : null, false);
                break;
            case "kick":
                cloud.kickOffline(p[2]);
                break;
            case "expire":
                cloud.expireUserSig(p[2]);
                break;
            default:
                throw new IllegalArgumentException("unknown im line: " + String.join(" ", p));
        }
        if (code != 0) {
            throw new IllegalStateException("IM error " + code);
        }
        idle(0);
    }

    /** Prints the activities the app started and the notifications it posted since the last line. */
    private void report() {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            out.println("< started " + (started.getComponent() != null ? started.getComponent().flattenToShortString() : started.getAction()) + " " + extrasOf(started));
            if (started.getComponent() != null && started.getComponent().getClassName().equals(MainActivity.class.getName())) {
                toFront(started);
            }
        }
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (shown.add(n)) {
                out.println("< notification " + JSONBridge.render(n.extras.getCharSequence(Notification.EXTRA_TITLE) + "") + " " + JSONBridge.render(n.extras.getCharSequence(Notification.EXTRA_TEXT) + ""));
            }
        }
    }

    /** MainActivity is singleTask: an intent for it reaches the running one (brought to the front) through onNewIntent. */
    private void toFront(Intent intent) {
        if (background) {
            main.restart();
        }
        main.newIntent(intent);
        if (background) {
            main.resume();
            background = false;
        }
        idle(0);
    }

    private static JSONObject extrasOf(Intent intent) {
        Map<String, Object> map = new TreeMap<>();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                map.put(key, extras.get(key));
            }
        }
        return new JSONObject(map);
    }

    private static Intent intentOf(JSONObject json) {
        Intent intent = new Intent(json.optString("action", Intent.ACTION_MAIN));
        if (json.has("data")) {
            intent.setData(Uri.parse(json.optString("data")));
        }
        JSONObject extras = json.optJSONObject("extras");
        if (extras != null) {
            for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                String key = keys.next();
                intent.putExtra(key, extras.optString(key));
            }
        }
        return intent;
    }

    private void dump(String tag, View view) {
        out.println("< view " + tag);
        dump(view, "  ");
    }

    private void dump(View view, String indent) {
        if (view == null) {
            return;
        }
        StringBuilder sb = new StringBuilder(indent).append(view.getClass().getSimpleName())
                .append(' ').append(view.getWidth()).append('x').append(view.getHeight())
                .append(view.getVisibility() == View.VISIBLE ? " visible" : view.getVisibility() == View.GONE ? " gone" : " invisible");
        if (view instanceof TextView) {
            sb.append(" text=").append(JSONBridge.render(((TextView) view).getText().toString()));
        }
        if (view instanceof ViewGroup) {
            sb.append(" children=").append(((ViewGroup) view).getChildCount());
        }
        out.println(sb);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    private static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (ms > 0) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        } while (System.currentTimeMillis() < end);
    }

    /**
     * The device's microphone: it opens only with RECORD_AUDIO granted (else starting throws, as an AudioRecord that
     * could not initialise does), its minimum buffer is a tenth of a second of whole 16-bit frames, and it delivers a
     * 440 Hz tone in real time.
     */
    @Implements(AudioRecord.class)
    public static class Microphone {
        @RealObject
        private AudioRecord record;
        private long frames;

        @Implementation
        protected static int native_get_min_buff_size(int rate, int channels, int format) {
            return format == AudioFormat.ENCODING_PCM_16BIT ? rate / 10 * channels * 2 : AudioRecord.ERROR_BAD_VALUE;
        }

        @Implementation
        protected int native_start(int event, int session) {
            if (RuntimeEnvironment.getApplication().checkSelfPermission(android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                throw new IllegalStateException("startRecording() called on an uninitialized AudioRecord.");
            }
            return AudioRecord.SUCCESS;
        }

        @Implementation
        protected int native_read_in_byte_array(byte[] data, int offset, int size, boolean blocking) {
            int channels = record.getChannelCount();
            int count = size / (2 * channels);
            for (int i = 0; i < count; i++, frames++) {
                short sample = (short) (8000 * Math.sin(2 * Math.PI * 440 * frames / record.getSampleRate()));
                for (int c = 0; c < channels; c++) {
                    data[offset++] = (byte) sample;
                    data[offset++] = (byte) (sample >> 8);
                }
            }
            try {
                Thread.sleep(count * 1000L / record.getSampleRate());
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return count * 2 * channels;
        }
    }

    /** The device's video player: a VideoView plays its source through a MediaPlayer, starting once prepared, as Android's does. */
    @Implements(VideoView.class)
    public static class VideoPlayer extends ShadowVideoView {
        private MediaPlayer player;
        private boolean prepared;
        private boolean play;

        @Implementation
        @Override
        protected void setVideoPath(String path) {
            stopPlayback();
            player = new MediaPlayer();
            player.setOnPreparedListener(mp -> {
                prepared = true;
                if (getOnPreparedListener() != null) {
                    getOnPreparedListener().onPrepared(mp);
                }
                if (play) {
                    mp.start();
                }
            });
            player.setOnCompletionListener(mp -> {
                play = false;
                if (getOnCompletionListener() != null) {
                    getOnCompletionListener().onCompletion(mp);
                }
            });
            try {
                player.setDataSource(path);
                player.prepareAsync();
            } catch (Exception e) {
                if (getOnErrorListener() != null) {
                    getOnErrorListener().onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                }
            }
        }

        @Implementation
        @Override
        protected void start() {
            play = true;
            if (prepared) {
                player.start();
            }
        }

        @Implementation
        @Override
        protected void pause() {
            play = false;
            if (prepared && player.isPlaying()) {
                player.pause();
            }
        }

        @Implementation
        @Override
        protected void seekTo(int ms) {
            if (prepared) {
                player.seekTo(ms);
            }
        }

        @Implementation
        @Override
        protected int getCurrentPosition() {
            return prepared ? player.getCurrentPosition() : 0;
        }

        @Implementation
        @Override
        protected int getDuration() {
            return prepared ? player.getDuration() : -1;
        }

        @Implementation
        @Override
        protected void stopPlayback() {
            if (player != null) {
                player.release();
                player = null;
                prepared = false;
                play = false;
            }
        }
    }

    private static boolean isBlank(String line) {
        String t = line.trim();
        return t.isEmpty() || t.startsWith("#");
    }
}
