/*
 * Computes a matrix as a float array from view size, texture size, and left and right values.
 */
package image.transform;

public interface MatrixProvider {

  float[] computeMatrix(int viewWidth, int viewHeight,
                        float textureWidth, float textureHeight,
                        float left, float right);
}
