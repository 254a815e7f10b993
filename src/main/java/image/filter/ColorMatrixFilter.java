/*
 * Recolors each pixel by multiplying its RGBA vector by a 4x4 matrix, then blends that result with
 * the untouched color by an intensity weight. The constructor and setters only store values. They
 * reach the GPU when setUniforms runs, which first lets the base class set its uniforms and then
 * pushes intensity and the matrix. setLevel maps the one-knob interface onto intensity.
 */
package image.filter;

import android.opengl.GLES20;

import androidx.annotation.FloatRange;

import image.gl.GlUniforms;
import image.gl.GlRenderState;
import image.gl.buffer.FrameBuffer;

/**
 * Transforms the colors of an image by applying a matrix to them.
 */
public class ColorMatrixFilter extends BaseFilter implements Adjustable {

  public static final String COLOR_MATRIX_NAME = "colorMatrix";
  public static final String INTENSITY_NAME = "intensity";

  /**
   * GLSL vec4 * mat4 treats the color as a row vector, so each output channel is its dot product
   * with a matrix column. With intensity 0.25, a channel that the matrix maps from 0.4 to 0.8 ends
   * at 0.25*0.8 + 0.75*0.4 = 0.5. The final uAlpha multiply scales all four channels, and this
   * class does not set uAlpha itself.
   */
  public static final String FRAGMENT_SHADER = ""
      + "precision mediump float; \n"
      + "varying highp vec2 vTextureCoord;\n"
      + "\n"
      + "uniform sampler2D uTextureSampler;\n"
      + "\n"
      + "uniform lowp mat4 colorMatrix;\n"
      + "uniform lowp float intensity;\n"
      + " uniform float uAlpha;\n"
      + "\n"
      + "void main() {\n"
      + "    lowp vec4 textureColor = texture2D(uTextureSampler, vTextureCoord);\n"
      + "    lowp vec4 outputColor = textureColor * colorMatrix;\n"
      + "    \n"
      + "    gl_FragColor = (intensity * outputColor) + ((1.0 - intensity) * textureColor);\n"
      + "    gl_FragColor *= uAlpha;\n"
      + "}";

  private float intensity;
  /**
   * Held by reference, not copied, so later writes into the caller's array show up at the next
   * setUniforms. The shader's mat4 needs 16 values.
   */
  private float[] colorMatrix;

  public ColorMatrixFilter(@FloatRange(from = 0.0, to = 1.0) final float intensity,
                           final float[] colorMatrix) {
    super();
    this.intensity = intensity;
    this.colorMatrix = colorMatrix;
  }

  public void setColorMatrix(final float[] colorMatrix) {
    this.colorMatrix = colorMatrix;
  }

  public void setIntensity(@FloatRange(from = 0.0, to = 1.0) final float intensity) {
    this.intensity = intensity;
  }

  @Override
  public void setUniforms(int programHandle, FrameBuffer inputBuffer, GlRenderState renderState) {
    super.setUniforms(programHandle, inputBuffer, renderState);
    // Locations are looked up by name on every draw rather than cached, so the same instance works
    // with whatever program handle it is given.
    final int intensityLocation = GLES20.glGetUniformLocation(programHandle, INTENSITY_NAME);
    GlUniforms.setUniform(intensityLocation, intensity);
    final int colorMatrixLocation = GLES20.glGetUniformLocation(programHandle, COLOR_MATRIX_NAME);
    GlUniforms.setUniform(colorMatrixLocation, colorMatrix);
  }

  @Override
  public void setLevel(final float level) {
    setIntensity(level);
  }

  @Override
  public String getFragmentShader() {
    return FRAGMENT_SHADER;
  }
}
