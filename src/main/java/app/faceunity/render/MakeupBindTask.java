/*
 * Runnable that swaps the makeup item bound to the slot 5 item, keeping slot 3 as the record of
 * which makeup is bound.
 */
package app.faceunity.render;

import android.util.Log;

import com.faceunity.wrapper.faceunity;

class MakeupBindTask implements Runnable {
    final BrotherTagSpan.RenderHandler owner;
    final int itemId;

    MakeupBindTask(BrotherTagSpan.RenderHandler handler, int itemId) {
        this.owner = handler;
        this.itemId = itemId;
    }

    @Override
    public void run() {
        // Swap the makeup item bound to the item in slot 5
        if (this.owner.renderer.itemHandles[5] > 0) {
            // Without a positive slot 5 handle the whole task does nothing, and slot 3 is left
            // unchanged.
            if (this.owner.renderer.itemHandles[3] > 0) {
                faceunity.fuUnBindItems(this.owner.renderer.itemHandles[5], new int[]{this.owner.renderer.itemHandles[3]});
                Log.e(BrotherTagSpan.TAG, "makeup unbind " + this.owner.renderer.itemHandles[3]);
            }
            if (this.itemId > 0) {
                faceunity.fuBindItems(this.owner.renderer.itemHandles[5], new int[]{this.itemId});
                Log.e(BrotherTagSpan.TAG, "makeup bind " + this.itemId);
                this.owner.renderer.setFiledTime(this.owner.renderer.itemHandles[5]);
            }
            // The old item is destroyed only after it has been unbound. Slot 3 then takes the new
            // id, which may be zero, clearing the slot.
            if (this.owner.renderer.itemHandles[3] > 0) {
                faceunity.fuDestroyItem(this.owner.renderer.itemHandles[3]);
            }
            this.owner.renderer.itemHandles[3] = this.itemId;
        }
    }
}
