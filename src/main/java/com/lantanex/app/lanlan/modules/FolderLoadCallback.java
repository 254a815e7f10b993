/*
 * Receives the loaded media folders from the picker library and answers the module's pending
 * callback with the first folder's items, converted by getResponseArray. When the list is empty,
 * or the first folder has no items, no response is sent at all, so the callback stays unanswered.
 */
package com.lantanex.app.lanlan.modules;

import com.luck.picture.lib.entity.LocalMediaFolder;

import java.util.List;

class FolderLoadCallback implements com.luck.picture.lib.e.c_2.a_2 {
    final PhotoPickerModules pickerModules;

    FolderLoadCallback(final PhotoPickerModules pickerModules) {
        this.pickerModules = pickerModules;

    }

    @Override
    public void a(final List<LocalMediaFolder> localMediaFolders) {
       com.luck.picture.lib.i.d_2.c("loadComplete:" + localMediaFolders.size());
        if (localMediaFolders.size() > 0) {
            LocalMediaFolder localMediaFolder = localMediaFolders.get(0);
            localMediaFolder.a(true);
            List localImg =localMediaFolder.d();
            com.luck.picture.lib.i.d_2.c("localImg:" + localImg.size());
            if (localImg.size() > 0) {
                this.pickerModules.responseHelper.respondArray(this.pickerModules.callback
                        , this.pickerModules.getResponseArray(localImg));
            }
        }
    }
}
