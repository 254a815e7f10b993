/*
 * Collects an ordered list of PathSegment keyframes for the upvote animation. Each add method
 * appends one segment from a PathSegment factory: addStart uses lineTo, addLine uses moveTo, and
 * addQuad and addCubic use quadTo and cubicTo. clear empties the list for reuse.
 */
package com.lantanex.app.lanlan.modules;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class UpvoteAnimPath {

    private List<PathSegment> keyframes = new ArrayList<>();

    public void addStart(float x, float y) {
        keyframes.add(PathSegment.lineTo(x,y));
    }

    public void addLine(float x, float y) {
        keyframes.add(PathSegment.moveTo(x,y));
    }

    public void addQuad(float cx, float cy, float x, float y) {
        keyframes.add(PathSegment.quadTo(cx,cy, x, y));
    }

    public void addCubic(float c0x, float c0y, float c1x, float c1y, float x, float y) {
        keyframes.add(PathSegment.cubicTo(c0x,c0y, c1x,c1y, x, y));
    }


    /**
     * Returns the live list, not a copy, so changes made through it affect this path.
     */
    public Collection<PathSegment> getKeyframes() {
        return keyframes;
    }

    public void clear() {
        keyframes.clear();
    }
}
