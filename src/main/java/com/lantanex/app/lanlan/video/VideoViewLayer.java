/*
 * Arranges video SurfaceViews, each identified by its tag, inside a full-size frame layout. The
 * list videoViews sets both the child order and the layout. The view at index 0 fills the layer,
 * or in full-screen mode sits centered in a 405:720 box rotated 270 degrees. The remaining views
 * become small tiles placed right to left across the vertical middle. Adding, removing, changing
 * the anchor id or the full-screen flag, and every onLayout all call relayout. relayout first
 * moves the anchor's view to index 0 and then positions the views.
 */
package com.lantanex.app.lanlan.video;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.LinkedList;
import java.util.List;

public class VideoViewLayer extends FrameLayout {

    static final String TAG = "SQVideoViewLayer";
    /**
     * Overwritten by relayout with 1.6% of the layer width before any use.
     */
    private int margin = 6;
    private int defaultSize = 50;
    private int gap = 30;
    /**
     * Both stay 0 here, so relayout sizes tiles at 24% of the layer's width and height.
     */
    private int itemWidth = 0;
    private int itemHeight = 0;
    private boolean fullScreen = false;
    private String anchorId = "";
    /**
     * Holds views in display order, with index 0 as the main view. Each entry must carry a
     * non-null tag, since the tag's toString() is the uid key.
     */
    List<SurfaceView> videoViews = new LinkedList<>();

    public VideoViewLayer(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        relayout();
    }

    // moves the anchor's view to the front of the list and re-adds all views in that order
    private void arrangeAnchorFirst(){
        if (videoViews.size() < 2) return;
        if (videoViews.get(0) == null)
            return;
        // Compares the raw tag with equals, so only a String tag can match anchorId, while
        // indexOfVideo compares the tag's toString().
        if (videoViews.get(0).getTag().equals(anchorId))
            return;

        // Children are removed and re-added in list order so that later tiles draw above the main
        // view. If no anchor is found, the children are still rebuilt, unchanged.
        this.removeAllViews();
        for (int i=0; i < videoViews.size(); i++) {
            if (videoViews.get(i) == null)
                break;
            if (videoViews.get(i).getTag().equals(anchorId)){
                SurfaceView anchor = videoViews.get(i);
                videoViews.set(i, videoViews.get(0));
                videoViews.set(0, anchor);
            }
        }
        for (int i=0; i < videoViews.size(); i++) {
            this.addView(videoViews.get(i));
        }
    }

    public SurfaceView addVideo(SurfaceView videoView) {
        // A duplicate uid returns the view already held; the passed view is neither added nor laid
        // out.
        int index = indexOfVideo(videoView.getTag().toString());
        if (index >= 0) {
            Log.e(TAG, "video already exist");
            return videoViews.get(index);
        }

        Log.e(TAG, "addVideo succeed");
        this.addView(videoView);

        videoViews.add(videoView);

        relayout();

        return videoView;
    }

    public void removeVideo(String uid) {
        int index = indexOfVideo(uid);
        if (index >= 0) {

            Log.e(TAG, "removeVideo succeed");
            SurfaceView videoView = videoViews.get(index);
            videoViews.remove(index);

            this.removeView(videoView);
            videoView.destroyDrawingCache();

            relayout();

        }
    }

    public void setAnchorId(String anchorId){
        Log.e(TAG, "setAnchorId|anchorId = " + anchorId);
        this.anchorId = anchorId;
        relayout();
    }

    public void setFullScreen(boolean isFull){
        Log.e(TAG, "setFullScreen|isFull = " + isFull);
        this.fullScreen = isFull;
        relayout();
    }

    private void relayout() {
        int itemW = itemWidth;
        // With a 1000 x 600 layer, itemW is 240, itemH is 144 and margin is 16.
        if (itemW == 0) itemW = (int) (this.getWidth() * 0.24);
        int itemH = itemHeight;
        if (itemH == 0) itemH = (int) (this.getHeight() * 0.24);
        margin = (int) (this.getWidth() * 0.016);

        int existingVideos = videoViews.size();
        int i = 0;
        if (existingVideos > 0) {
            arrangeAnchorFirst();

            int ch = 0;

            for (i = 0; i < videoViews.size(); i++) {
                SurfaceView videoView = videoViews.get(i);
                // A null entry ends the layout pass, and views after it keep their old bounds.
                if (videoView == null)
                    break;
                if (i == 0) {
                    if (fullScreen){
                        int canvasW = this.getWidth();
                        int canvasH = this.getHeight();
                        int width = canvasW;
                        // Fits a 405:720 box. A 1000 x 600 canvas first gives height 1777, which
                        // is too tall, so height becomes 600 and width 337, centered at left 331,
                        // top 0.
                        int height = width * 720 / 405;
                        if (height > canvasH){
                            height = canvasH;
                            width = height * 405 / 720;
                        }

                        int top = (this.getHeight() - height) / 2;
                        int left = (this.getWidth() - width) / 2;
                         videoView.layout(left,
                                 top,
                                 left + width,
                                top + height);
                    } else {
                        videoView.layout(0,
                                0,
                                this.getWidth() ,
                                this.getHeight() + 0);
                    }
                    // Only the main view is rotated in full screen. Tiles are reset to 0, so a
                    // view that was previously main loses its rotation.
                    videoView.setRotation(fullScreen?270:0);
                }
                else {
                    // Tiles run right to left. With the numbers above, tile 1 spans x 744 to 984
                    // and y 228 to 372, ch grows by 270, and tile 2 spans x 474 to 714.
                    videoView.layout(this.getWidth() - margin - itemW - ch,
                            (this.getHeight() - itemH) / 2,
                            this.getWidth() - margin - itemW - ch + itemW,
                            (this.getHeight() - itemH) / 2 + itemH);
                    videoView.setRotation(0);
                    ch += (gap + itemW);
                }
            }

            this.invalidate();

        } else {
            this.invalidate();
        }

    }

    /**
     * Linear scan that returns the first view whose tag string equals uid, or -1 for a null uid or
     * no match.
     */
    public int indexOfVideo(String uid) {
        if (uid == null) {
            return -1;
        }

        int index = -1;

        for (int i = 0; i < videoViews.size(); i++) {
            SurfaceView videoView = videoViews.get(i);
            if (uid.equals(videoView.getTag().toString())) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * Detaches every view from the layout and empties the list, after which relayout only
     * invalidates.
     */
    public void removeAllVideos() {
        for (int i = 0; i < videoViews.size(); i++) {
            SurfaceView videoView = videoViews.get(i);
            this.removeView(videoView);
        }
        videoViews.clear();
        relayout();
    }

}
