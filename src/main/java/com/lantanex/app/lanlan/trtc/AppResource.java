package com.lantanex.app.lanlan.trtc;

/**
 * Resource ids the video room layout code looks up, grouped by kind.
 */
public class AppResource {

    public static class LayoutRes {
        public static final int room_show_view = R.layout.room_show_view;
    }

    public static class IdRes {
        public static final int ll_mainview = R.id.ll_mainview;
    }

    /**
     * Keys for View.setTag(int, Object): the slot index of a video view and the stream type it shows.
     */
    public static class TagRes {
        public static final int str_tag_pos = R.id.str_tag_pos;
        public static final int str_tag_type = R.id.str_tag_type;
    }
}
