package com.lantanex.app.lanlan.j;

import com.lantanex.app.lanlan.R;

/**
 * Resource ids read by the IM notifier.
 */
public final class AppResources {

    private AppResources() {}

    public static final class RawResources {
        private RawResources() {}

        public static final int notice = R.raw.notice;
    }

    public static final class DrawableResources {
        private DrawableResources() {}

        public static final int ic_launcher = R.drawable.ic_launcher;
    }
}
