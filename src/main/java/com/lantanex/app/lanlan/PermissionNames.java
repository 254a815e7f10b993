/*
 * Holds six permission name strings. One is the platform permission to change network state. The
 * other five sit under the app's package prefix and cover push message processing, Xiaomi push
 * receiving, XG push receiving, and two push provider permissions.
 */
package com.lantanex.app.lanlan;

public final class PermissionNames {

    public final static class Permissions {
        public final static String NETWORK_STATE = "android.permission.CHANGE_NETWORK_STATE";
        public final static String PROCESS_PUSH_MSG = "com.lantanex.app.lanlan.permission.PROCESS_PUSH_MSG";
        public final static String MIPUSH_RECEIVE = "com.lantanex.app.lanlan.permission.MIPUSH_RECEIVE";
        public final static String XGPUSH_RECEIVE = "com.lantanex.app.lanlan.permission.XGPUSH_RECEIVE";
        public final static String PUSH_PROVIDER = "com.lantanex.app.lanlan.permission.PUSH_PROVIDER";
        public final static String PUSH_WRITE_PROVIDER = "com.lantanex.app.lanlan.permission.PUSH_WRITE_PROVIDER";
    }
}
