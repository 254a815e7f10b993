package com.lantanex.app.lanlan.modules;

/**
 * Observer for the permission request; only a granted (true) result starts loading local media,
 * and other callbacks are ignored.
 */
class PhotoPermissionObserver implements g.a.J<Boolean> {

    final PhotoPickerModules pickerModules;

    PhotoPermissionObserver(final PhotoPickerModules module) {

        this.pickerModules = module;
    }

    @Override
    public void a(g.a.c.c_2 d) {

    }

    @Override
    public void a(Boolean aBoolean) {
        // Unboxing a null Boolean would throw here.
        if (aBoolean)
            this.pickerModules.readLocalMedia(this.pickerModules.callback);
    }

    @Override
    public void a(Throwable e) {

    }

    @Override
    public void a() {

    }

}
