package com.lantanex.app.lanlan.libsqflowlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.facebook.react.uimanager.LayoutShadowNode;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIViewOperationQueue;
import com.facebook.react.views.text.ReactTextShadowNode;
import com.facebook.react.views.text.ReactTextView;
import com.facebook.yoga.YogaEdge;
import com.lantanex.app.lanlan.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The test plays RN's UIManager: it builds the shadow tree beside the views and runs a layout pass. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SQFlowLayoutTest {
    private TestHost host;
    private SQFlowLayoutManager manager;
    private SQFlowLayoutView view;
    private SQFlowShadowNode node;

    @Before
    public void setUp() {
        host = TestHost.of(new SQFlowLayoutPackage());
        view = (SQFlowLayoutView) host.view("flow", "RCTSQFlowLayout", "{}");
        manager = (SQFlowLayoutManager) host.js.getViewManager("RCTSQFlowLayout");
        node = (SQFlowShadowNode) manager.createShadowNodeInstance();
        node.setReactTag(view.getId());
        node.setThemedContext(new ThemedReactContext(host.context, host.context));
        node.setStyleWidth(300);
    }

    private void addText(int index, String text) {
        ReactTextShadowNode textNode = new ReactTextShadowNode();
        textNode.setText(text);
        textNode.setFontSize(14);
        node.addChildAt(textNode, index);
        ReactTextView textView = new ReactTextView(view.getContext());
        textView.setText(text);
        manager.addView(view, textView, index);
    }

    private LayoutShadowNode addBox(int index, int width, int height) {
        LayoutShadowNode box = new LayoutShadowNode();
        box.setStyleWidth(width);
        box.setStyleHeight(height);
        node.addChildAt(box, index);
        manager.addView(view, new View(view.getContext()), index);
        return box;
    }

    private void layout() {
        UIViewOperationQueue queue = new UIViewOperationQueue(host.context);
        node.dispatchUpdates(0, 0, queue, null);
        node.onCollectExtraUpdates(queue);
        queue.dispatchViewUpdates();
        TestHost.idle(0);
    }

    private String text(int child) {
        return ((TextView) view.getChildAt(child)).getText().toString();
    }

    @Test
    public void flowLayoutPlacesItsChildrenSideBySide() {
        LayoutShadowNode box = addBox(0, 50, 20);
        addText(1, "hi");
        layout();

        assertEquals(2, view.getChildCount());
        assertEquals(0, view.getChildAt(0).getLeft());
        assertEquals(50, view.getChildAt(1).getLeft());
        assertEquals("hi", text(1));
        assertEquals(0f, box.getLayoutX(), 0);
        assertEquals(20f, node.getLayoutHeight(), 0);
    }

    @Test
    public void longTextIsSplitAcrossLinesWithinThePadding() {
        node.setPadding(YogaEdge.LEFT.intValue(), 10);
        node.setPadding(YogaEdge.RIGHT.intValue(), 10);
        addBox(0, 50, 20);
        String text = "abcdefghijklmnopqrstuvwxyz abcdefghijklmnopqrstuvwxyz abcdefghijklmnopqrstuvwxyz";
        addText(1, text);
        layout();

        assertTrue(view.getChildCount() >= 3);
        StringBuilder joined = new StringBuilder();
        for (int i = 1; i < view.getChildCount(); i++) {
            View piece = view.getChildAt(i);
            joined.append(text(i));
            assertTrue(piece.getRight() <= 290);
            assertTrue(piece.getHeight() > 0);
            if (i > 1) {
                assertEquals(10, piece.getLeft());
                assertTrue(piece.getTop() >= view.getChildAt(i - 1).getBottom() - 1);
            }
        }
        assertEquals(text, joined.toString());
        assertEquals(60, view.getChildAt(1).getLeft());
        assertEquals(view.getChildAt(view.getChildCount() - 1).getBottom(), node.getLayoutHeight(), 0);
    }

    @Test
    public void textStartingALineKeepsItsHeight() {
        addText(0, "hi");
        layout();

        assertEquals(0, view.getChildAt(0).getTop());
        assertTrue(view.getChildAt(0).getHeight() > 0);
        assertEquals(view.getChildAt(0).getHeight(), node.getLayoutHeight(), 0);
    }

    @Test
    public void insertedAndRemovedChildrenShowInTheirPlaces() {
        addText(0, "second");
        addText(0, "first");
        layout();
        assertEquals("first", text(0));
        assertEquals("second", text(1));

        node.removeChildAt(0);
        manager.removeViewAt(view, 0);
        layout();
        assertEquals(1, view.getChildCount());
        assertEquals("second", text(0));
    }

    @Test
    public void textExactlyFillingTheLineCountsInThatLine() {
        addText(0, "hi");
        layout();
        int width = view.getChildAt(0).getWidth();
        int height = view.getChildAt(0).getHeight();
        addBox(1, 10, 5);
        node.setStyleWidth(width);
        layout();

        assertEquals(height, view.getChildAt(1).getTop());
        assertEquals(height + 5, node.getLayoutHeight(), 0);
    }

    @Test(timeout = 5000)
    public void textInAContainerNarrowerThanOneGlyphTakesACharacterAPiece() {
        node.setStyleWidth(5);
        addText(0, "abc");
        layout();

        assertEquals("abc", text(0) + text(1) + text(2));
    }
}
