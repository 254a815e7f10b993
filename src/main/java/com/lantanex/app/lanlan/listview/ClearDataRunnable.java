/*
 * Runs on the UI thread for SQListViewModule.clearData and empties every list's shared rows
 * through SQListViewAdapter.clearAll.
 */
package com.lantanex.app.lanlan.listview;

class ClearDataRunnable implements Runnable {
    final SQListViewModule module;
    ClearDataRunnable(SQListViewModule module) {
        this.module = module;
    }

    @Override
    public void run() {
        SQListViewAdapter.clearAll();
    }
}
