package com.lantanex.app.lanlan.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.lantanex.app.lanlan.MainActivity;
import com.lantanex.app.lanlan.R;
import com.lantanex.app.lanlan.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class PopupWindowTest {
    private TestHost host;

    @Before
    public void setUp() {
        host = TestHost.of(new ViewPackage());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        host.manager.onHostResume(activity);
    }

    private PopupWindow popup(String props) {
        PopupWindowView view = (PopupWindowView) host.view("pop", "RCTPopupWindow", props);
        TestHost.idle(0);
        return view.getDialog();
    }

    private static WindowManager.LayoutParams windowOf(PopupWindow popup) {
        return (WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams();
    }

    @Test
    public void popupShowsAtItsPositionAndSizeInPixels() {
        PopupWindow popup = popup("{\"width\":100,\"height\":50,\"x\":10,\"y\":20,\"animationType\":\"fade\"}");

        assertTrue(popup.isShowing());
        assertEquals(200, popup.getWidth());
        assertEquals(100, popup.getHeight());
        assertEquals(20, windowOf(popup).x);
        assertEquals(40, windowOf(popup).y);
        assertEquals(R.style.DialogAnimationFade, popup.getAnimationStyle());
        assertEquals("[pop SHOW null]", host.events.toString());
    }

    @Test
    public void updatePopupViewMovesThePopupByDp() {
        PopupWindow popup = popup("{\"width\":100,\"height\":50,\"x\":10,\"y\":20}");
        host.js.dispatchCommand("pop", "updatePopupView", "[30, 5]");

        assertEquals(60, windowOf(popup).x);
        assertEquals(10, windowOf(popup).y);
        assertEquals(200, popup.getWidth());
    }

    @Test
    public void wrapAndMatchSizesAreNotScaled() {
        PopupWindow popup = popup("{\"width\":-1,\"height\":null,\"x\":1}");

        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, popup.getWidth());
        assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, popup.getHeight());
    }

    @Test
    public void hidingIsSilentButDroppingTellsJs() {
        PopupWindow popup = popup("{\"x\":5}");
        host.js.dispatchCommand("pop", "setVisibility", "[8]");
        assertFalse(popup.isShowing());
        host.js.dispatchCommand("pop", "setVisibility", "[0]");
        assertTrue(popup.isShowing());
        assertEquals("[pop SHOW null]", host.events.toString());

        host.js.dropView("pop");
        assertFalse(popup.isShowing());
        assertEquals("[pop SHOW null, pop DISMISS null]", host.events.toString());
    }

    @Test
    public void touchesInThePopupGoToJsAndAMovablePopupFollowsTheFinger() {
        PopupWindow popup = popup("{\"width\":100,\"height\":100,\"isMove\":true}");
        View child = host.view("kid", "RCTBubbleView", "{}");
        host.js.addChild("pop", "kid", -1);
        child.layout(0, 0, 100, 100);
        View content = popup.getContentView();

        content.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        MotionEvent move = MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 60, 0);
        move.setLocation(50, 60);
        content.dispatchTouchEvent(move);

        assertTrue(host.events.get(1).startsWith("kid topTouchStart {\"touches\":[{\"target\":" + child.getId()));
        assertTrue(host.events.get(2).startsWith("kid topTouchMove "));
        assertEquals(3, host.events.size());
        assertEquals(40, windowOf(popup).x);
        assertEquals(50, windowOf(popup).y);
    }

    @Test
    public void aTouchOutsideThePopupReachesTheViewUnderTheFingerOnTheAppsScreen() {
        host.manager.onHostPause();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.manager.onHostResume(main);
        assertEquals(main, host.context.getCurrentActivity());
        View under = new View(main);
        boolean[] clicked = {false};
        under.setOnClickListener(v -> clicked[0] = true);
        main.addContentView(under, new FrameLayout.LayoutParams(480, 60));
        PopupWindow popup = popup("{\"width\":100,\"height\":100,\"x\":0,\"y\":300}");
        View window = popup.getContentView().getRootView();

        // A finger at screen y 30 is 570 px above the popup's window, which is where the popup gets it.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(0, 0, action, 50, 30, 0);
            event.offsetLocation(0, -windowOf(popup).y);
            window.dispatchTouchEvent(event);
        }
        TestHost.idle(0);
        assertTrue(clicked[0]);
    }
}
