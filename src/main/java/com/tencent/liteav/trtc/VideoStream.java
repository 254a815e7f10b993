package com.tencent.liteav.trtc;

/**
 * A remote user's video stream that is being shown: the user and the stream type.
 */
public class VideoStream {
    public String userId;
    public int streamType;
}
