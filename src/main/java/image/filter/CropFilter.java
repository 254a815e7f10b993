/*
 * Masks an image to a rectangle given in texture coordinates and leaves pixels outside it
 * transparent. The four edges are stored by the constructor or the setters and only reach the
 * shader when setUniforms runs, after the base class's uniforms. toFraction turns a pixel position
 * into the 0-to-1 fraction that the shader compares against.
 */
package image.filter;

import android.opengl.GLES20;

import image.gl.GlUniforms;
import image.gl.GlRenderState;
import image.gl.buffer.FrameBuffer;

public class CropFilter extends BaseFilter {

  private static final String LEFT_NAME = "left";
  private static final String TOP_NAME = "top";
  private static final String RIGHT_NAME = "right";
  private static final String BOTTOM_NAME = "bottom";
  /**
   * The bounds are strict, so a pixel exactly on an edge is also cleared to (0, 0, 0, 0). With
   * left 0.25 and right 0.75, only the middle half of the width survives. y is tested the same
   * way, so if top is not below bottom, nothing is drawn. No uAlpha scaling is applied.
   */
  private static final String FRAGMENT_SHADER = "precision mediump float;\n"
      + "varying vec2 vTextureCoord;\n"
      + "uniform float uAlpha;\n"
      + "uniform sampler2D uTextureSampler;\n"
      + "  uniform highp float left;\n"
      + "  uniform highp float top;\n"
      + "  uniform highp float right;\n"
      + "  uniform highp float bottom;\n"
      + "void main() {\n"
      + "if( vTextureCoord.x > left &&  vTextureCoord.x < right &&  vTextureCoord.y > top"
      + " &&  vTextureCoord.y < bottom) { gl_FragColor = texture2D(uTextureSampler, "
      + "vTextureCoord);\n"
      + "} else { gl_FragColor = vec4(0, 0, 0, 0);\n"
      + "}}\n";
  private float left;
  private float right;
  private float top;
  private float bottom;

  /**
   * Arguments come in left, top, right, bottom order, unlike the field order.
   */
  public CropFilter(final float left, final float top, final float right, final float bottom) {
    super();
    this.left = left;
    this.right = right;
    this.top = top;
    this.bottom = bottom;
  }

  @Override
  public void setUniforms(final int programHandle, final FrameBuffer inputBuffer,
                          final GlRenderState renderState) {
    super.setUniforms(programHandle, inputBuffer, renderState);
    final int leftLocation = GLES20.glGetUniformLocation(programHandle, LEFT_NAME);
    GlUniforms.setUniform(leftLocation, left);
    final int topLocation = GLES20.glGetUniformLocation(programHandle, TOP_NAME);
    GlUniforms.setUniform(topLocation, top);
    final int rightLocation = GLES20.glGetUniformLocation(programHandle, RIGHT_NAME);
    GlUniforms.setUniform(rightLocation, right);
    final int bottomLocation = GLES20.glGetUniformLocation(programHandle, BOTTOM_NAME);
    GlUniforms.setUniform(bottomLocation, bottom);
  }

  public void setBottom(final float bottom) {
    this.bottom = bottom;
  }

  public void setLeft(final float left) {
    this.left = left;
  }

  public void setRight(final float right) {
    this.right = right;
  }

  public void setTop(final float top) {
    this.top = top;
  }

  /**
   * Divides a pixel value by the total size as floats: 200 of 800 gives 0.25. A sum of 0 yields
   * Infinity, or NaN when the value is also 0.
   */
  public static float toFraction(final int value, final int sum) {
    return (float) value / sum;
  }

  @Override
  public String getFragmentShader() {
    return FRAGMENT_SHADER;
  }
}
