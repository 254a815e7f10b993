/*
 * Runnable that turns the boolean into the wrapper's integer flag when run, true as 1 and false as
 * 0.
 */
package app.faceunity.render;

import com.faceunity.wrapper.faceunity;

class SetTexAsyncTask implements Runnable {
    final BrotherTagSpan renderer;
    final boolean useAsync;

    SetTexAsyncTask(BrotherTagSpan renderer, boolean useAsync) {
        this.renderer = renderer;
        this.useAsync = useAsync;
    }

    @Override
    public void run() {
        faceunity.fuSetUseTexAsync(this.useAsync ? 1 : 0);
    }
}
