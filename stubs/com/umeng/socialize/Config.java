// Stand-in for Umeng share (com.umeng.socialize.Config): the global share settings the app sets.
package com.umeng.socialize;

public class Config {
    public static boolean isJumptoAppStore = false;
}
