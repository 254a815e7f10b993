/*
 * Runnable that installs a newly created item handle into the renderer's slot 1, then applies the
 * callback's effect option to the renderer.
 */
package app.faceunity.render;

import app.faceunity.render.callback.BeautyCallback;

import com.faceunity.wrapper.faceunity;

class ItemLoadTask implements Runnable {
    final BrotherTagSpan.RenderHandler owner;
    final int itemId;
    final BeautyCallback item;

    ItemLoadTask(BrotherTagSpan.RenderHandler handler, int itemId, BeautyCallback item) {
        this.owner = handler;
        this.itemId = itemId;
        this.item = item;
    }

    @Override
    public void run() {
        // Replace the item in slot 1, destroying the previous one
        if (this.owner.renderer.itemHandles[1] > 0) {
            faceunity.fuDestroyItem(this.owner.renderer.itemHandles[1]);
        }
        // The new id is stored even when it is not positive, while an old handle is destroyed only
        // when it is positive.
        this.owner.renderer.itemHandles[1] = this.itemId;
        this.owner.renderer.applyEffectOption(this.item.getEffectOption());
    }
}
