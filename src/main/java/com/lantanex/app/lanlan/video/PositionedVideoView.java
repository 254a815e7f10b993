/*
 * Adds a stored position, a user id and an anchor flag to the Agora GL video view. The four
 * position setters only record values. applyLayout applies them as left, top, left+width and
 * top+height. The id and flag are kept for callers to read back.
 */
package com.lantanex.app.lanlan.video;

import android.content.Context;

import io.agora.rtc.video.ViEAndroidGLES20;

public class PositionedVideoView extends ViEAndroidGLES20 {

    private int posWidth;
    private int posHeight;
    private int posLeft;
    private int posTop;
    private String uid = "";
    private boolean isAnchor = false;

    public PositionedVideoView(Context context) {
        super(context);
    }

    public void applyLayout() {
        super.layout(posLeft, posTop, posLeft + posWidth, posTop + posHeight);
    }

    public boolean getIsAnchor() {
        return isAnchor;
    }

    public String getUid() {
        return uid;
    }

    public void setIsAnchor(boolean isAnchor) {
        this.isAnchor = isAnchor;
    }

    public void setPosHeight(int posHeight) {
        this.posHeight = posHeight;
    }

    public void setPosLeft(int posLeft) {
        this.posLeft = posLeft;
    }

    public void setPosTop(int posTop) {
        this.posTop = posTop;
    }

    public void setPosWidth(int posWidth) {
        this.posWidth = posWidth;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
