/*
 * Plays a sound effect for playEffect on the UI thread: resolves 3 when the manager has no engine,
 * otherwise maps a Chinese effect name in the path to its ASCII name, converts /assets/music/
 * paths only on an emulator, and resolves with playEffect's return value from the audio effect
 * manager.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Promise;

import com.lantanex.app.lanlan.lifecycle.EmulatorDetector;

class PlayEffectTask implements Runnable {
    final Promise promise;
    final ILVBModule module;
    final String filePath;
    final int soundId;
    final int loopCount;
    final double pitch;
    final double pan;
    final double gain;
    final boolean publish;

    PlayEffectTask(final ILVBModule module, Promise promise, String filePath, int soundId, int loopCount, double pitch, double pan, double gain, boolean publish) {

        this.module = module;
        this.promise = promise;
        this.filePath = filePath;
        this.soundId = soundId;
        this.loopCount = loopCount;
        this.pitch = pitch;
        this.pan = pan;
        this.gain = gain;
        this.publish = publish;
    }

    @Override
    public void run() {

        if (this.module.mAgManager.getEngine() == null) {
            this.promise.resolve(3);
            return;
        }

        String name = this.module.replaceSourceName(this.filePath);
        String filePath = name;
        // On devices that are not emulators the renamed path is passed on unchanged; only on an
        // emulator is it moved under the app's files directory.
        if (EmulatorDetector.isEmulator(this.module.mContext)) {
            filePath = ILVBModule.convertFilePath(name);
        }

        int ret = this.module.mAgManager.getEngine().getAudioEffectManager().playEffect(this.soundId, filePath
                , this.loopCount, this.pitch, this.pan, this.gain, this.publish);
        this.promise.resolve(ret);
    }
}
