package com.lantanex.app.lanlan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.view.WindowManagerGlobal;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.BaseJavaModule;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JSCallResult;
import com.facebook.react.bridge.JSEventSink;
import com.facebook.react.bridge.JSONBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The start (README): Robolectric creates MainApplication from the manifest and launches MainActivity,
 * then this driver plays the JS bundle's part from the script named by -Dapp.script (DESIGN §3).
 * The main looper's clock moves only through wait and tap; frames come at their times on that clock.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {
    private final PrintStream out = System.out;
    private Activity activity;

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
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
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
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        int shown = toasts.size();
        for (String raw : lines.subList(first, lines.size())) {
            String line = raw.trim();
            if (isBlank(line)) {
                continue;
            }
            out.println("> " + line);
            try {
                step(js, line);
            } catch (Throwable e) {
                Throwable cause = e.getCause() != null && e instanceof RuntimeException && e.getMessage() == null ? e.getCause() : e;
                out.println("< error " + cause);
            }
            for (; shown < toasts.size(); shown++) {
                View view = toasts.get(shown).getView();
                if (view == null) {
                    out.println("< toast " + JSONBridge.render(ReflectionHelpers.getField(shadowOf(toasts.get(shown)), "text")));
                } else {
                    out.println("< toast");
                    view.measure(0, 0);
                    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                    dump(view, "  ", 0, 0);
                }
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
                advance(Long.parseLong(parts[1]));
                break;
            case "attach": {
                View view = viewOf(js, parts[1]);
                activity.addContentView(view, new FrameLayout.LayoutParams(Integer.parseInt(parts[2]), Integer.parseInt(parts[3])));
                idle(0);
                dump(parts[1], view);
                break;
            }
            case "child":
                js.addChild(parts[1], parts[2], -1);
                idle(0);
                dump(parts[1], js.getView(parts[1]));
                break;
            case "tap": {
                String[] at = line.split("\\s+");
                View view = viewOf(js, at[1]);
                int[] origin = new int[2];
                view.getLocationInWindow(origin);
                float x = origin[0] + Float.parseFloat(at[2]);
                float y = origin[1] + Float.parseFloat(at[3]);
                long down = SystemClock.uptimeMillis();
                touch(view, MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
                advance(at.length > 4 ? Long.parseLong(at[4]) : 50);
                touch(view, MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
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
            default:
                throw new IllegalArgumentException("unknown script line: " + line);
        }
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
    private static void touch(View view, MotionEvent event) {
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
     * Runs the main looper's clock forward by ms a frame at a time (delayed posts and frames at their times),
     * letting background threads work as long.
     */
    private static void advance(long ms) {
        long frame = ShadowChoreographer.getFrameDelay().toMillis();
        for (long done = 0; done < ms; done += frame) {
            long step = Math.min(frame, ms - done);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            sleep(step);
            idle(0);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static boolean isBlank(String line) {
        String t = line.trim();
        return t.isEmpty() || t.startsWith("#");
    }
}
