/*
 * With no engine it resolves the map from callBackInfoToWritableMap(1003, ""). Otherwise it sets
 * the client role and resolves the map built from setClientRole's return code.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Promise;

class GetRoleRunnable implements Runnable {
    final ILVBModule module;
    final Promise promise;
    final String role;

    GetRoleRunnable(ILVBModule module, Promise promise, String role) {
        this.module = module;
        this.promise = promise;
        this.role = role;
    }

    @Override
    public void run() {
        if (module.mAgManager.getEngine() == null) {
            promise.resolve(ILVBModule.callBackInfoToWritableMap(1003, ""));
        } else {
            // "anchor" maps to 1; every other value, null included, maps to 2, because
            // "anchor".equals(null) is false.
            int ret = module.mAgManager.setClientRole("anchor".equals(role) ? 1 : 2);
            promise.resolve(ILVBModule.callBackInfoToWritableMap(ret, ""));
        }
    }
}
