// Stand-in for Umeng share (com.umeng.socialize.Config): global switches.
package com.umeng.socialize;

public class Config {
    /** When a platform app is missing, whether the SDK sends the user to the app store. */
    public static boolean isJumptoAppStore = false;
}
