/*
 * Manages a fixed pool of video slots inside the inflated main RelativeLayout and assigns room
 * users to them. Each slot is a TRTCVideoView over its own transparent SurfaceView. A slot is free
 * while its user id is empty. onMemberEnter claims the first free slot or reshows the slot that
 * already matches the user and type, and onMemberLeave frees the slot again; the type lives in the
 * str_tag_type tag. The float layout gives the anchor param 0 and raises the others with param 1.
 * makeFullView and makeNormalView switch a user between full-screen and float params, and
 * mFrontUserId records who is maximized so views of members who enter later do not cover that
 * user.
 */
package com.tencent.liteav.trtc;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.lantanex.app.lanlan.trtc.R;

import java.util.ArrayList;

public class TRTCVideoViewLayout extends RelativeLayout {
    private static final String TAG = "TRTCVideoViewLayout";

    /**
     * Callbacks keyed by user id for fill mode and for remote video and audio switches.
     */
    public interface ITRTCVideoViewLayoutListener {
        void onChangeVideoFillMode(String userId,boolean type);
        void onEnableRemoteVideo(String userId, boolean enable);
        void onEnableRemoteAudio(String userId, boolean enable);
    }

    /**
     * The number of slots; initLayoutParams and initTXCloudVideoView each build this many entries.
     */
    protected static final int MAX_USER = 3;
    protected RelativeLayout mLayout;
    private Context mContext;
    protected ArrayList<RelativeLayout.LayoutParams> mFloatParamList;
    protected ArrayList<TRTCVideoView> mVideoViewList;
    protected String mAnchorId = null;
    protected String mSelfUserId;
    /**
     * When set, these flags force float params 0 or 1 to be reapplied once in initFloatLayout,
     * even when they match; each is reset after use.
     */
    protected Boolean mRefreshA = false, mRefreshB = false;
    /**
     * Set by makeFullView and cleared by makeNormalView; onMemberEnter raises this user's view
     * when it scans it.
     */
    private String mFrontUserId;           //正在最大化的view
    private ArrayList<RelativeLayout.LayoutParams> mGrid9ParamList;
    private ArrayList<RelativeLayout.LayoutParams> mGrid4ParamList;
    private int mMode;
    public TRTCVideoViewLayout(Context context) {
        super(context);
        initView(context);
    }

    public TRTCVideoViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TRTCVideoViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Clears mLayout first, so each pooled view is added exactly once in list order; later
     * children draw above earlier ones.
     */
    private void addAllVideoView() {
        mLayout.removeAllViews();
        for (int i = 0; i < mVideoViewList.size(); i++) {
            TRTCVideoView videoView = mVideoViewList.get(i);
            // Guards a list longer than the param list; such views keep their own params.
            if(i < mFloatParamList.size())
                videoView.setLayoutParams(mFloatParamList.get(i));
            mLayout.addView(videoView);
        }
    }

    private void initLayoutParams() {
        mFloatParamList = new ArrayList<>();
        for (int j = 0; j < MAX_USER; j++) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mFloatParamList.add(params);
        }
    }

    private void initView(Context context) {
        mContext = context;
        // mContext is set first because initTXCloudVideoView builds surfaces with it; both lists
        // must exist before addAllVideoView reads them.
        LayoutInflater.from(context).inflate(R.layout.room_show_view, this);
        setBackgroundColor(Color.TRANSPARENT);
        mLayout = (RelativeLayout) findViewById(R.id.ll_mainview);
        initLayoutParams();
        initTXCloudVideoView();
        addAllVideoView();
    }



    /***
     * 布局
     */
    protected void addVideoViews() {
        // No views are detached first, and ViewGroup.addView rejects a child that already has a
        // parent, so the views must be out of mLayout before this call.
        for (int i = 0; i < mVideoViewList.size(); i++) {
            TRTCVideoView videoView = mVideoViewList.get(i);
            mLayout.addView(videoView);
        }
    }
    protected void initFloatLayout() {
        Boolean bFoundAnchor = false;
        for (int j = 0; j < mVideoViewList.size(); j++) {
            TRTCVideoView videoView = mVideoViewList.get(j);
            String userId = videoView.getUserId();
            if (!TextUtils.isEmpty(userId)) {
                Log.d(TAG, "initFloatLayout:" + userId + "," + mAnchorId);
                // With no anchor set, every occupied view takes param 0; otherwise only the anchor
                // does, and all other users take param 1 and are raised above it.
                if (userId.equals(mAnchorId) || TextUtils.isEmpty(mAnchorId)) {
                    RelativeLayout.LayoutParams params = mFloatParamList.get(0);
                    // Params are reapplied only when forced or when the view does not already hold
                    // equal params, because each setLayoutParams also relayouts the grandparent.
                    if (mRefreshA || !params.equals(videoView.getLayoutParams())) {
                        videoView.setLayoutParams(params);
                        mRefreshA = false;
                    }
                } else {
                    RelativeLayout.LayoutParams params = mFloatParamList.get(1);
                    if (mRefreshB || !params.equals(videoView.getLayoutParams())) {
                        videoView.setLayoutParams(params);
                        mRefreshB = false;
                    }

                    videoView.bringToFront();
                }
            }
        }
    }

    public void appendEventMessage(String userid, String message) {
        for (int i = 0; i < mVideoViewList.size(); i++) {
            // Matches ignoring case and stops at the first hit; an unknown user gets nothing.
            if (userid.equalsIgnoreCase(mVideoViewList.get(i).getUserId())) {
                mVideoViewList.get(i).appendEventInfo(message);
                break;
            }
        }
    }

    protected void clear() {
        int count = mVideoViewList.size();
        for (int i = 0; i < count; i++) {
            TRTCVideoView videoView = mVideoViewList.get(i);

            if (videoView == null)
                continue;

            // Clearing the id frees the slot for getFreeCloudVideoView and onMemberEnter; the view
            // stays in mLayout, only hidden.
            videoView.setUserId(null);
            videoView.setVisibility(View.GONE);
        }
    }

    public int dip2px(float value) {
        float scale = getResources().getDisplayMetrics().density;
        // Rounds by adding 0.5 before truncating; for example, 10 at density 2.75 gives 27.5 +
        // 0.5, which becomes 28.
        return (int) (value * scale + 0.5f);
    }

    public TXCloudVideoView getCloudVideoViewByIndex(int index) {
        // No bounds check; an index outside the pool throws IndexOutOfBoundsException.
        return mVideoViewList.get(index);
    }

    /**
     * Returns the first slot held by this user regardless of type, or null.
     */
    public TXCloudVideoView getCloudVideoViewByUseId(String userId) {
        for (TXCloudVideoView cloudVideoView : mVideoViewList) {
            String videoViewUserId = cloudVideoView.getUserId();
            if (videoViewUserId != null && videoViewUserId.equals(userId)) {
                return cloudVideoView;
            }
        }
        return null;
    }

    public int getCloudVideoViewIndexByUseId(String userId) {
        int count = mVideoViewList.size();
        for (int i = 0; i < count; i++) {
            TRTCVideoView videoView = mVideoViewList.get(i);
            String videoViewUserId = videoView.getUserId();

            if (videoViewUserId != null && videoViewUserId.equals(userId)) {
                return i;
            }
        }
        return -1;
    }

    public TXCloudVideoView getFreeCloudVideoView() {
        for (TXCloudVideoView cloudVideoView : mVideoViewList) {
            // Free means a null or empty user id; the earliest free slot wins.
            if (TextUtils.isEmpty(cloudVideoView.getUserId())) {//未占用
                return cloudVideoView;
            }
        }
        // Reached only with every slot taken; it logs the users of the first two slots and returns
        // null.
        Log.d("RCTVideoView", mVideoViewList.get(0).getUserId() + ";" + mVideoViewList.get(1).getUserId());
        return null;
    }

    public RelativeLayout getMainView() {
        return mLayout;
    }

    public void initTXCloudVideoView() {
        mVideoViewList = new ArrayList<TRTCVideoView>();
        for (int i = 0; i < MAX_USER; i++) {
            SurfaceView renderView = new SurfaceView(mContext);
            // On API 21 and above, elevation equals the slot index, so later slots sit higher.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                renderView.setZ(i);
            }
            // Slots other than 1 become media overlays, which puts their surfaces above a regular
            // SurfaceView such as slot 1's.
            if(i != 1) {
                renderView.setZOrderMediaOverlay(true);
            }
            // A transparent format lets areas without video show what lies beneath.
            renderView.getHolder().setFormat(PixelFormat.TRANSPARENT);

            TRTCVideoView videoView = new TRTCVideoView(renderView);
            videoView.setVisibility(View.GONE);
            // View ids become 1000, 1001 and 1002, and the str_tag_pos tag records the slot index.
            videoView.setId(1000 + i);
            videoView.setClickable(false);
            videoView.setTag(R.id.str_tag_pos, i);
            videoView.setBackgroundColor(Color.TRANSPARENT);
            mVideoViewList.add(i, videoView);

        }
    }

    public TXCloudVideoView makeFullVideoView(String userId) {
        int count = mVideoViewList.size();
        for (int i = 0; i < count; i++) {
            TXCloudVideoView videoView = mVideoViewList.get(i);

            if (videoView != null && videoView.getUserId() != null && videoView.getUserId().equals(userId)) {
                // Full screen uses fresh MATCH_PARENT params, not the float list; the method
                // returns null when no slot matches.
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                videoView.setLayoutParams(params);
                return videoView;
            }
        }
        return null;
    }

    public void makeFullView(String userId) {
        // userId must currently hold a slot, since the result is used without a null check.
        TXCloudVideoView videoView = makeFullVideoView(userId);
        videoView.bringToFront();
        mFrontUserId = userId;
    }

    public void makeNormalVideoView(String userId) {
        int count = mVideoViewList.size();
        for (int i = 0; i < count; i++) {
            TXCloudVideoView videoView = mVideoViewList.get(i);
            if (TextUtils.isEmpty(videoView.getUserId()))
                continue;

            if (videoView.getUserId().equals(userId)) {
                // The anchor returns to param 0 and moves to child index 0, so it draws beneath
                // every other view.
                if (userId.equals(mAnchorId)) {
                    videoView.setLayoutParams(mFloatParamList.get(0));
                    if (!videoView.equals(mLayout.getChildAt(0))) {
                        mLayout.removeView(videoView);
                        mLayout.addView(videoView, 0);
                    }
                } else {
                    videoView.setLayoutParams(mFloatParamList.get(1));
                }
                break;
            }
        }
    }

    public void makeNormalView(String userId) {
        makeNormalVideoView(userId);
        // Cleared only after the view's float params are restored.
        mFrontUserId = null;
    }

    /**
     * One pass over the slots: a slot with the same user and type is shown and returned, the
     * maximized user's slot is raised, and the first free slot is remembered. The same user can
     * therefore hold several slots with different type values.
     */
    public TXCloudVideoView onMemberEnter(String userId,int type) {
        int count = mVideoViewList.size();
        TRTCVideoView newVideoView = null;
        for (int i = 0; i < count; i++) {
            TRTCVideoView videoView = mVideoViewList.get(i);

            if(videoView == null)
                continue;

            String videoUserId = videoView.getUserId();
            Log.d(TAG, "onMemberEnter:" + videoUserId + "," + mAnchorId);
            if (!TextUtils.isEmpty(videoUserId)) {
                // Occupied slots carry this tag, because it is set whenever a slot is claimed.
                int videoType = (int) videoView.getTag(R.id.str_tag_type);
                if (userId.equals(videoUserId) && type == videoType) {
                    videoView.setVisibility(View.VISIBLE);
                    return videoView;
                } else if(videoUserId.equals(mFrontUserId)){
                    videoView.bringToFront();
                }
                continue;
            }

            if (newVideoView == null) {
                newVideoView = videoView;
            }
        }

        if (newVideoView != null) {
            Log.d(TAG, "new onMemberEnter:" + userId + "," + mAnchorId);
            newVideoView.setUserId(userId);
            newVideoView.setTag(R.id.str_tag_type,type);
            newVideoView.setVisibility(View.VISIBLE);
            // A new non-anchor view is raised only when nobody is maximized, so it cannot cover a
            // full-screen view.
            if (mFrontUserId == null && !userId.equals(mAnchorId))
                newVideoView.bringToFront();
            return newVideoView;
        }
        // Null when every slot is taken by other user and type pairs.
        return null;
    }

    public void onMemberLeave(String userId,int type) {

        Log.e(TAG, "onMemberLeave: userId = " + userId);
        int count = mVideoViewList.size();
        for (int i = 0; i < count; i++) {
            TRTCVideoView videoView = mVideoViewList.get(i);
            if (videoView != null && videoView.getUserId() != null && videoView.getUserId().equals(userId)) {
                int viewType = (int) videoView.getTag(R.id.str_tag_type);

                // Only the first slot matching both user and type is freed.
                if(type == viewType) {
                    videoView.setUserId(null);
                    videoView.setVisibility(View.GONE);
                    break;
                }
            }
        }
    }

    public void onRoomEnter() {
        initFloatLayout();
    }

    /**
     * Builds a new surface and view with the same setup as initTXCloudVideoView, then swaps it
     * into the list at index, carrying over the user id and type tag. This method neither detaches
     * the old view from mLayout nor adds the new one, and the new view starts GONE.
     */
    public TRTCVideoView reBuildTXCloudVideoView(int index) {
        SurfaceView renderView = new SurfaceView(mContext);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            renderView.setZ(index);
        }
        if(index != 1) {
            renderView.setZOrderMediaOverlay(true);
        }
        renderView.getHolder().setFormat(PixelFormat.TRANSPARENT);
        TRTCVideoView videoView = new TRTCVideoView(renderView);
        videoView.setVisibility(View.GONE);
        videoView.setId(1000 + index);
        videoView.setClickable(false);
        videoView.setTag(R.id.str_tag_pos, index);
        videoView.setBackgroundColor(Color.TRANSPARENT);

        TRTCVideoView oldVideoView = mVideoViewList.remove(index);
        mVideoViewList.add(index, videoView);

        videoView.setUserId(oldVideoView.getUserId());
        videoView.setTag(R.id.str_tag_type,oldVideoView.getTag(R.id.str_tag_type));
        return videoView;
    }

    public void setAnchorId(String anchorId) {
        // Returns early when the id is unchanged, both null included; for example, setting "a"
        // twice relayouts only once.
        if (anchorId != null && anchorId.equals(mAnchorId)
                || (anchorId == null && mAnchorId == null))
            return;

        mAnchorId = anchorId;
        Log.d("RCTVideoView", "change anchorId:" + anchorId);
        // Reapplies the float params against the new anchor.
        initFloatLayout();
    }

    public void setUserId(String userId) {
        mSelfUserId = userId;
    }

    public void showDebugView(int showType) {
        for (int i = 0; i < mVideoViewList.size(); i++) {
            TXCloudVideoView videoView = mVideoViewList.get(i);

            if(videoView == null)
                continue;

            // Only occupied slots receive the debug display setting.
            boolean bVisible = !TextUtils.isEmpty(videoView.getUserId());
            if (bVisible) {
                videoView.showVideoDebugLog(showType);
            }
        }
    }
}
