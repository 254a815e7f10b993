/*
 * Setter contract for face-shaping, beauty and makeup effects, where most methods take one float
 * strength. The exceptions are loadBundle, which takes a path, two generic key-based setters, and
 * setMusicTime, which takes a long. The interface states no value ranges, so each implementer
 * decides what a float means and how out-of-range values are treated.
 */
package app.faceunity.render;

public interface BeautyParams {
    void setEyeEnlarging(float value);

    void setCheekThinning(float value);

    void setEyeBrighten(float value);

    void setFaceShrink(float value);

    void setForeheadScale(float value);

    void setChinScale(float value);

    void setNoseScale(float value);

    void setMouthScale(float value);

    void setLipGloss(float value);

    void setToothWhiten(float value);

    void setEyeBagRemoval(float value);

    void loadBundle(String bundlePath);

    /**
     * The key-based setters reach parameters that have no dedicated method, so the key names are
     * whatever the implementer accepts.
     */
    void setStringParam(String key, String value);

    void setFloatParam(String key, float value);

    void setBlurLevel(float value);

    void setMusicTime(long time);

    void setRedLevel(float value);

    void setSkinSmoothing(float value);

    void setSkinWhitening(float value);

    void setColorLevel(float value);

    void setFilterLevel(float value);

    void setSharpenLevel(float value);

    void setEyeBrightness(float value);

    void setMakeupIntensity(float value);

    void setHairDyeLevel(float value);

    void setLipIntensity(float value);

    void setBlushLevel(float value);

    void setEyebrowLevel(float value);

    void setEyelashLevel(float value);

    void setPupilLevel(float value);

    void setContourLevel(float value);

    void setHighlightLevel(float value);

    void setShadowLevel(float value);

    void setFaceScale(float value);

    void setJawScale(float value);

    void setCheekScale(float value);

    void setNoseWidth(float value);

    void setNoseHeight(float value);

    void setEyeDistance(float value);

    void setEyeAngle(float value);

    void setMouthWidth(float value);
}
