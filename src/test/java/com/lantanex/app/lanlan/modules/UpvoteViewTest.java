package com.lantanex.app.lanlan.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.lantanex.app.lanlan.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xhdpi")
public class UpvoteViewTest {
    private TestHost host;

    @Before
    public void setUp() {
        host = TestHost.of(new ViewManagerPackage());
    }

    private ViewGroup view(String tag, String manager) {
        ViewGroup view = (ViewGroup) host.view(tag, manager, "{}");
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 600);
        return view;
    }

    /**
     * Waits for the heartbeat thread's first message and runs only that one, so its batch of views is
     * seen before their animations run (idling the looper plays running animations to their end).
     */
    private static void firstBatch(ViewGroup view) throws InterruptedException {
        for (int i = 0; i < 500 && view.getChildCount() == 0; i++) {
            Thread.sleep(10);
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
    }

    private static void play(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private int colourOf(int drawableId) {
        return BitmapFactory.decodeResource(host.context.getResources(), drawableId).getPixel(0, 0);
    }

    private static Set<Integer> coloursOf(ViewGroup view) {
        Set<Integer> colours = new HashSet<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            UpvoteImageView image = (UpvoteImageView) view.getChildAt(i);
            colours.add(((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0));
        }
        return colours;
    }

    /** Stops the beat, lets its thread end and the floating views finish. */
    private static void finish(String tag, TestHost host, ViewGroup view) {
        host.js.dispatchCommand(tag, "cancelUpvote", "[]");
        TestHost.idle(400);
        play(2000);
        assertEquals(0, view.getChildCount());
    }

    @Test
    public void upvoteFloatsIconsFromThePointForAQuarterSecond() throws Exception {
        UpvoteView upvotes = (UpvoteView) view("up", "TCUpvoteView");
        host.js.dispatchCommand("up", "upvote", "[50, 100]");
        firstBatch(upvotes);

        assertTrue(upvotes.animating);
        assertEquals(20, upvotes.getChildCount());
        assertEquals(100, upvotes.centerX);
        assertEquals(200, upvotes.centerY);
        // the icons are 24 dp square
        assertEquals(48, upvotes.getChildAt(0).getLayoutParams().width);
        assertEquals(48, upvotes.getChildAt(0).getLayoutParams().height);
        Set<Integer> icons = new HashSet<>();
        for (int id : new int[] {R.drawable.ic_aixin, R.drawable.ic_shouzhi, R.drawable.ic_se,
                R.drawable.ic_naiping, R.drawable.ic_meiguihua}) {
            icons.add(colourOf(id));
        }
        assertTrue(icons.containsAll(coloursOf(upvotes)));

        play(250);
        assertFalse(upvotes.animating);
        finish("up", host, upvotes);
    }

    @Test
    public void biubiuWithAListedScoreShowsTheScoreImageUntilAnUnlistedOne() throws Exception {
        SpecialUpvoteView kisses = (SpecialUpvoteView) view("kiss", "TCKissView");
        int small = colourOf(R.drawable.ic_biubiu_small);
        int large = colourOf(R.drawable.ic_biubiu_large);
        int score = colourOf(R.drawable.dx_520);

        host.js.dispatchCommand("kiss", "biubiu", "[10, 10, 520]");
        firstBatch(kisses);
        Set<Integer> shown = coloursOf(kisses);
        assertTrue(shown.contains(score));
        shown.removeAll(Set.of(small, large, score));
        assertTrue(shown.isEmpty());
        finish("kiss", host, kisses);

        host.js.dispatchCommand("kiss", "biubiu", "[10, 10, 7]");
        firstBatch(kisses);
        assertFalse(coloursOf(kisses).contains(score));
        finish("kiss", host, kisses);
    }

    @Test
    public void longUpvoteBeatsUntilCancelledAndShortArgsAreIgnored() throws Exception {
        UpvoteView upvotes = (UpvoteView) view("up", "TCUpvoteView");
        host.js.dispatchCommand("up", "longUpvote", "[5]");
        TestHost.idle(50);
        assertFalse(upvotes.animating);
        assertEquals(0, upvotes.getChildCount());

        host.js.dispatchCommand("up", "longUpvote", "[5, 5]");
        firstBatch(upvotes);
        play(1000);
        assertTrue(upvotes.animating);
        finish("up", host, upvotes);
        assertFalse(upvotes.animating);
    }
}
