/*
 * Stretches or flattens contrast around mid-grey using one factor. The factor is uploaded in
 * setUniforms after the base class's uniforms, and setLevel overwrites it for the next draw.
 */
package image.filter;

import android.opengl.GLES20;

import androidx.annotation.FloatRange;

import image.gl.GlUniforms;
import image.gl.GlRenderState;
import image.gl.buffer.FrameBuffer;

public class ContrastFilter extends BaseFilter implements Adjustable {

  public static final String CONTRAST_NAME = "contrast";

  /**
   * Each RGB channel moves away from 0.5 by the factor: with contrast 2, 0.7 becomes 0.9 and 0.2
   * becomes -0.1. Contrast 1 leaves the image as it is, and 0 gives flat grey. Alpha passes
   * through before the uAlpha multiply.
   */
  public static final String FRAGMENT_SHADER = ""
      + "precision mediump float;\n"
      + "varying vec2 vTextureCoord;\n"
      + "uniform float uAlpha;\n"
      + "uniform float contrast;\n"
      + "uniform sampler2D uTextureSampler;\n"
      + "void main() {\n"
      + "  vec4 textureColor = texture2D(uTextureSampler, vTextureCoord);\n"
      + "  gl_FragColor = vec4(((textureColor.rgb - vec3(0.5)) * contrast"
      + "+ vec3(0.5)), textureColor.w);\n"
      + "  gl_FragColor *= uAlpha;\n"
      + "}\n";

  private float contrast;

  public ContrastFilter(@FloatRange(from = 0.0, to = 4.0) final float contrast) {
    super();
    this.contrast = contrast;
  }

  @Override
  public void setUniforms(int programHandle, FrameBuffer inputBuffer, GlRenderState renderState) {
    super.setUniforms(programHandle, inputBuffer, renderState);
    final int contrastLocation = GLES20.glGetUniformLocation(programHandle, CONTRAST_NAME);
    GlUniforms.setUniform(contrastLocation, contrast);
  }

  @Override
  public void setLevel(@FloatRange(from = 0.0, to = 4.0) final float level) {
    // Stored as given; the annotation only documents the 0 to 4 range.
    contrast = level;
  }

  @Override
  public String getFragmentShader() {
    return FRAGMENT_SHADER;
  }
}
