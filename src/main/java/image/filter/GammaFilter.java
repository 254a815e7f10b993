/*
 * Applies a power curve to the RGB channels. The exponent is pushed to the shader in setUniforms
 * after the base class's uniforms and is replaced by setLevel for the next draw.
 */
package image.filter;

import android.opengl.GLES20;

import androidx.annotation.FloatRange;

import image.gl.GlUniforms;
import image.gl.GlRenderState;
import image.gl.buffer.FrameBuffer;

public class GammaFilter extends BaseFilter implements Adjustable {

  public static final String GAMMA_NAME = "gamma";

  /**
   * Each channel becomes pow(c, gamma). Gamma 2 turns 0.5 into 0.25 and darkens, gamma 0.5 turns
   * 0.25 into 0.5 and brightens, and gamma 1 leaves the image alone. Alpha passes through before
   * the uAlpha multiply.
   */
  public static final String FRAGMENT_SHADER = ""
      + "precision mediump float; \n"
      + "varying vec2 vTextureCoord;\n"
      + " \n"
      + " uniform sampler2D uTextureSampler;\n"
      + " uniform lowp float gamma;\n"
      + " uniform float uAlpha;\n"
      + " \n"
      + " void main() {\n"
      + "      lowp vec4 textureColor = texture2D(uTextureSampler, vTextureCoord);\n"
      + "     \n"
      + "     gl_FragColor = vec4(pow(textureColor.rgb, vec3(gamma)), textureColor.w);\n"
      + "    gl_FragColor *= uAlpha;\n"
      + " }";

  private float gamma;
  /**
   * Refetched on every setUniforms call, so it matches the program handle passed last.
   */
  private int gammaLocation;

  public GammaFilter(@FloatRange(from = 0.0, to = 3.0) final float gamma) {
    super();
    this.gamma = gamma;
  }

  @Override
  public void setUniforms(int programHandle, FrameBuffer inputBuffer, GlRenderState renderState) {
    super.setUniforms(programHandle, inputBuffer, renderState);
    gammaLocation = GLES20.glGetUniformLocation(programHandle, GAMMA_NAME);
    GlUniforms.setUniform(gammaLocation, gamma);
  }

  @Override
  public void setLevel(@FloatRange(from = 0.0, to = 3.0) final float level) {
    gamma = level;
  }

  @Override
  public String getFragmentShader() {
    return FRAGMENT_SHADER;
  }
}
