/*
 * Holds this module's string resource ID in a non-instantiable nested constant class.
 */
package app.config.xiaomi;

/**
 * 小米模块资源 ID
 */
public final class XiaomiAppResources {

    private XiaomiAppResources() {}

    public static final class XiaomiStrings {

        private XiaomiStrings() {}

        public static final int app_name = 2131820615;
    }
}
