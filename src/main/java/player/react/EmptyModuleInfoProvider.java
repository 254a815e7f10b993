/*
 * Module info provider that reports no modules, returning an immutable empty map on every call.
 */
package player.react;

import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.Collections;
import java.util.Map;

public class EmptyModuleInfoProvider implements ReactModuleInfoProvider {

  @Override
  public Map<String, ReactModuleInfo> getReactModuleInfos() {
    return Collections.emptyMap();
  }
}
