package com.lantanex.app.lanlan.listview.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantanex.app.lanlan.TestHost;
import com.lantanex.app.lanlan.listview.R;
import com.lantanex.app.lanlan.listview.SQListViewPackage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import ui.spans.BrotherMedalBadge;
import ui.spans.CustomMedalView;
import ui.spans.MedalBadge;

@RunWith(RobolectricTestRunner.class)
public class RowBindingTest {
    private static final String IMG = "res:///" + R.mipmap.icon_hi;
    private static final String FUN_LV = "\"funLvbg\":[\"#111111\",\"#222222\"],\"funLvBorder\":\"#333333\","
            + "\"funLvTxt\":\"Lv5\",\"funLvBorderW\":1,\"funLvLogo\":\"" + IMG + "\"";

    private static final String CHAT = "{\"type\":99,\"uKey\":1,\"headFrameSize\":40,\"headImgUrl\":\"" + IMG + "\",\"headFrameUrl\":\"\","
            + "\"bubbleId\":\"2\",\"channelJob\":\"" + IMG + "\",\"noble\":\"\",\"newUser\":\"\",\"medalList\":[],"
            + "\"noobGift\":\"\",\"admin\":\"\",\"tyrant\":\"\",\"fansImage\":\"\",\"otherFansList\":[]," + FUN_LV + ","
            + "\"cuteUrl\":\"\",\"renderMedal\":1,\"medalLevel\":\"3\",\"medalName\":\"Fan\",\"charmLogo\":\"\","
            + "\"medalsCustom\":[{\"medalLogo\":{\"uri\":\"" + IMG + "\"},\"numlistIcon\":[]}],"
            + "\"anchorLevel\":\"\",\"weekStar\":\"\",\"otherMedalList\":[],\"stampName\":\"St\","
            + "\"brotherMedal\":{\"brotherName\":\"Bro\",\"brotherIcon\":\"" + IMG + "\",\"brotherTextColor\":\"#FFFFFF\","
            + "\"brotherBgColors\":[\"#000000\",\"#111111\"],\"brotherBorderColor\":\"#222222\"},"
            + "\"name\":\"Ann\",\"nameColor\":\"#FF0000\",\"textColor\":\"#FFFFFF\","
            + "\"text\":[{\"Content\":\"hi \"},{\"Resources\":\"qp_gp_gz_1\"}]}";

    private TestHost host;
    private ViewGroup list;

    @Before
    public void setUp() {
        host = TestHost.of(new SQListViewPackage());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        host.manager.onHostResume(activity);
        list = (ViewGroup) host.view("list", "RCTSQListView", "{}");
        activity.setContentView(list, new ViewGroup.LayoutParams(480, 800));
    }

    /** Sets the list's data to the one item (as JS does) and gives its row once laid out. */
    private View bind(String item) {
        host.js.setProps("list", "{\"data\":[" + item + "]}");
        TestHost.idle(0);
        return ((RecyclerView) list.getChildAt(0)).getChildAt(0);
    }

    private static TextView firstText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = firstText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T> int count(View row, Class<T> kind) {
        CharSequence text = firstText(row).getText();
        return ((Spanned) text).getSpans(0, text.length(), kind).length;
    }

    @Test
    public void eachTextRowTypeBindsTheFieldsOfItsMap() {
        String[][] cases = {
                {"1009", "\"text\":\"t1\"", "TextMessageView", "t1"},
                {"22", "\"message\":\"t2\"", "TextMessageView2", "t2"},
                {"8", "\"text\":\"t3\"", "TextMessageView3", "t3"},
                {"17", "\"text\":\"t4\"", "HighlightTextView", "t4"},
                {"9", "\"text\":\"B\"", "BroadcastView", "B 发广播"},
                {"20", "\"text\":\"hey\"", "AvatarMessageView", "hey"},
                {"18", "\"agree\":\"A \",\"knockName\":\"Kim\"", "EnterRoomMessageView", "A Kim进入房间"},
                {"19", "\"anchorName\":\"Zed\",\"headIcon\":\"" + IMG + "\"", "FollowNoticeView", "关注：Zed，不放过ta任何一个直播"},
                {"25", "\"msg1\":\"a\",\"nickName\":\"N\",\"msg2\":\"b\",\"giftName\":\"G\",\"msg3\":\"c\",\"count\":\"3\",\"msg4\":\"d\"", "GiftMessageView", "aNbGc3d"},
                {"26", "\"msg1\":\"a\",\"nickName\":\"N\",\"msg2\":\"b\",\"giftName\":\"G\",\"msg3\":\"c\",\"count\":\"4\",\"msg4\":\"d\"", "GiftMessageView2", "aNbGc4d"},
                {"14", "\"texts\":[\"\",\"\",\"\",\"\"],\"userName\":\"U\",\"scene\":\"S\",\"giftName\":\"G\"", "GiftMessageView3", "恭喜U在S垂钓获得G奖励，运气真棒！"},
                {"21", "\"userName\":\"U\",\"giftName\":\"G\",\"rewardCount\":\"2\"", "GiftMessageView4", "U抢到了G2个"},
                {"15", "\"texts\":[\"\",\"\",\"\",\"\",\"\"],\"userName\":\"U\",\"scene\":\"S\",\"count\":\"5\",\"giftName\":\"G\"", "RichGiftMessageView", "鸿福齐天，恭喜U在S发现5只G偷偷的偷偷的我不告诉你！"},
                {"16", "\"scene\":\"S\",\"doubleCount\":2", "LuckyDoubleTipView", "最强锦鲤加倍玩法已触发，在S垂钓大奖概率触发增加2倍，快来参加！"},
                {"6", "\"text\":\"T\",\"stampName\":\"St\",\"time\":\"9\"", "BrotherTagMessageView", "TSt9"},
                {"56", FUN_LV + ",\"name\":\"Ann\",\"nameColor\":\"#FF0000\"", "FunLvMessageView", "X Ann：X "},
                {"57", FUN_LV + ",\"name\":\"Ann\",\"nameColor\":\"#FF0000\",\"trickMsg\":\"M\"", "TrickMessageView", "X Ann：选择了 M 整蛊项目"},
        };
        int uKey = 1;
        for (String[] c : cases) {
            View row = bind("{\"type\":" + c[0] + ",\"uKey\":" + (uKey++) + "," + c[1] + "}");
            assertEquals(c[0], c[2], row.getClass().getSimpleName());
            assertEquals(c[0], c[3], firstText(row).getText().toString());
        }
    }

    @Test
    public void chatRowBindsBubbleBadgesMedalsAndInlineImages() {
        View row = bind(CHAT.replace("Ann", "Amy"));
        assertEquals(row, bind(CHAT));
        ChatMessageView chat = (ChatMessageView) row;
        assertEquals("X X X X StX Ann：hi X", chat.textView.getText().toString());
        assertEquals(1, count(row, MedalBadge.class));
        assertEquals(1, count(row, BrotherMedalBadge.class));
        assertEquals(1, count(row, CustomMedalView.class));
        assertEquals(1, count(row, RoundTagSpan.class));
        assertEquals(1, count(row, RoundBackgroundSpan.class));
        FrescoImageSpan[] images = ((Spanned) chat.textView.getText()).getSpans(0, 100, FrescoImageSpan.class);
        assertEquals(2, images.length);
        assertEquals("res:///" + R.mipmap.qp_gp_gz_1, images[1].uri.toString());
        assertEquals(R.mipmap.qp_gp_gz_2, shadowOf(chat.rootLayout.getBackground()).getCreatedFromResId());
    }

    @Test
    public void badgeAndNoticeRowsBindTheirSpans() {
        View noble = bind("{\"type\":23,\"uKey\":1,\"uri\":\"" + IMG + "\",\"nobleName\":\"Duke\",\"name\":\"Ann\",\"actionColor\":\"#FFFF00\"}");
        assertEquals("  Duke Ann 驾临 开通", firstText(noble).getText().toString());
        assertEquals(1, count(noble, FrescoImageSpan.class));

        View charm = bind("{\"type\":102,\"uKey\":2,\"messageList\":[\"a \",\" b\"],\"userName\":\"U\",\"charmLogo\":\"" + IMG + "\","
                + "\"charmBg\":[\"#000000\",\"#111111\"],\"charmBorder\":\"#222222\",\"charmTxt\":\"C\",\"charmBorderW\":1}");
        assertEquals("a U b ", firstText(charm).getText().toString());
        assertEquals(1, count(charm, RoundTagSpan.class));

        View enter = bind("{\"type\":-1,\"uKey\":3,\"jobUrl\":\"" + IMG + "\",\"newUser\":\"\",\"medalList\":[{\"url\":\"" + IMG + "\",\"size\":20}],"
                + "\"noobGift\":\"\"," + FUN_LV + ",\"cuteUrl\":\"\",\"name\":\"Bob\",\"color\":\"#00FF00\",\"text\":\" in\","
                + "\"fromNickName\":\"\",\"carUrl\":\"" + IMG + "\"}");
        assertEquals("X X X Bob in驾着X 来了", firstText(enter).getText().toString());
        assertEquals(3, count(enter, FrescoImageSpan.class));
        assertEquals(1, count(enter, EnterRoomClickListener.class));

        View rich = bind("{\"type\":100,\"uKey\":4,\"contentList\":[{\"type\":0,\"content\":\"go \",\"color\":\"#FF0000\",\"evt\":5},"
                + "{\"type\":1,\"content\":\"" + IMG + "\",\"width\":20,\"height\":20,\"cornersRadius\":4}]}");
        assertEquals("go X ", firstText(rich).getText().toString());
        assertEquals(1, count(rich, ItemTextClickListener.class));
        assertEquals(R.drawable.ll_backgroud, shadowOf(((RichContentView) rich).rootLayout.getBackground()).getCreatedFromResId());
    }

    @Test
    public void unknownTypeFallsBackToThePlainRowLeftUnbound() {
        View row = bind("{\"type\":4242,\"uKey\":1,\"text\":\"x\"}");
        assertTrue(row instanceof LinearLayout);
        assertEquals(R.id.ll_root, row.getId());
        assertEquals("", firstText(row).getText().toString());
    }

    @Test
    public void aReusedRichImageSpanDropsItsOldRounding() {
        String image = "{\"type\":1,\"content\":\"" + IMG + "\",\"width\":20,\"height\":20";
        View row = bind("{\"type\":100,\"uKey\":1,\"contentList\":[" + image + ",\"roundAsCircle\":true,\"cornersRadius\":6}]}");
        FrescoImageSpan span = ((Spanned) firstText(row).getText()).getSpans(0, 2, FrescoImageSpan.class)[0];
        assertTrue(span.hierarchy.getRoundingParams().getRoundAsCircle());

        bind("{\"type\":100,\"uKey\":1,\"contentList\":[" + image + "}]}");
        assertTrue(!span.hierarchy.getRoundingParams().getRoundAsCircle());
        assertEquals(0f, span.hierarchy.getRoundingParams().getCornersRadii()[0], 0f);
    }

    @Test
    public void luckyTipTextIsCentred() {
        LuckyDoubleTipView row = (LuckyDoubleTipView) bind("{\"type\":16,\"uKey\":1,\"scene\":\"S\",\"doubleCount\":2}");
        View tip = row.rootLayout.getChildAt(row.rootLayout.getChildCount() - 1);
        assertEquals(Gravity.CENTER, ((LinearLayout.LayoutParams) tip.getLayoutParams()).gravity);
    }

    private static MotionEvent touch(long down, int action, float x, float y) {
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
    }

    /** Where a touch on the list hits the text's character at offset (as the list hands it on). */
    private float[] spanPoint(TextView text, int offset) {
        Layout layout = text.getLayout();
        int line = layout.getLineForOffset(offset);
        int[] at = new int[2];
        int[] listAt = new int[2];
        text.getLocationInWindow(at);
        list.getChildAt(0).getLocationInWindow(listAt);
        float x = at[0] - listAt[0] + text.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset) + 2;
        float y = at[1] - listAt[1] + text.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        return new float[] {x, y};
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTapOnTheChatBigImageSendsType2() {
        View row = bind(CHAT.replace("\"type\":99", "\"type\":10,\"imgUrl\":\"" + IMG + "\""));
        TextView text = firstText(row);
        float[] p = spanPoint(text, text.getText().toString().indexOf("\nX") + 1);
        RecyclerView rv = (RecyclerView) list.getChildAt(0);
        long down = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(touch(down, MotionEvent.ACTION_DOWN, p[0], p[1]));
        rv.dispatchTouchEvent(touch(down, MotionEvent.ACTION_UP, p[0], p[1]));
        assertTrue(host.events.toString(), host.events.get(host.events.size() - 1).startsWith("list onItemClick {\"type\":2,"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTapOnARichRowsEvtItemSendsItsEvtAndElsewhereTheRows() {
        String items = "\"contentList\":[{\"type\":0,\"content\":\"plain \"},"
                + "{\"type\":1,\"content\":\"" + IMG + "\",\"width\":20,\"height\":20,\"evt\":8},{\"type\":0,\"content\":\"link\",\"evt\":7}]}";
        String brother = "\"brotherName\":\"Bro\",\"brotherIcon\":\"" + IMG + "\",\"brotherTextColor\":\"#FFFFFF\","
                + "\"brotherBgColors\":[\"#000000\",\"#111111\"],\"brotherBorderColor\":\"#222222\",";
        for (String item : new String[] {"{\"type\":100,\"uKey\":1," + items, "{\"type\":111,\"uKey\":1," + brother + items}) {
            TextView text = firstText(bind(item));
            String shown = text.getText().toString();
            assertEquals(item, "7", tappedType(text, shown.indexOf("link") + 1));
            assertEquals(item, "8", tappedType(text, shown.lastIndexOf('X')));
            assertEquals(item, "0", tappedType(text, shown.indexOf("plain") + 1));
        }
    }

    /** The type of the onItemClick that a tap on the text's character at offset sends. */
    private String tappedType(TextView text, int offset) {
        float[] p = spanPoint(text, offset);
        RecyclerView rv = (RecyclerView) list.getChildAt(0);
        host.events.clear();
        long down = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(touch(down, MotionEvent.ACTION_DOWN, p[0], p[1]));
        rv.dispatchTouchEvent(touch(down, MotionEvent.ACTION_UP, p[0], p[1]));
        TestHost.idle(0);
        String last = host.events.isEmpty() ? "" : host.events.get(host.events.size() - 1);
        String click = "list onItemClick {\"type\":";
        return last.startsWith(click) ? last.substring(click.length(), last.indexOf(',')) : last;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void spanTapAndHoldGoToJsAndAScrollDuringAPressSendsNoLongPress() {
        View row = bind("{\"type\":-1,\"uKey\":1,\"stype\":1}");
        RecyclerView rv = (RecyclerView) list.getChildAt(0);
        float[] p = spanPoint(firstText(row), 11);
        long down = SystemClock.uptimeMillis();

        rv.dispatchTouchEvent(touch(down, MotionEvent.ACTION_DOWN, p[0], p[1]));
        rv.dispatchTouchEvent(touch(down, MotionEvent.ACTION_UP, p[0], p[1]));
        assertTrue(host.events.toString(), host.events.get(host.events.size() - 1).startsWith("list onItemClick {\"type\":1,"));

        host.events.clear();
        down = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(touch(down, MotionEvent.ACTION_DOWN, p[0], p[1]));
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(1, host.events.size());
        assertTrue(host.events.get(0).startsWith("list onItemLongClick {\"type\":1,"));
        rv.dispatchTouchEvent(touch(down, MotionEvent.ACTION_UP, p[0], p[1]));

        host.events.clear();
        down = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(touch(down, MotionEvent.ACTION_DOWN, p[0], p[1]));
        rv.dispatchTouchEvent(touch(down, MotionEvent.ACTION_MOVE, p[0], p[1] + 200));
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        rv.dispatchTouchEvent(touch(down, MotionEvent.ACTION_UP, p[0], p[1] + 200));
        for (String e : host.events) {
            assertTrue(e, !e.contains("onItemLongClick"));
        }
    }

    @Test
    public void aRemoteRowBackgroundIsDownloadedCachedAndShown() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(new Buffer().write(Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAMAAAACCAIAAAASFvFNAAAAEElEQVR4nGM4IScHQQxwFgBBAAYZPEVBlgAAAABJRU5ErkJggg=="))));
        server.start();
        try {
            CachedDrawableView.cacheDir = null;
            String url = server.url("/bg/b1.png").toString();
            RichContentView row = (RichContentView) bind("{\"type\":100,\"uKey\":1,\"url\":\"" + url + "\",\"contentList\":[]}");
            long end = System.currentTimeMillis() + 5000;
            while (!(row.rootLayout.getBackground() instanceof BitmapDrawable) && System.currentTimeMillis() < end) {
                TestHost.idle(20);
            }
            assertEquals(3, ((BitmapDrawable) row.rootLayout.getBackground()).getBitmap().getWidth());
            assertEquals("/bg/b1.png", server.takeRequest().getPath());
            assertTrue(new File(CachedDrawableView.cacheDir + "//b1.png").isFile());
        } finally {
            server.shutdown();
        }
    }
}
