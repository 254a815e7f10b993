package com.lantanex.app.lanlan.libgiftcount.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lantanex.app.lanlan.TestHost;
import com.lantanex.app.lanlan.libgiftcount.R;
import com.lantanex.app.lanlan.libgiftcount.react.GiftCountPackage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GiftCountViewTest {
    private TestHost host;
    private ViewGroup gifts;
    private GiftCountView laneOne;
    private GiftCountView laneTwo;

    @Before
    public void setUp() {
        host = TestHost.of(new GiftCountPackage());
        gifts = (ViewGroup) host.view("gifts", "GiftCountView", "{\"giftTimeOut\":5000}");
        laneOne = gifts.findViewById(R.id.gift_count1);
        laneTwo = gifts.findViewById(R.id.gift_count2);
    }

    private void send(String userId, String giftId, int count, long time) throws Exception {
        send(userId, giftId, count, time, 10);
    }

    private void send(String userId, String giftId, int count, long time, int diamonds) throws Exception {
        JSONObject gift = new JSONObject()
                .put("userId", userId).put("toUserId", "anchor").put("giftId", giftId)
                .put("groupNum", 1).put("giftCount", count).put("currentTime", time)
                .put("totalGiftDiamond", diamonds).put("type", 1).put("startCount", 0).put("isFans", false)
                .put("fromUserUrl", "").put("giftUrl", "").put("giftName", "rose")
                .put("username", "name-" + userId).put("tousername", "anchor");
        host.js.dispatchCommand("gifts", "startGiftCountAnimated",
                new org.json.JSONArray().put(gift.toString()).toString());
    }

    private static String textOf(GiftCountView lane, int id) {
        return ((TextView) lane.findViewById(id)).getText().toString();
    }

    @Test
    public void aGiftPlaysInTheFirstFreeLane() throws Exception {
        send("u1", "rose", 1, 1000);

        assertTrue(laneOne.showing);
        assertEquals(View.VISIBLE, laneOne.mainLayout.getVisibility());
        assertEquals("name-u1", textOf(laneOne, R.id.tv_userName));
        assertEquals(1, laneOne.currentIndex);
        assertFalse(laneTwo.showing);
        SimpleDraweeView profile = laneOne.findViewById(R.id.profile_image);
        assertTrue(profile.getHierarchy().getRoundingParams().getRoundAsCircle());
    }

    private static int resourceOf(android.graphics.drawable.Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void theCounterImagesFollowTheDiamondTier() throws Exception {
        send("u1", "rose", 1, 1000, 20000);

        ViewGroup number = laneOne.findViewById(R.id.ll_number);
        assertEquals(2, number.getChildCount());
        assertEquals(R.mipmap.lx, resourceOf(((ImageView) number.getChildAt(0)).getDrawable()));
        assertEquals(R.mipmap.l1, resourceOf(((ImageView) number.getChildAt(1)).getDrawable()));
        assertEquals(R.mipmap.lw_bg_50_99, resourceOf(laneOne.findViewById(R.id.ff_gift_count_bg).getBackground()));
        assertEquals(R.mipmap.gift_bg_1, resourceOf(laneOne.animatedBgImage.getDrawable()));

        send("u2", "rose", 1, 1000, 10);
        number = laneTwo.findViewById(R.id.ll_number);
        assertEquals(R.mipmap.bx, resourceOf(((ImageView) number.getChildAt(0)).getDrawable()));
        assertEquals(R.drawable.gift_bg, resourceOf(laneTwo.findViewById(R.id.ff_gift_count_bg).getBackground()));
    }

    @Test
    public void aRepeatGiftCountsUpInItsLaneAndAThirdSenderWaits() throws Exception {
        send("u1", "rose", 1, 1000);
        send("u2", "rose", 1, 1500);
        send("u1", "rose", 2, 2000);

        assertEquals(3, laneOne.totalCount);
        assertEquals(3, laneOne.giftInfo.getGiftCount());
        assertEquals("u2", laneTwo.giftInfo.getUserId());
        assertEquals(1, laneTwo.totalCount);
        assertTrue(host.events.isEmpty());

        send("u3", "rose", 1, 2500);
        send("u1", "rose", 1, 7000);
        assertEquals(2, host.events.size());
        assertTrue(host.events.get(0).startsWith("gifts addWaitList "));
        assertTrue(host.events.get(0).contains("u3"));
        assertTrue(host.events.get(1).contains("7000"));
        assertEquals(3, laneOne.totalCount);
    }

    @Test
    public void aComboClosedOnReattachEndsAndFreesItsLane() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        root.addView(gifts);
        send("u1", "rose", 1, 1000);

        root.removeView(gifts);
        root.addView(gifts);

        assertFalse(laneOne.showing);
        assertEquals(1, host.events.size());
        assertTrue(host.events.get(0).startsWith("gifts CountAnimatedEnd "));
        assertTrue(host.events.get(0).contains("\"state\":0"));

        send("u2", "lily", 1, 1500);
        assertEquals("u2", laneOne.giftInfo.getUserId());
        assertFalse(laneTwo.showing);
    }

    @Test
    public void anAttachedComboPopsUpToItsCountThenEnds() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        root.addView(gifts);
        host.js.setProps("gifts", "{\"needCountCallBack\":true}");
        send("u1", "rose", 3, 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertFalse(laneOne.showing);
        assertEquals(4, host.events.size());
        for (int i = 0; i < 3; i++) {
            assertEquals("gifts countCallBack {\"userId\":\"u1\",\"giftId\":\"rose\",\"toUserId\":\"anchor\",\"index\":1}",
                    host.events.get(i));
        }
        assertTrue(host.events.get(3).startsWith("gifts CountAnimatedEnd "));
        assertTrue(host.events.get(3).endsWith("\"state\":0}"));
        assertEquals(View.GONE, laneOne.mainLayout.getVisibility());
    }
}
