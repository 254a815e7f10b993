package player.react;

import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.lantanex.app.lanlan.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExoPlayerPackageTest {

    @Test
    public void givesTheHostReactNativeVideosView() {
        TestHost host = TestHost.of(new ExoPlayerPackage());

        assertTrue(host.view("video", "RCTVideo", "{}") instanceof FrameLayout);
    }
}
