package core.app;

import core.navigation.BaseReactApplication;

/**
 * Holds the application that owns the React host, so code without a context can reach it.
 * Set by BaseReactApplication.onCreate in the main process; null before that and in sub processes.
 */
public class ReactHostHolder {
    public static BaseReactApplication application;
}
