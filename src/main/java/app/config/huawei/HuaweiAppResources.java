/*
 * Holds this module's string resource ID in a non-instantiable nested constant class.
 */
package app.config.huawei;

/**
 * 华为模块资源 ID
 */
public final class HuaweiAppResources {

    private HuaweiAppResources() {}

    public static final class HuaweiStrings {

        private HuaweiStrings() {}

        public static final int app_name = 2131820615;
    }
}
