/*
 * Computes a wrapping, left-to-right flow layout for the component's children during the
 * shadow-tree pass. dispatchUpdates calls layoutFlow, which walks children in order with an x/y
 * cursor, places non-text children at their Yoga size, and places text children whole or, when
 * they do not fit, cut into code-point fragments that each carry their own text update. Results go
 * into flowItems keyed 0..n-1 and closed line heights into lineHeights, which alignLines uses to
 * shift items vertically. The content height becomes this node's style height, and
 * onCollectExtraUpdates sends a copy of flowItems to SQFlowLayoutView.
 */
package com.lantanex.app.lanlan.libsqflowlayout;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.Spannable;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.SparseArray;

import com.facebook.react.uimanager.LayoutShadowNode;
import com.facebook.react.uimanager.NativeViewHierarchyOptimizer;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.ReactShadowNodeImpl;
import com.facebook.react.uimanager.UIViewOperationQueue;
import com.facebook.react.views.text.ReactTextShadowNode;
import com.facebook.react.views.text.ReactTextUpdate;
import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaConstants;
import com.facebook.yoga.YogaEdge;

import java.util.ArrayList;

import javax.annotation.Nullable;

public class SQFlowShadowNode extends LayoutShadowNode {

    /**
     * Placed items keyed by placement order; cleared and refilled by each layoutFlow.
     */
    private SparseArray<FlowItem> flowItems;
    /**
     * Height of each closed line in order; the line still open at the end is never added.
     */
    private ArrayList<Float> lineHeights = new ArrayList<>();

    public SQFlowShadowNode() {
        super();
        flowItems = new SparseArray<>();
    }

    private void alignLines(){
        YogaAlign align = getAlignItems();
        if(align==YogaAlign.CENTER || align==YogaAlign.FLEX_END){
            float line = Float.NaN;int lineIndex = -1;
            for(int i=0,size=flowItems.size();i<size;i++){
                RectF bounds = flowItems.valueAt(i).bounds;
                if(line==Float.NaN || line!=bounds.top){
                    line = bounds.top;
                    lineIndex +=1;
                }
                if(lineIndex == lineHeights.size()) break; // 最后一行没有记录行高
                float lineHeight = lineHeights.get(lineIndex);
                float height = bounds.bottom - bounds.top;
                switch (align){
                    case CENTER:{
                        float topMargin = (lineHeight - height)/2f;
                        bounds.top += topMargin;
                        bounds.bottom = bounds.top + height;
                        break;
                    }
                    case FLEX_END:{
                        float topMargin = lineHeight - height;
                        bounds.top += topMargin;
                        bounds.bottom += topMargin;
                        break;
                    }
                }
            }

        }
    }

    /**
     * Returns the total content height rounded to an int, and needs the Yoga pass to have already
     * set this node's layout width and the non-text children's layout sizes. maxWidth is the inner
     * width, e.g. a node 200 wide with padding 10 on each side gives 180.
     */
    private int layoutFlow() {
        flowItems.clear();
        lineHeights.clear();

        float currentY = getPadding(YogaEdge.TOP.intValue());
        float currentX = getPadding(YogaEdge.LEFT.intValue());
        float maxWidth = getLayoutWidth() - getPadding(YogaEdge.LEFT.intValue()) - getPadding(YogaEdge.RIGHT.intValue());
        float maxHeight = 0.0f;
        int[] size = new int[2];
        // index is the next flowItems key; it runs ahead of i whenever a text child is split.
        int index = 0;
        int childrenCount = mChildren.size();
        for(int i = 0; i < childrenCount; i++) {
            ReactShadowNodeImpl child = mChildren.get(i);
            if (child instanceof ReactTextShadowNode) {
                ReactTextShadowNode textShadowNode = (ReactTextShadowNode)child;
                Spannable spanned = textShadowNode.getText();

                String s = spanned.toString();
                float spFontSize = textShadowNode.getTextAttributes().getEffectiveFontSize();
                measureTextLayout(
                        spFontSize,
                        spanned,
                        textShadowNode,
                        size
                );
                int textWidth = size[0];

                float textHeight = size[1];
                // A text child's box includes its own padding on all four sides.
                textHeight += child.getPadding(YogaEdge.TOP.intValue());
                textHeight += child.getPadding(YogaEdge.BOTTOM.intValue());

                float childWidth = textWidth;
                childWidth += child.getPadding(YogaEdge.LEFT.intValue());
                childWidth += child.getPadding(YogaEdge.RIGHT.intValue());

                // A text child that fits whole keeps its original view, so its item has no text
                // update. With maxWidth 100 and currentX 60, a child 40 wide fits and ends exactly
                // at 100.
                if(currentX + childWidth <= maxWidth) {
                    // 当前行未满，正常排版
                    float childHeight = currentY + textHeight;
                    RectF childBounds = new RectF(currentX,currentY,currentX + childWidth,childHeight);
                    FlowItem flowItem = new FlowItem(i, child.getReactTag(),null,childBounds);
                    flowItems.put(index,flowItem);

                    currentX += childWidth;

                    // An exact fill closes the line at once, counting this child's height in it.
                    if(currentX == maxWidth) {
                        if( maxHeight < textHeight) maxHeight = textHeight;
                        lineHeights.add(maxHeight);
                        currentY+=maxHeight;
                        currentX = getPadding(YogaEdge.LEFT.intValue());

                        maxHeight = 0.0f;
                    }else if( maxHeight < textHeight) {
                        maxHeight = textHeight;
                    }
                    index+=1;
                }else{
                    // 文字也需要拆分，否则无法当前行排满
                    int len = s.codePointCount(0,s.length());
                    String t = "口";
                    // ft, the width of one reference character t at this font size, estimates how
                    // many code points fit before the real text is measured.
                    float ft = measureTextWidth(getThemedContext(),t,spFontSize);
                    float maxW = maxWidth - child.getPadding(YogaEdge.LEFT.intValue()) - child.getPadding(YogaEdge.RIGHT.intValue());
                    // lastCount counts consumed code points and lastW the matching UTF-16 offset
                    // into s; both advance together per fragment.
                    int lastCount = 0; int lastW = 0;
                    while (lastCount<len){
                        // Example: maxW 100, currentX 90 and ft 14 give floor(10/14) = 0, so the
                        // open line is closed and the fragment starts a new line, where
                        // floor(100/14) = 7 code points are tried first when the left padding is
                        // 0.
                        int maxCount = (int)Math.floor((maxW - currentX)/ft);
                        if(maxCount<=0){
                            lineHeights.add(maxHeight);
                            currentY+=maxHeight;
                            currentX = getPadding(YogaEdge.LEFT.intValue());

                            maxHeight = textHeight;

                            // At least one code point is tried even when ft exceeds the whole
                            // line, so the loop always advances.
                            maxCount = Math.max(1, (int)Math.floor((maxW - currentX)/ft));
                        }else{
                            if( maxHeight < textHeight) {
                                maxHeight= textHeight;
                            }
                        }

                        // The estimate is capped by what remains, e.g. 7 tried with 3 left becomes
                        // 3.
                        if(lastCount + maxCount>len) maxCount=len-lastCount;
                        int index1 = s.offsetByCodePoints(lastW,maxCount);
                        String c1 = s.substring(lastW,index1);

                        float cw1 = measureTextWidth(getThemedContext(),c1,spFontSize);
                        // Too wide: the fragment drops one code point at a time until it fits or
                        // one remains, and that single code point is placed even if it reaches
                        // past maxW.
                        if(currentX + cw1>maxW){
                            while (currentX+cw1>maxW && maxCount>1){ //至少要有一个
                                maxCount-=1;
                                index1 = s.offsetByCodePoints(lastW,maxCount);
                                c1 = s.substring(lastW,index1);
                                cw1 = measureTextWidth(getThemedContext(),c1,spFontSize);
                            }
                            float left = currentX,top = currentY,right = left + cw1,bottom = top + textHeight;
                            currentX+=cw1; lastW+=c1.length(); lastCount+=maxCount;
                            RectF childBounds = new RectF(left,top,right,bottom);

                            // The fragment's text is taken from spanned over the same UTF-16 range
                            // as c1.
                            FlowItem item = createFlowItem(i,(Spannable)spanned.subSequence(lastW-c1.length(),lastW),textShadowNode,childBounds);
                            flowItems.put(index,item);
                            index+=1;
                        }else {
                            // 尽量多放字符，直到放不下为止
                            while (lastCount+maxCount<len){
                                // Each step measures the prefix one code point longer; the last
                                // prefix that fits is kept, and growth also stops at the end of
                                // the text.
                                int nextIndex = s.offsetByCodePoints(lastW,maxCount+1);
                                String next = s.substring(lastW,nextIndex);
                                float nextWidth = measureTextWidth(getThemedContext(),next,spFontSize);
                                if(currentX + nextWidth > maxW) break;
                                maxCount+=1;
                                index1 = nextIndex;
                                c1 = next;
                                cw1 = nextWidth;
                            }
                            float left = currentX,top = currentY,right = currentX + cw1,bottom = currentY + textHeight;
                            // lastW moves to index1, the end offset of c1, which equals the shrink
                            // branch's lastW plus c1's length.
                            currentX+=cw1; lastW =index1; lastCount+=maxCount;
                            RectF childBounds1 = new RectF(left,top,right,bottom);
                            FlowItem item = createFlowItem(i,(Spannable)spanned.subSequence(lastW-c1.length(),lastW),textShadowNode,childBounds1);
                            flowItems.put(index,item);
                            index+=1;
                        }
                    }
                }
            }else{
                // 非文本
                if(currentX + child.getLayoutWidth() > maxWidth){
                    // The open line's height is recorded and the cursor moves to the next line,
                    // whose height starts at this child's; unlike text, a non-text child is never
                    // split.
                    currentX = getPadding(YogaEdge.LEFT.intValue());
                    currentY +=maxHeight;
                    lineHeights.add(maxHeight);
                    maxHeight = child.getLayoutHeight();
                } else if(maxHeight<child.getLayoutHeight()){
                    maxHeight = child.getLayoutHeight();
                }
                float left = currentX;
                float top = currentY;
                float right = left + child.getLayoutWidth();
                float bottom = top + child.getLayoutHeight();

                RectF cBounds = new RectF(left,top,right,bottom);
                FlowItem flowItem = new FlowItem(i,child.getReactTag(),null,cBounds);
                flowItems.put(index,flowItem);

                currentX += child.getLayoutWidth();
                index+=1;

            }
        }

        // Alignment runs only after every line is closed or known, since it needs each line's
        // final height.
        alignLines();

        // The open last line's height is added here because it never reached lineHeights; e.g.
        // currentY 40, maxHeight 20 and bottom padding 5 give 65.
        return Math.round(currentY + maxHeight + getPadding(YogaEdge.BOTTOM.intValue()));
    }

    private void positionNonTextChildren(){

        for(int i = 0,size1=mChildren.size(); i < size1; i++) {
            ReactShadowNodeImpl child = mChildren.get(i);
            if(!(child instanceof ReactTextShadowNode)){
               for(int k=0,size=flowItems.size();k<size;k++){
                   FlowItem flowItem = flowItems.valueAt(k);
                   if(flowItem.childIndex==i){
                       RectF r = flowItem.bounds;
                       child.setPosition(YogaEdge.START.intValue(), r.left);
                       child.setPosition(YogaEdge.TOP.intValue(), r.top);
                       break;
                   }
               }
            }
        }
    }

    /**
     * Flow layout runs here, after Yoga has sized this node and its children, and the rounded
     * content height is set as this node's style height before the base class dispatches.
     */
    @Override
    public boolean dispatchUpdates(float absoluteX, float absoluteY, UIViewOperationQueue uiViewOperationQueue, @Nullable NativeViewHierarchyOptimizer nativeViewHierarchyOptimizer) {
        int cs = layoutFlow();
        setStyleHeight(cs);
        return super.dispatchUpdates(absoluteX, absoluteY, uiViewOperationQueue, nativeViewHierarchyOptimizer);
    }

    /**
     * Nothing is sent when there are no items, so updateExtraData is not called for that pass. A
     * copy is queued because layoutFlow clears and refills flowItems on the next pass while the UI
     * thread may still read the queued array.
     */
    @Override
    public void onCollectExtraUpdates(UIViewOperationQueue uiViewOperationQueue) {
        super.onCollectExtraUpdates(uiViewOperationQueue);

            if(flowItems.size()==0) return;
            uiViewOperationQueue.enqueueUpdateExtraData(getReactTag(), flowItems.clone());
    }

    /**
     * Wraps one text fragment in a ReactTextUpdate carrying the text node's padding, alignment,
     * break strategy and justification, so the view can render the fragment in its own text view;
     * index is the child's position, not the flowItems key.
     */
    private FlowItem createFlowItem(int index , Spannable text, ReactTextShadowNode textShadowNode, RectF bounds){
        ReactTextUpdate textUpdate = new ReactTextUpdate(
                text,
                -1,
                false,
                textShadowNode.getPadding(YogaEdge.LEFT.intValue()),
                textShadowNode.getPadding(YogaEdge.TOP.intValue()),
                textShadowNode.getPadding(YogaEdge.RIGHT.intValue()),
                textShadowNode.getPadding(YogaEdge.BOTTOM.intValue()),
                textShadowNode.getTextAlign(),
                textShadowNode.getTextBreakStrategy(),
                textShadowNode.getJustificationMode());
        FlowItem flowItem = new FlowItem(index,textShadowNode.getReactTag(),textUpdate,bounds);
        return flowItem;
    }

    /**
     * Measures with the shared paint: the size is converted from SP to pixels, and the measured
     * width is converted back to DIP and rounded up, e.g. 31.2 becomes 32, so fit checks lean
     * toward wrapping early.
     */
    private static int measureTextWidth(Context context, String text, float spanFontSize){

        TextPaint textPaint = measurePaint;
        textPaint.density = context.getApplicationContext().getResources().getDisplayMetrics().density;
        textPaint.setTextSize(PixelUtil.toPixelFromSP(spanFontSize));

        return (int) Math.ceil(PixelUtil.toDIPFromPixel(textPaint.measureText(text)));
    }


    /**
     * Shared by measureTextWidth and measureTextLayout; each sets the paint size it needs before
     * measuring.
     */
    private static final TextPaint measurePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Writes the unwrapped size of text into widthAndHeight, width in [0] and height in [1]. Text
     * that is not boring is laid out at its own desired width, rounded up, so it breaks only at
     * line breaks within the text itself; boring single-line text uses BoringLayout at its
     * measured width.
     */
    private void measureTextLayout(float spFontSize, Spannable text, ReactTextShadowNode reactTextShadowNode, int[] widthAndHeight) {
        TextPaint textPaint = measurePaint;
        textPaint.setTextSize(spFontSize);

        Layout layout;
        float desiredWidth = YogaConstants.UNDEFINED;
        BoringLayout.Metrics boring = BoringLayout.isBoring(text, textPaint);
        if (boring == null) {
            desiredWidth = Layout.getDesiredWidth(text, textPaint);
        }
        Layout.Alignment textAlign = Layout.Alignment.ALIGN_NORMAL;
        // 1, 3 and 5 are Android's Gravity values for horizontal center, left and right; any other
        // value keeps normal alignment.
        switch (reactTextShadowNode.getTextAlign()) {
            case 1:
                textAlign = Layout.Alignment.ALIGN_CENTER;
                break;
            case 3:
                textAlign = Layout.Alignment.ALIGN_NORMAL;
                break;
            case 5:
                textAlign = Layout.Alignment.ALIGN_OPPOSITE;
                break;
        }
        if (boring == null && !YogaConstants.isUndefined(desiredWidth)) {

            int width = (int) Math.ceil((double) desiredWidth);
            // Below API 23 the StaticLayout constructor is used; from 23 the builder is used, with
            // justification added from 26 and fallback line spacing from 28, each only where the
            // API exists.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                layout =
                        new StaticLayout(
                                text,
                                textPaint,
                                (int) Math.ceil(desiredWidth),
                                textAlign,
                                1,
                                0,
                                reactTextShadowNode.isIncludeFontPadding());
            } else {
                StaticLayout.Builder builder = StaticLayout.Builder
                        .obtain(text, 0, text.length(), textPaint, width)
                        .setAlignment(textAlign)
                        .setLineSpacing(0,1)
                        .setIncludePad(reactTextShadowNode.isIncludeFontPadding())
                        .setBreakStrategy(reactTextShadowNode.getTextBreakStrategy())
                        .setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NORMAL);

                if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O){
                    builder.setJustificationMode(reactTextShadowNode.getJustificationMode());
                }
                if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.P){
                    builder.setUseLineSpacingFromFallbacks(true);
                }
                layout = builder.build();
            }

        } else {
            // This branch runs only when boring is non-null, since desiredWidth stays undefined
            // only in that case.
            layout =
                    BoringLayout.make(
                            text,
                            textPaint,
                                boring.width,
                            textAlign,
                            1,
                            0,
                            boring,
                            reactTextShadowNode.isIncludeFontPadding());
        }
        widthAndHeight[0] = layout.getWidth();
        widthAndHeight[1] = layout.getHeight();
    }

}
