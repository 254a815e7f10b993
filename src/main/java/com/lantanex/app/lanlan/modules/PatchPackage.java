/*
 * Registers PatchModule with React Native lazily. getNativeModules returns a spec whose
 * PatchModuleProvider builds the module from the context when it is requested. Module info is
 * found through LazyReactPackage's reflection helper.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.LazyReactPackage;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.Arrays;
import java.util.List;

public class PatchPackage extends LazyReactPackage {

	@Override
	public List<ModuleSpec> getNativeModules(ReactApplicationContext context) {
		return Arrays.asList(
				ModuleSpec.nativeModuleSpec(PatchModule.class, new PatchModuleProvider(this, context))
		);
	}

	@Override
	public ReactModuleInfoProvider getReactModuleInfoProvider() {
		return getReactModuleInfoProviderViaReflection(this);
	}
}
