/*
 * Compile-time constants giving this module's package, build type, version name and debug flag,
 * set for release.
 */
package app.config.vivo;

/**
 * Vivo模块构建参数
 */
public final class VivoBuildConfig {
    public static final String PACKAGE_NAME = "com.example.vivo";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "1.3.3.3.20220414_1012";
    public static final boolean DEBUG_MODE = false;
}
