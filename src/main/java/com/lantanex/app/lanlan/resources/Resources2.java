package com.lantanex.app.lanlan.resources;

import com.lantanex.app.lanlan.R;

/**
 * Resource ids read by code that does not import the app's R directly, grouped by resource type.
 */
public class Resources2 {

    public static class StringResources {
        /** The Agora app id the RTC engine is created with; empty leaves the engine uncreated. */
        public static final int agora_app_id = R.string.agora_app_id;
    }
}
