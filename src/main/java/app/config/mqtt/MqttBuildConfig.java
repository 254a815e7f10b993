/*
 * Compile-time constants for this module's package name, build type and debug flag.
 */
package app.config.mqtt;

/**
 * Mqtt模块构建参数
 */
public final class MqttBuildConfig {
    public static final String PACKAGE_NAME = "com.example.mqttv3";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG_MODE = false;
}
