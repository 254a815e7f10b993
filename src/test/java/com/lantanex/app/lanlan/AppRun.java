package com.lantanex.app.lanlan;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.ReactApplication;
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

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.List;

/**
 * The start (README): Robolectric creates MainApplication from the manifest and launches MainActivity,
 * then this driver plays the JS bundle's part from the script named by -Dapp.script (DESIGN §3).
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {
    private final PrintStream out = System.out;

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
        Robolectric.buildActivity(MainActivity.class, intent).setup();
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

    private static boolean isBlank(String line) {
        String t = line.trim();
        return t.isEmpty() || t.startsWith("#");
    }
}
