// Stand-in for the beauty SDK (effects.render.beauty.BeautyHelper, a FaceUnity-style face beauty
// renderer run on the camera's GL thread). It keeps the settings it is given (filter, sticker, makeup and
// every level, by setter name); it draws nothing, so a processed frame keeps its texture.
package effects.render.beauty;

import android.content.Context;

import effects.render.beauty.listener.BeautyListener;

import java.util.LinkedHashMap;
import java.util.Map;

public class BeautyHelper {
    private static boolean initialized;

    private final Map<String, Object> settings = new LinkedHashMap<>();

    /** Loads the SDK once a process. */
    public static void initialize(Context context) {
        initialized = true;
    }

    public static class BeautyManagerBuilder {
        public BeautyManagerBuilder(Context context) {
        }

        public BeautyManagerBuilder setMaxFaces(int maxFaces) {
            return this;
        }

        public BeautyManagerBuilder setInputTextureType(int type) {
            return this;
        }

        public BeautyManagerBuilder setCreateEglContext(boolean create) {
            return this;
        }

        public BeautyManagerBuilder setNeedReadBack(boolean needReadBack) {
            return this;
        }

        public BeautyManagerBuilder setListener(BeautyListener listener) {
            return this;
        }

        public BeautyHelper build() {
            return new BeautyHelper();
        }
    }

    public void onSurfaceCreated() {
        if (!initialized) {
            throw new IllegalStateException("BeautyHelper.initialize was not called");
        }
    }

    public void onSurfaceDestroyed() {
    }

    /** The texture to use in place of the input one: the input, as nothing is drawn. */
    public int processTexture(int textureId, int width, int height) {
        return textureId;
    }

    public void onCameraChanged(int facing, int orientation) {
    }

    public void release() {
    }

    /** The settings given so far, by setter name without "set" (e.g. "BlurLevel"). */
    public Map<String, Object> getSettings() {
        return settings;
    }

    public void setFilterName(String name) { settings.put("FilterName", name); }
    public void setSticker(String name, String path) { settings.put("Sticker", name); }
    public void setMakeup(String name, float level) { settings.put("Makeup", name); settings.put("MakeupLevel", level); }
    public void setSkinDetectEnable(int enable) { settings.put("SkinDetectEnable", enable); }
    public void setBlurShape(int shape) { settings.put("BlurShape", shape); }
    public void setFilterLevel(float v) { settings.put("FilterLevel", v); }
    public void setBlurLevel(float v) { settings.put("BlurLevel", v); }
    public void setWhiteLevel(float v) { settings.put("WhiteLevel", v); }
    public void setRedLevel(float v) { settings.put("RedLevel", v); }
    public void setEyeLightingLevel(float v) { settings.put("EyeLightingLevel", v); }
    public void setBeautyToothLevel(float v) { settings.put("BeautyToothLevel", v); }
    public void setEnlargingLevel(float v) { settings.put("EnlargingLevel", v); }
    public void setThinningLevel(float v) { settings.put("ThinningLevel", v); }
    public void setJewLevel(float v) { settings.put("JewLevel", v); }
    public void setNoseLevel(float v) { settings.put("NoseLevel", v); }
    public void setForeheadLevel(float v) { settings.put("ForeheadLevel", v); }
    public void setMouthLevel(float v) { settings.put("MouthLevel", v); }
    public void setCheekVLevel(float v) { settings.put("CheekVLevel", v); }
    public void setSharpenLevel(float v) { settings.put("SharpenLevel", v); }
    public void setMicroPouchLevel(float v) { settings.put("MicroPouchLevel", v); }
    public void setMicroNasolabialLevel(float v) { settings.put("MicroNasolabialLevel", v); }
    public void setCheekNarrowLevel(float v) { settings.put("CheekNarrowLevel", v); }
    public void setCheekSmallLevel(float v) { settings.put("CheekSmallLevel", v); }
    public void setBonesLevel(float v) { settings.put("BonesLevel", v); }
    public void setLowerJawLevel(float v) { settings.put("LowerJawLevel", v); }
    public void setEyeCircleLevel(float v) { settings.put("EyeCircleLevel", v); }
    public void setCanthusLevel(float v) { settings.put("CanthusLevel", v); }
    public void setEyeSpaceLevel(float v) { settings.put("EyeSpaceLevel", v); }
    public void setEyeRotateLevel(float v) { settings.put("EyeRotateLevel", v); }
    public void setLongNoseLevel(float v) { settings.put("LongNoseLevel", v); }
    public void setPhiltrumLevel(float v) { settings.put("PhiltrumLevel", v); }
    public void setSmileLevel(float v) { settings.put("SmileLevel", v); }
    public void setSlimmingLevel(float v) { settings.put("SlimmingLevel", v); }
    public void setLongLegLevel(float v) { settings.put("LongLegLevel", v); }
    public void setThinWaistLevel(float v) { settings.put("ThinWaistLevel", v); }
    public void setShoulderLevel(float v) { settings.put("ShoulderLevel", v); }
    public void setHipSlimLevel(float v) { settings.put("HipSlimLevel", v); }
    public void setHeadSlimLevel(float v) { settings.put("HeadSlimLevel", v); }
    public void setLegsSlimLevel(float v) { settings.put("LegsSlimLevel", v); }
}
