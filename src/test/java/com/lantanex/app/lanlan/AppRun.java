package com.lantanex.app.lanlan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.view.WindowManagerGlobal;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.BaseJavaModule;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JSCallResult;
import com.facebook.react.bridge.JSEventSink;
import com.facebook.react.bridge.JSONBridge;
import com.luck.picture.lib.u;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.imsdk.v2.IMCloud;
import com.tencent.imsdk.v2.V2TIMManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import de.sciss.jump3r.mp3.MP3Data;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mpg.Common;
import de.sciss.jump3r.mpg.Interface;
import de.sciss.jump3r.mpg.MPGLib;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.LongConsumer;

/**
 * The start (README): Robolectric creates MainApplication from the manifest and launches MainActivity,
 * then this driver plays the JS bundle's part from the script named by -Dapp.script.
 * The main looper's clock moves only through wait, tap and drag, in step with real time; frames come at their times on that clock.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {AppRun.Microphone.class, AppRun.VideoPlayer.class})
public class AppRun {
    /** What `grant` words stand for (other words are permission names, "android.permission." may be left out). */
    private static final Map<String, String> GRANTS = Map.of("location", "ACCESS_FINE_LOCATION ACCESS_COARSE_LOCATION",
            "camera", "CAMERA", "photos", "READ_EXTERNAL_STORAGE WRITE_EXTERNAL_STORAGE", "record", "RECORD_AUDIO");
    private final PrintStream out = System.out;
    private final Set<Notification> shown = Collections.newSetFromMap(new IdentityHashMap<>());
    /** Calls that printed "< pending", with their names, till they settle. */
    private final Map<JSCallResult, String> later = new LinkedHashMap<>();
    /** The open permission request, the picker the app opened last and the newest notification. */
    private Intent permissionRequest;
    private Intent picker;
    private Notification newest;
    private ActivityController<MainActivity> main;
    private boolean background;
    private int toastsShown;
    /** The device's GPS position, reported again (with the time then) each time the main looper runs. */
    private static Location position;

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
        ShadowChoreographer.setPaused(true);
        // Bugly uploads from init on (AppInitModule.init): its server is this machine.
        CrashReport.setServerUrl("http://127.0.0.1:1/rqd/async");
        // The device has an accelerometer and a media store.
        shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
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
        toastsShown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size();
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
                idle(0);
                out.println("< " + result);
                if (!result.isSettled()) {
                    later.put(result, parts[1]);
                }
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
                advance(Long.parseLong(parts[1]), done -> { });
                break;
            case "attach": {
                View view = viewOf(js, parts[1]);
                main.get().addContentView(view, new FrameLayout.LayoutParams(Integer.parseInt(parts[2]), Integer.parseInt(parts[3])));
                idle(0);
                dump(parts[1], view);
                break;
            }
            case "child":
                js.addChild(parts[1], parts[2], -1);
                idle(0);
                dump(parts[1], js.getView(parts[1]));
                break;
            case "tap":
            case "drag": {
                String[] at = line.split("\\s+");
                boolean drag = at[0].equals("drag");
                View view = viewOf(js, at[1]);
                int[] origin = new int[2];
                view.getLocationInWindow(origin);
                float x1 = origin[0] + Float.parseFloat(at[2]);
                float y1 = origin[1] + Float.parseFloat(at[3]);
                float dx = drag ? origin[0] + Float.parseFloat(at[4]) - x1 : 0;
                float dy = drag ? origin[1] + Float.parseFloat(at[5]) - y1 : 0;
                long ms = drag ? Long.parseLong(at[6]) : at.length > 4 ? Long.parseLong(at[4]) : 50;
                long down = SystemClock.uptimeMillis();
                touch(view, down, MotionEvent.ACTION_DOWN, x1, y1);
                advance(ms, done -> {
                    if (drag) {
                        touch(view, down, MotionEvent.ACTION_MOVE, x1 + dx * done / ms, y1 + dy * done / ms);
                    }
                });
                touch(view, down, MotionEvent.ACTION_UP, x1 + dx, y1 + dy);
                break;
            }
            case "constants": {
                BaseJavaModule module = (BaseJavaModule) js.getNativeModule(parts[1]);
                if (module == null) {
                    throw new IllegalArgumentException("No native module named " + parts[1]);
                }
                out.println("< constants " + JSONBridge.render(module.getConstants()));
                break;
            }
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
                for (String name : permissions(parts[1])) {
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(name);
                }
                answer(permissions(parts[1]));
                break;
            case "deny":
                for (String name : permissions(parts[1])) {
                    shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(name);
                }
                answer(permissions(parts[1]));
                break;
            case "pick": {
                ArrayList<LocalMedia> picked = new ArrayList<>();
                for (String path : line.substring(parts[0].length()).trim().split("\\s+")) {
                    picked.add(new LocalMedia(path, 0, URLConnection.getFileNameMap().getContentTypeFor(path)));
                }
                leavePicker(Activity.RESULT_OK, new Intent().putExtra(u.EXTRA_RESULT_SELECTION, picked));
                break;
            }
            case "back":
                leavePicker(Activity.RESULT_CANCELED, null);
                break;
            case "tapnotification":
                if (newest == null) {
                    throw new IllegalStateException("no notification");
                }
                newest.contentIntent.send();
                idle(0);
                break;
            case "volume": {
                AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
                int to = Integer.parseInt(parts[1]);
                // One key press a step, each announced as Android does.
                for (int v = audio.getStreamVolume(AudioManager.STREAM_MUSIC); v != to; ) {
                    int prev = v;
                    v += to > v ? 1 : -1;
                    audio.setStreamVolume(AudioManager.STREAM_MUSIC, v, 0);
                    RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AudioManager.VOLUME_CHANGED_ACTION)
                            .putExtra(AudioManager.EXTRA_VOLUME_STREAM_TYPE, AudioManager.STREAM_MUSIC)
                            .putExtra(AudioManager.EXTRA_VOLUME_STREAM_VALUE, v).putExtra(AudioManager.EXTRA_PREV_VOLUME_STREAM_VALUE, prev));
                    idle(0);
                }
                break;
            }
            case "location":
                position = new Location(LocationManager.GPS_PROVIDER);
                position.setLatitude(Double.parseDouble(parts[1]));
                position.setLongitude(Double.parseDouble(parts[2]));
                idle(0);
                break;
            case "media":
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(parts[1]), new ShadowMediaPlayer.MediaInfo(Integer.parseInt(parts[2]), 0));
                if (parts[1].endsWith(".mp3") && new File(parts[1]).isFile()) {
                    mp3Track(parts[1]);
                }
                break;
            case "store": {
                File file = new File(parts[1]);
                String mime = URLConnection.guessContentTypeFromName(parts[1]);
                String kind = mime.startsWith("audio/") ? "audio" : mime.startsWith("video/") ? "video" : "images";
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, parts[1]);
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
                values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
                values.put(MediaStore.MediaColumns.SIZE, file.length());
                values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
                values.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, file.getAbsoluteFile().getParentFile().getName());
                values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, kind.equals("audio") ? 1 : 0);
                JSONObject columns = new JSONObject(parts.length > 2 ? line.substring(line.indexOf(parts[1]) + parts[1].length()).trim() : "{}");
                for (Iterator<String> keys = columns.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    values.put(key, columns.get(key).toString());
                }
                RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://media/external/" + kind + "/media"), values);
                break;
            }
            case "accel": {
                SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
                Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                float[] values = {Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])};
                shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, values).build(), accelerometer);
                idle(0);
                break;
            }
            case "im":
                im(line.split("\\s+", 5));
                break;
            default:
                throw new IllegalArgumentException("unknown script line: " + line);
        }
    }

    /** Full names of what a `grant`/`deny` word stands for. */
    private static List<String> permissions(String word) {
        List<String> names = new ArrayList<>();
        for (String name : GRANTS.getOrDefault(word, word).split(" ")) {
            names.add(name.contains(".") ? name : "android.permission." + name);
        }
        return names;
    }

    /** The user's answer to the open permission request, if it asks for any of these: each permission as it now stands. */
    private void answer(List<String> names) {
        String[] asked = permissionRequest == null ? null : permissionRequest.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        if (asked == null || Collections.disjoint(Arrays.asList(asked), names)) {
            return;
        }
        int[] results = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            results[i] = RuntimeEnvironment.getApplication().checkSelfPermission(asked[i]);
        }
        Intent request = permissionRequest;
        permissionRequest = null;
        shadowOf(main.get()).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        idle(0);
    }

    /** The picker the app opened last returns to MainActivity with this result. */
    private void leavePicker(int code, Intent data) {
        if (picker == null) {
            throw new IllegalStateException("no picker open");
        }
        Intent request = picker;
        picker = null;
        shadowOf(main.get()).receiveResult(request, code, data);
        idle(0);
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

    /**
     * Prints the answers of pending calls that settled, the activities the app started, the notifications it posted and
     * the toasts it showed since the last line.
     */
    private void report() {
        Application app = RuntimeEnvironment.getApplication();
        for (Iterator<Map.Entry<JSCallResult, String>> it = later.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<JSCallResult, String> call = it.next();
            JSCallResult result = call.getKey();
            if (result.isSettled()) {
                out.println("< " + result.kind() + " " + call.getValue() + result.toString().substring(result.kind().length()));
                it.remove();
            }
        }
        for (List<Toast> toasts = shadowOf(app).getShownToasts(); toastsShown < toasts.size(); toastsShown++) {
            View view = toasts.get(toastsShown).getView();
            if (view == null) {
                out.println("< toast " + JSONBridge.render(ReflectionHelpers.getField(shadowOf(toasts.get(toastsShown)), "text")));
            } else {
                out.println("< toast");
                view.measure(0, 0);
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                dump(view, "  ", 0, 0);
            }
        }
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            out.println("< started " + (started.getComponent() != null ? started.getComponent().flattenToShortString() : started.getAction()) + " " + extrasOf(started));
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.getAction())) {
                permissionRequest = started;
            }
            if (started.getComponent() != null && started.getComponent().getClassName().startsWith("com.luck.picture.lib.PictureSelector")) {
                picker = started;
            }
            if (started.getComponent() != null && started.getComponent().getClassName().equals(MainActivity.class.getName())) {
                toFront(started);
            }
        }
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (shown.add(n)) {
                newest = n;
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
        dump(view, "  ", 0, 0);
    }

    /** Dumps the view's tree; x,y is each view's place in the first one's, as tap takes it. */
    private void dump(View view, String indent, int x, int y) {
        if (view == null) {
            return;
        }
        StringBuilder sb = new StringBuilder(indent).append(view.getClass().getSimpleName())
                .append(' ').append(view.getWidth()).append('x').append(view.getHeight()).append(" at ").append(x).append(',').append(y)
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
                View child = ((ViewGroup) view).getChildAt(i);
                dump(child, indent + "  ", x + (int) child.getX() - view.getScrollX(), y + (int) child.getY() - view.getScrollY());
            }
        }
    }

    private static View viewOf(CatalystInstance js, String tag) {
        View view = js.getView(tag);
        if (view == null) {
            throw new IllegalArgumentException("No view with tag " + tag);
        }
        return view;
    }

    /** A touch event reaches the view's window as the screen's input does. */
    private static void touch(View view, long down, int action, float x, float y) {
        int[] screen = new int[2];
        view.getRootView().getLocationOnScreen(screen);
        // x,y are in the window; the event's raw place is on the screen
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x + screen[0], y + screen[1], 0);
        event.offsetLocation(-screen[0], -screen[1]);
        view.getRootView().dispatchTouchEvent(event);
        event.recycle();
        idle(0);
    }

    /**
     * Runs the main looper without moving its clock, and the layout passes the windows have asked for (the
     * next frame's traversal, which would hold the looper's other messages back till then); lets background
     * threads work for ms milliseconds.
     */
    private static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            boolean laidOut;
            int passes = 0;
            do {
                gps();
                shadowOf(Looper.getMainLooper()).idle();
                laidOut = false;
                List<ViewRootImpl> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mRoots");
                for (ViewRootImpl viewRoot : new ArrayList<>(roots)) {
                    if (viewRoot.mTraversalScheduled) {
                        ReflectionHelpers.callInstanceMethod(viewRoot, "doTraversal");
                        laidOut = true;
                    }
                }
            } while (laidOut && ++passes < 10);
            if (ms > 0) {
                sleep(5);
            }
        } while (System.currentTimeMillis() < end);
    }

    /**
     * Runs the main looper's clock forward by ms in step with real time (delayed posts and frames at their times),
     * a frame or, when the work ran late, the time it took at a time, letting background threads work as long;
     * atFrame gets the time done after each step.
     */
    private static void advance(long ms, LongConsumer atFrame) {
        long frame = ShadowChoreographer.getFrameDelay().toMillis();
        long start = System.currentTimeMillis();
        for (long done = 0; done < ms; ) {
            sleep(start + Math.min(done + frame, ms) - System.currentTimeMillis());
            long step = Math.min(Math.max(frame, System.currentTimeMillis() - start - done), ms - done);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            idle(0);
            done += step;
            atFrame.accept(done);
        }
    }

    /** The device's GPS keeps reporting: its position (if it has one) with the time now. */
    private static void gps() {
        if (position != null) {
            position.setTime(System.currentTimeMillis());
            shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(new Location(position));
        }
    }

    /**
     * The device's MP3 decoder: MediaExtractor finds the MP3 file's audio track, its 16-bit PCM (decoded with
     * jump3r) as a raw audio track.
     */
    private static void mp3Track(String path) throws Exception {
        MPGLib mpg = new MPGLib();
        Interface decoder = new Interface();
        Common common = new Common();
        decoder.setModules(new VBRTag(), common);
        mpg.setModules(decoder, common);
        MPGLib.mpstr_tag stream = mpg.hip_decode_init();
        MP3Data header = new MP3Data();
        short[] left = new short[1152];
        short[] right = new short[1152];
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        byte[] mp3 = Files.readAllBytes(Paths.get(path));
        // the whole file goes in with the first call; each call gives the next frame's samples
        int n = mpg.hip_decode1_headers(stream, mp3, mp3.length, left, right, header);
        do {
            for (int i = 0; i < n; i++) {
                pcm.write(left[i]);
                pcm.write(left[i] >> 8);
                if (header.stereo == 2) {
                    pcm.write(right[i]);
                    pcm.write(right[i] >> 8);
                }
            }
        } while ((n = mpg.hip_decode1_headers(stream, mp3, 0, left, right, header)) > 0);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), MediaFormat.createAudioFormat("audio/raw", header.samplerate, header.stereo), pcm.toByteArray());
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(Math.max(ms, 0));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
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

    /** The device's media store: MediaStore's provider, a table each for audio, images and video in an in-memory database. */
    public static class MediaStoreProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            for (String table : new String[]{"audio", "images", "video"}) {
                db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, mime_type TEXT,"
                        + " _size INTEGER, date_added INTEGER, bucket_display_name TEXT, title TEXT, artist TEXT, album TEXT,"
                        + " duration INTEGER, is_music INTEGER)");
            }
            return true;
        }

        /** The table is the URI's second segment (content://media/external/audio/media). */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return db.query(uri.getPathSegments().get(1), projection, selection, args, null, null, sort);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insertOrThrow(uri.getPathSegments().get(1), null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static boolean isBlank(String line) {
        String t = line.trim();
        return t.isEmpty() || t.startsWith("#");
    }
}
