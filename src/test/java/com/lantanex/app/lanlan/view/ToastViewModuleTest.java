package com.lantanex.app.lanlan.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lantanex.app.lanlan.R;
import com.lantanex.app.lanlan.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToastViewModuleTest {
    private TestHost host;

    @Before
    public void setUp() {
        host = TestHost.of(new ViewPackage());
    }

    private static String textOf(Toast toast) {
        return ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    private int colourOf(int drawableId) {
        return BitmapFactory.decodeResource(host.context.getResources(), drawableId).getPixel(0, 0);
    }

    @Test
    public void showTextShowsTheMessageCentred() {
        host.call("ToastViewModule", "showText", "[{\"msg\":\"hello\",\"duration\":1}]");

        Toast toast = ShadowToast.getLatestToast();
        assertEquals("hello", textOf(toast));
        assertEquals(Gravity.CENTER, toast.getGravity());
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
        assertNull(toast.getView().findViewById(R.id.toast_img));
    }

    @Test
    public void errorAndSuccessToastsCarryTheirImageAndOnlyTheLastStays() {
        host.call("ToastViewModule", "showErrorToast", "[{\"msg\":\"failed\"}]");
        Toast error = ShadowToast.getLatestToast();
        ImageView image = error.getView().findViewById(R.id.toast_img);
        assertEquals(colourOf(R.drawable.toast_img_error),
                ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0));
        assertEquals("failed", textOf(error));
        assertEquals(Toast.LENGTH_SHORT, error.getDuration());

        host.call("ToastViewModule", "showSuccessToast", "[{\"msg\":\"done\"}]");
        Toast success = ShadowToast.getLatestToast();
        image = success.getView().findViewById(R.id.toast_img);
        assertEquals(colourOf(R.drawable.toast_img_success),
                ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0));
        assertEquals("done", textOf(success));
        assertTrue(ShadowToast.shownToastCount() == 2);
        assertTrue(org.robolectric.Shadows.shadowOf(error).isCancelled());
    }
}
