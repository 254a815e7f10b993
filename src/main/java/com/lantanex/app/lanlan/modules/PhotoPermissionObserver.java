package com.lantanex.app.lanlan.modules;

/**
 * Observer for the permission request; only a granted (true) result starts loading local media,
 * and a refusal or a failed request is answered with an error.
 */
class PhotoPermissionObserver implements io.reactivex.Observer<Boolean> {

    final PhotoPickerModules pickerModules;

    PhotoPermissionObserver(final PhotoPickerModules module) {

        this.pickerModules = module;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {

    }

    @Override
    public void onNext(Boolean aBoolean) {
        // Unboxing a null Boolean would throw here.
        if (aBoolean)
            this.pickerModules.readLocalMedia(this.pickerModules.callback);
        else
            this.pickerModules.responseHelper.respondError(this.pickerModules.callback, "do not have permission");
    }

    @Override
    public void onError(Throwable e) {
        this.pickerModules.responseHelper.respondError(this.pickerModules.callback, "permission request failed");
    }

    @Override
    public void onComplete() {

    }

}
