// Stand-in for the Agora RTC SDK (io.agora.rtc.IAudioEffectManager): the sound-effect calls the app makes.
package io.agora.rtc;

public interface IAudioEffectManager {
    int playEffect(int soundId, String filePath, int loopCount, double pitch, double pan, double gain, boolean publish);

    int preloadEffect(int soundId, String filePath);

    int unloadEffect(int soundId);

    int setVolumeOfEffect(int soundId, double volume);

    int setEffectsVolume(double volume);
}
