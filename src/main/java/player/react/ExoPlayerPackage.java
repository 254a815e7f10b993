/*
 * React Native package exposing one ExoPlayer view manager and no native modules. The player
 * config can be supplied to the constructor. Otherwise it is created with defaults on the first
 * createViewManagers call and reused on later calls.
 */
package player.react;

import com.brentvatne.exoplayer.ReactExoplayerViewManager;
import com.brentvatne.exoplayer.ReactExoplayerConfig;
import com.facebook.react.LazyReactPackage;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class ExoPlayerPackage extends LazyReactPackage {

  /**
   * Null until passed to the constructor or filled in lazily by createViewManagers.
   */
  private ReactExoplayerConfig playerFactory;

  public ExoPlayerPackage() {
  }

  public ExoPlayerPackage(ReactExoplayerConfig playerFactory) {
    this.playerFactory = playerFactory;
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    if (playerFactory == null) {
      playerFactory = new com.brentvatne.exoplayer.DefaultReactExoplayerConfig(reactContext);
    }
    return Collections.<ViewManager>singletonList(new ReactExoplayerViewManager(playerFactory));
  }

  @Override
  public List<ModuleSpec> getNativeModules(ReactApplicationContext context) {
    return Collections.emptyList();
  }

  @Override
  public ReactModuleInfoProvider getReactModuleInfoProvider() {
    // Module info is obtained by reflection on this package rather than from a hand-written
    // provider.
    return LazyReactPackage.getReactModuleInfoProviderViaReflection(this);
  }
}
