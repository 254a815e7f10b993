package com.lantanex.app.lanlan.libcardview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import androidx.cardview.widget.CardView;

import com.lantanex.app.lanlan.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardViewPackageTest {
    @Test
    public void cardViewHoldsTheChildrenTheHostAdds() {
        TestHost host = TestHost.of(new CardViewPackage());
        CardView card = (CardView) host.view("card", "RNCardView", "{\"opacity\":0.5}");
        View child = host.view("label", "RNCardView", "{}");
        host.js.addChild("card", "label", -1);

        assertEquals(1, card.getChildCount());
        assertSame(child, card.getChildAt(0));
        assertEquals(0.5f, card.getAlpha(), 0);
    }
}
