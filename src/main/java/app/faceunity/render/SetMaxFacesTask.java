/*
 * Runnable that records the face limit on the renderer before passing it to the faceunity wrapper,
 * keeping both in step.
 */
package app.faceunity.render;

import com.faceunity.wrapper.faceunity;

class SetMaxFacesTask implements Runnable {
    final BrotherTagSpan renderer;
    final int maxFaces;

    SetMaxFacesTask(BrotherTagSpan renderer, int maxFaces) {
        this.renderer = renderer;
        this.maxFaces = maxFaces;
    }

    @Override
    public void run() {
        this.renderer.maxFaces = this.maxFaces;
        faceunity.fuSetMaxFaces(this.maxFaces);
    }
}
