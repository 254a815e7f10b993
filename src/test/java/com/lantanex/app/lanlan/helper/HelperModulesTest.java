package com.lantanex.app.lanlan.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.WindowManager;

import com.facebook.react.bridge.JSCallResult;
import com.lantanex.app.lanlan.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelperModulesTest {
    @Test
    public void measureTextGivesWholeDipsThatGrowWithTheText() {
        TestHost host = TestHost.of(new GraphicsUtilsPackage());
        JSCallResult shortText = host.call("GraphicsUtilsModule", "measureText", "[\"ab\", 14]");
        JSCallResult longText = host.call("GraphicsUtilsModule", "measureText", "[\"abababab\", 14]");

        assertEquals("resolve", shortText.kind());
        double a = ((Number) shortText.value()).doubleValue();
        double b = ((Number) longText.value()).doubleValue();
        assertTrue(a > 0 && b > a);
        assertEquals(Math.ceil(a), a, 0);
    }

    @Test
    public void softInputModeChangesTheCurrentActivityWindow() {
        TestHost host = TestHost.of(new SoftKeyboardPackage());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        host.manager.onHostResume(activity);

        host.call("SoftKeyboardUtilModule", "setSoftInputAttr", "[" + WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN + "]");
        TestHost.idle(0);
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN,
                activity.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST);

        host.call("SoftKeyboardUtilModule", "setSoftInputMode", "[" + WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE + "]");
        TestHost.idle(0);
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE,
                activity.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST);
    }
}
