/*
 * Provider that builds a new SQListViewModule around the stored React application context on every
 * get call; the module's constant map is static, so separate instances still share it.
 */
package com.lantanex.app.lanlan.listview;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import javax.inject.Provider;

class SQListViewModuleProvider implements Provider<NativeModule> {
    final SQListViewPackage listViewPackage;
    final ReactApplicationContext context;

    SQListViewModuleProvider(SQListViewPackage listViewPackage, ReactApplicationContext context) {
        this.listViewPackage = listViewPackage;
        this.context = context;
    }

    @Override
    public NativeModule get() {
        return new SQListViewModule(context);
    }
}
