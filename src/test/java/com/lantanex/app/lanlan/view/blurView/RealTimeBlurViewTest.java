package com.lantanex.app.lanlan.view.blurView;

import static org.junit.Assert.assertEquals;

import com.lantanex.app.lanlan.TestHost;
import com.lantanex.app.lanlan.view.ViewPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RealTimeBlurViewTest {
    @Test
    public void blurPropsReachTheBlurViewAndResetToTheirDefaults() {
        TestHost host = TestHost.of(new ViewPackage());
        BlurView blur = (BlurView) host.view("blur", "RCTRealTimeBlurView",
                "{\"overlayColor\":" + 0x80112233 + ",\"blurRadius\":20,\"downsampleFactor\":8}");
        assertEquals(0x80112233, blur.getOverlayColor());
        assertEquals(20f, blur.getBlurRadius(), 0);
        assertEquals(8f, blur.getDownsampleFactor(), 0);

        host.js.setProps("blur", "{\"blurRadius\":null,\"downsampleFactor\":null}");
        assertEquals(10f, blur.getBlurRadius(), 0);
        assertEquals(4f, blur.getDownsampleFactor(), 0);
    }
}
