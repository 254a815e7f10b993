package framework.util.async.task.thread;

/**
 * The same executor as com.flashanimation.utils.BackgroundExecutor, under the name the helper
 * modules import.
 */
public final class BackgroundExecutor extends com.flashanimation.utils.BackgroundExecutor {
    private BackgroundExecutor() {
    }
}
