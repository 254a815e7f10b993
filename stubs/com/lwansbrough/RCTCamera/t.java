// Stand-in for the legacy react-native-camera class com.lwansbrough.RCTCamera.t (an obfuscated
// name; the library's own name for it is unknown): its static flag a, whether the camera can be
// opened, which the library would clear when opening the camera fails. No camera is opened here,
// so it keeps its initial value.
package com.lwansbrough.RCTCamera;

public class t {
    public static boolean a = true;
}
