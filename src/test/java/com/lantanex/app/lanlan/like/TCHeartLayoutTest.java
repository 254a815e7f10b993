package com.lantanex.app.lanlan.like;

import static org.junit.Assert.assertEquals;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.lantanex.app.lanlan.TestHost;
import com.lantanex.app.lanlan.modules.TCHeartPackage;
import com.lantanex.app.lanlan.res.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TCHeartLayoutTest {
    private TestHost host;
    private HeartLayout hearts;

    @Before
    public void setUp() {
        host = TestHost.of(new TCHeartPackage());
        hearts = (HeartLayout) host.view("hearts", "TCHeartLayout", "{}");
        hearts.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        hearts.layout(0, 0, 300, 600);
    }

    private int colourOf(int drawableId) {
        return BitmapFactory.decodeResource(hearts.getResources(), drawableId).getPixel(0, 0);
    }

    @Test
    public void addFavorFloatsAHeartOfTheGivenTypeAtTheIconSize() {
        host.js.dispatchCommand("hearts", "addFavor", "[1]");

        assertEquals(1, hearts.getChildCount());
        HeartImageView heart = (HeartImageView) hearts.getChildAt(0);
        assertEquals(colourOf(R.drawable.hahadaxiaoic),
                ((BitmapDrawable) heart.getDrawable()).getBitmap().getPixel(0, 0));
        // the like icon is 16 x 24: the heart takes its width and height as they are
        assertEquals(16, heart.getLayoutParams().width);
        assertEquals(24, heart.getLayoutParams().height);
    }

    @Test
    public void addFavorWithoutATypeAddsNothing() {
        host.js.dispatchCommand("hearts", "addFavor", "[]");
        assertEquals(0, hearts.getChildCount());
    }
}
