package com.lantanex.app.lanlan.listview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantanex.app.lanlan.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SQListViewTest {
    private TestHost host;
    private Activity activity;

    @Before
    public void setUp() {
        host = TestHost.of(new SQListViewPackage());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        host.manager.onHostResume(activity);
    }

    private SQListView list(String props) {
        View view = host.view("list", "RCTSQListView", props);
        activity.setContentView(view, new ViewGroup.LayoutParams(480, 800));
        TestHost.idle(0);
        return (SQListView) view;
    }

    /** The text of each row on screen, top to bottom. */
    static List<String> rows(SQListView list) {
        TestHost.idle(0);
        List<String> out = new ArrayList<>();
        RecyclerView rv = list.recyclerView;
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(text(rv.getChildAt(i)));
        }
        return out;
    }

    static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    @Test
    public void dataPropShowsEachItemAsItsRow() {
        SQListView list = list("{\"data\":[{\"type\":1009,\"uKey\":1,\"text\":\"hello\"},"
                + "{\"type\":22,\"uKey\":2,\"message\":\"second\"}]}");
        assertEquals("[hello, second]", rows(list).toString());
    }

    @Test
    public void aDataPropResetToNullEmptiesTheList() {
        SQListView list = list("{\"data\":[{\"type\":1009,\"uKey\":1,\"text\":\"hello\"}]}");
        host.js.setProps("list", "{\"data\":null}");
        assertEquals("[]", rows(list).toString());
    }

    private static String items(int from, int to) {
        StringBuilder sb = new StringBuilder("[");
        for (int i = from; i <= to; i++) {
            sb.append(i > from ? "," : "").append("{\"type\":1009,\"uKey\":").append(i)
                    .append(",\"text\":\"m").append(i).append("\"}");
        }
        return sb.append("]").toString();
    }

    private static LinearLayoutManager layout(SQListView list) {
        return (LinearLayoutManager) list.recyclerView.getLayoutManager();
    }

    private String lastEvent(String name) {
        String found = null;
        for (String e : host.events) {
            if (e.startsWith("list " + name)) {
                found = e;
            }
        }
        return found;
    }

    @Test
    public void addDataAppendsAndFollowsTheEnd() {
        SQListView list = list("{\"data\":" + items(1, 30) + "}");
        host.js.dispatchCommand("list", "addData", "[" + items(31, 32) + "]");
        TestHost.idle(0);
        assertEquals(32, list.adapter.getItemCount());
        assertEquals(31, layout(list).findLastVisibleItemPosition());
        List<String> rows = rows(list);
        assertEquals("m32", rows.get(rows.size() - 1));
    }

    @Test
    public void scrollToGoesToTheItemOfThatUKeyAndScrollToEndBack() {
        SQListView list = list("{\"data\":" + items(100, 159) + "}");
        host.js.dispatchCommand("list", "scrollTo", "[105]");
        TestHost.idle(0);
        assertTrue(rows(list).contains("m105"));
        assertTrue(layout(list).findLastVisibleItemPosition() < 59);

        host.js.dispatchCommand("list", "scrollToEnd", "[]");
        TestHost.idle(0);
        assertEquals(59, layout(list).findLastVisibleItemPosition());
    }

    @Test
    public void clearDataEmptiesTheList() {
        SQListView list = list("{\"data\":" + items(1, 3) + "}");
        host.js.dispatchCommand("list", "clearData", "[]");
        assertEquals(0, rows(list).size());

        host.js.setProps("list", "{\"data\":" + items(1, 3) + "}");
        assertEquals(3, rows(list).size());
        assertEquals("return null", host.call("SQListViewModule", "clearData", "[]").toString());
        assertEquals(0, rows(list).size());
    }

    @Test
    public void deleteDataRemovesOnlyTheItemOfThatUKey() {
        SQListView list = list("{\"data\":" + items(1, 3) + "}");
        host.js.dispatchCommand("list", "deleteData", "[2]");
        host.js.dispatchCommand("list", "deleteData", "[9]");
        assertEquals("[m1, m3]", rows(list).toString());
    }

    @Test
    public void isScrollEndAnswersByEvent() {
        list("{\"data\":" + items(1, 60) + "}");
        host.js.dispatchCommand("list", "isScrollEnd", "[]");
        assertEquals("list onScrollToEndCallback {\"ret\":true}", lastEvent("onScrollToEndCallback"));

        host.js.dispatchCommand("list", "scrollTo", "[1]");
        TestHost.idle(0);
        host.js.dispatchCommand("list", "isScrollEnd", "[]");
        assertEquals("list onScrollToEndCallback {\"ret\":false}", lastEvent("onScrollToEndCallback"));
    }

    @Test
    public void setItemAnimateSetsOrClearsTheAnimatorDurations() {
        SQListView list = list("{}");
        RecyclerView.ItemAnimator animator = list.recyclerView.getItemAnimator();
        host.js.dispatchCommand("list", "setItemAnimate", "[false]");
        assertEquals(0, animator.getAddDuration() + animator.getRemoveDuration()
                + animator.getMoveDuration() + animator.getChangeDuration());
        host.js.dispatchCommand("list", "setItemAnimate", "[true]");
        assertEquals(120, animator.getAddDuration());
        assertEquals(120, animator.getRemoveDuration());
        assertEquals(250, animator.getMoveDuration());
        assertEquals(250, animator.getChangeDuration());
    }

    @Test
    public void cacheSizeTrimsTheFrontWhenDataArrivesAtTheEnd() {
        SQListView list = list("{\"cacheSize\":5,\"data\":" + items(1, 4) + "}");
        host.js.dispatchCommand("list", "addData", "[" + items(5, 7) + "]");
        TestHost.idle(0);
        assertEquals(5, list.adapter.getItemCount());
        assertEquals("[m3, m4, m5, m6, m7]", rows(list).toString());
    }

    @Test
    public void fadingEdgePropsReachTheRecyclerView() {
        SQListView list = list("{\"requiresFadingEdge\":\"vertical\",\"fadingEdgeLength\":30}");
        RecyclerView rv = list.recyclerView;
        assertTrue(rv.isVerticalFadingEdgeEnabled());
        assertEquals(30, rv.getVerticalFadingEdgeLength());
        host.js.setProps("list", "{\"requiresFadingEdge\":\"horizontal\",\"fadingEdgeLength\":null}");
        assertTrue(rv.isHorizontalFadingEdgeEnabled());
        assertTrue(!rv.isVerticalFadingEdgeEnabled());
        assertEquals(50, rv.getHorizontalFadingEdgeLength());
    }

    @Test
    public void tapsAndLongPressesOnARowGoToJsWithTheItem() {
        SQListView list = list("{\"data\":[{\"type\":1009,\"uKey\":7,\"text\":\"hi\"}]}");
        View row = list.recyclerView.getChildAt(0);
        row.performClick();
        row.performLongClick();
        assertEquals("list onItemClick {\"type\":0,\"data\":{\"type\":1009,\"uKey\":7,\"text\":\"hi\"}}",
                lastEvent("onItemClick"));
        assertEquals("list onItemLongClick {\"type\":0,\"data\":{\"type\":1009,\"uKey\":7,\"text\":\"hi\"}}",
                lastEvent("onItemLongClick"));
    }

    @Test
    public void scrollingToTheBottomSendsOnScorllToEnd() {
        SQListView list = list("{\"data\":" + items(1, 60) + "}");
        host.js.dispatchCommand("list", "scrollTo", "[1]");
        TestHost.idle(0);
        host.events.clear();
        list.recyclerView.scrollBy(0, 100);
        assertEquals(null, lastEvent("onScorllToEnd"));
        list.recyclerView.scrollBy(0, 100000);
        assertEquals("list onScorllToEnd null", lastEvent("onScorllToEnd"));
    }
}
