/*
 * Holds working matrices and a seven-slot parameter array for subclasses that compute a matrix.
 * resetMatrices returns everything to a known start: all six matrices to identity and the
 * parameters to zero, except slots 2 and 3, which get 1.0.
 */
package image.transform;

import android.opengl.Matrix;

import java.util.Arrays;

public abstract class BaseTransform implements MatrixProvider {

  public static final int INDEX_0 = 0;

  public static final int INDEX_1 = 1;

  public static final int INDEX_2 = 2;

  public static final int INDEX_3 = 3;

  public static final int INDEX_4 = 4;

  public static final int INDEX_5 = 5;

  public static final int INDEX_6 = 6;

  public static final int MATRIX_SIZE = 16;

  public static final float DEFAULT_SCALE = 1.0f;

  public static final float MAX_SCALE = 10.0f;

  public static final float MID_SCALE = 5.0f;

  public static final float HALF_STEP = 5.5f;

  /**
   * Addressed through the INDEX_0 to INDEX_6 constants.
   */
  protected float[] params = new float[7];
  /**
   * Fresh arrays are all zeros, not identity, until resetMatrices runs.
   */
  protected float[] modelMatrix = new float[MATRIX_SIZE];
  protected float[] viewMatrix = new float[MATRIX_SIZE];
  protected float[] projectionMatrix = new float[MATRIX_SIZE];
  protected float[] mvpMatrix = new float[MATRIX_SIZE];
  protected float[] textureMatrix = new float[MATRIX_SIZE];
  protected float[] tempMatrix = new float[MATRIX_SIZE];

  public void resetMatrices() {
    Matrix.setIdentityM(viewMatrix, 0);
    Matrix.setIdentityM(projectionMatrix, 0);
    Matrix.setIdentityM(mvpMatrix, 0);
    Matrix.setIdentityM(textureMatrix, 0);
    Matrix.setIdentityM(tempMatrix, 0);
    Matrix.setIdentityM(modelMatrix, 0);

    Arrays.fill(params, 0.0f);

    params[BaseTransform.INDEX_2] = DEFAULT_SCALE;
    params[BaseTransform.INDEX_3] = DEFAULT_SCALE;
  }
}
