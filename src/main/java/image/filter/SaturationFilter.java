/*
 * Moves each pixel's color toward or away from its own grey value by a saturation factor. The
 * factor is uploaded in setUniforms after the base class's uniforms, and setLevel replaces it for
 * the next draw.
 */
package image.filter;

import android.opengl.GLES20;

import androidx.annotation.FloatRange;

import image.gl.GlUniforms;
import image.gl.GlRenderState;
import image.gl.buffer.FrameBuffer;

/**
 * Adjusts the saturation of an image
 */
public class SaturationFilter extends BaseFilter implements Adjustable {

  public static final String SATURATION_NAME = "saturation";

  /**
   * mix(grey, color, s) equals grey + s * (color - grey), so 0 gives greyscale, 1 the original,
   * and values above 1 exaggerate color. For (0.8, 0.4, 0.2) the luminance is about 0.47, so s 0.5
   * puts red near 0.64. Alpha passes through before the uAlpha multiply.
   */
  public static final String FRAGMENT_SHADER = ""
      + "precision mediump float;\n"
      + " varying vec2 vTextureCoord;\n"
      + " \n"
      + " uniform sampler2D uTextureSampler;\n"
      + " uniform float uAlpha;\n"
      + " uniform float saturation;\n"
      + " \n"
      + " // Values from \"Graphics Shaders: Theory and Practice\" by Bailey and Cunningham\n"
      + " const vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\n"
      + " \n"
      + " void main() {\n"
      + "     vec4 textureColor = texture2D(uTextureSampler, vTextureCoord);\n"
      + "    float luminance = dot(textureColor.rgb, luminanceWeighting);\n"
      + "    vec3 greyScaleColor = vec3(luminance);\n"
      + "    \n"
      + "    gl_FragColor = vec4(mix(greyScaleColor, textureColor.rgb,"
      + " saturation), textureColor.w);\n"
      + "    gl_FragColor *= uAlpha;\n"
      + " }";

  private float saturation;

  /**
   * Overwritten on every setUniforms call.
   */
  private int saturationLocation;

  public SaturationFilter(@FloatRange(from = 0.0, to = 2.0) final float saturation) {
    super();
    this.saturation = saturation;
  }

  @Override
  public void setUniforms(int programHandle, FrameBuffer inputBuffer, GlRenderState renderState) {
    super.setUniforms(programHandle, inputBuffer, renderState);
    saturationLocation = GLES20.glGetUniformLocation(programHandle, SATURATION_NAME);
    GlUniforms.setUniform(saturationLocation, saturation);
  }

  @Override
  public void setLevel(@FloatRange(from = 0.0, to = 2.0) final float level) {
    // Stored without any range check.
    saturation = level;
  }

  @Override
  public String getFragmentShader() {
    return FRAGMENT_SHADER;
  }
}
