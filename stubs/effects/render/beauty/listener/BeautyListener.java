// Stand-in for the beauty SDK's listener (effects.render.beauty.listener.BeautyListener, a
// FaceUnity-style renderer's callbacks). The app passes none, so it has no members here.
package effects.render.beauty.listener;

public interface BeautyListener {
}
