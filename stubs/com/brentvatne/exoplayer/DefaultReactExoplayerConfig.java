// Stand-in for react-native-video's com.brentvatne.exoplayer.DefaultReactExoplayerConfig.
package com.brentvatne.exoplayer;

import android.content.Context;

public class DefaultReactExoplayerConfig implements ReactExoplayerConfig {

    public DefaultReactExoplayerConfig(Context context) {
    }
}
