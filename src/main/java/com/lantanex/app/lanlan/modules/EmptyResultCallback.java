/*
 * A do-nothing a_2 implementation: its a method ignores cmd, msgNo and result.
 */
package com.lantanex.app.lanlan.modules;

import f.i.a.e.a_2;

class EmptyResultCallback implements a_2 {
    final ShanYanModule module;

    EmptyResultCallback(ShanYanModule module) {
        this.module = module;
    }

    @Override
    public void a(int cmd, int msgNo, String result) {

    }
}
