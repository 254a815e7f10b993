/*
 * Holds this module's string resource ID in a non-instantiable nested constant class.
 */
package app.config.vivo;

/**
 * Vivo模块资源 ID
 */
public final class VivoAppResources {

    private VivoAppResources() {}

    public static final class VivoStrings {

        private VivoStrings() {}

        public static final int app_name = 2131820615;
    }
}
