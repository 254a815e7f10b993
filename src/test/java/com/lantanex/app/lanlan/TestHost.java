package com.lantanex.app.lanlan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JSCallResult;
import com.facebook.react.bridge.JSEventSink;
import com.facebook.react.bridge.JSONBridge;
import com.facebook.react.bridge.ReactApplicationContext;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Plays the JS side for tests: the React host MainApplication starts, with the events sent to JS. */
public final class TestHost implements JSEventSink {
    public final ReactInstanceManager manager;
    public final ReactApplicationContext context;
    public final CatalystInstance js;
    /** "NAME JSON" for device events, "TAG NAME JSON" for view events, in the order sent. */
    public final List<String> events = new ArrayList<>();

    /**
     * The React host MainApplication starts, as the JS bundle reaches it; each given package must be
     * one that MainApplication.getPackages() registers.
     */
    public static TestHost of(ReactPackage... packages) {
        ReactInstanceManager manager = ((ReactApplication) RuntimeEnvironment.getApplication())
                .getReactNativeHost().getReactInstanceManager();
        for (ReactPackage wanted : packages) {
            boolean registered = false;
            for (ReactPackage p : manager.getPackages()) {
                registered |= p.getClass() == wanted.getClass();
            }
            if (!registered) {
                throw new AssertionError(wanted.getClass().getName() + " is not registered by MainApplication");
            }
        }
        return new TestHost(manager);
    }

    public TestHost(ReactInstanceManager manager) {
        this.manager = manager;
        this.context = manager.getCurrentReactContext();
        this.js = context.getCatalystInstance();
        js.setJSEventSink(this);
    }

    /** Invokes a method as JS does and waits (at most 5 s) until its Promise or Callback settles. */
    public JSCallResult call(String module, String method, String jsonArgs) {
        JSCallResult result = js.invoke(module, method, jsonArgs);
        long end = System.currentTimeMillis() + 5000;
        while (!result.isSettled() && System.currentTimeMillis() < end) {
            idle(10);
        }
        idle(0);
        return result;
    }

    public View view(String tag, String manager, String jsonProps) {
        js.createView(tag, manager, jsonProps);
        return js.getView(tag);
    }

    /** Runs the main looper, letting background threads work for ms milliseconds. */
    public static void idle(long ms) {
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

    @Override
    public synchronized void onDeviceEvent(String name, Object data) {
        events.add(name + " " + JSONBridge.render(data));
    }

    @Override
    public synchronized void onViewEvent(int viewId, String name, Object data) {
        events.add(js.tagOf(viewId) + " " + name + " " + JSONBridge.render(data));
    }
}
