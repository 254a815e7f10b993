// Stand-in for react-native-video's com.brentvatne.exoplayer.ReactExoplayerConfig: the player
// settings ReactExoplayerViewManager is built with. The app reads none of them.
package com.brentvatne.exoplayer;

public interface ReactExoplayerConfig {
}
