/*
 * Scales the red, green and blue channels by separate factors that are uploaded in setUniforms
 * after the base class's uniforms. The setters and setLevel only store values, which take effect
 * at the next draw. setLevel applies one factor to all three channels.
 */
package image.filter;

import android.opengl.GLES20;

import androidx.annotation.FloatRange;

import image.gl.GlUniforms;
import image.gl.GlRenderState;
import image.gl.buffer.FrameBuffer;

public class RgbFilter extends BaseFilter implements Adjustable {

  public static final String RED_NAME = "red";
  public static final String GREEN_NAME = "green";
  public static final String BLUE_NAME = "blue";

  /**
   * Each channel is multiplied by its own factor, so red 0.5 with green and blue at 1 halves only
   * red. Alpha passes through before the uAlpha multiply.
   */
  public static final String FRAGMENT_SHADER = ""
      + "precision mediump float; \n"
      + "  varying highp vec2 vTextureCoord;\n"
      + "  \n"
      + "  uniform sampler2D uTextureSampler;\n"
      + "  uniform highp float red;\n"
      + "  uniform highp float green;\n"
      + "  uniform highp float blue;\n"
      + " uniform float uAlpha;\n"
      + "  \n"
      + "  void main() {\n"
      + "        highp vec4 textureColor = texture2D(uTextureSampler, vTextureCoord);\n"
      + "      \n"
      + "      gl_FragColor = vec4(textureColor.r * red, textureColor.g * green,"
      + " textureColor.b * blue, textureColor.w);\n"
      + "    gl_FragColor *= uAlpha;\n"
      + "  }\n";

  private float red;
  private float green;
  private float blue;

  /**
   * Only red carries the 0-to-1 annotation, and none of the values are checked.
   */
  public RgbFilter(@FloatRange(from = 0.0, to = 1.0) final float red,
                   final float green,
                   final float blue) {
    super();
    this.red = red;
    this.green = green;
    this.blue = blue;
  }

  @Override
  public void setUniforms(int programHandle, FrameBuffer inputBuffer, GlRenderState renderState) {
    super.setUniforms(programHandle, inputBuffer, renderState);
    // Each location is fetched by name on every call rather than cached.
    final int redLocation = GLES20.glGetUniformLocation(programHandle, RED_NAME);
    GlUniforms.setUniform(redLocation, red);
    final int greenLocation = GLES20.glGetUniformLocation(programHandle, GREEN_NAME);
    GlUniforms.setUniform(greenLocation, green);
    final int blueLocation = GLES20.glGetUniformLocation(programHandle, BLUE_NAME);
    GlUniforms.setUniform(blueLocation, blue);
  }

  public void setBlue(final float blue) {
    this.blue = blue;
  }

  public void setGreen(final float green) {
    this.green = green;
  }

  public void setRed(@FloatRange(from = 0.0, to = 1.0) final float red) {
    this.red = red;
  }

  @Override
  public void setLevel(final float level) {
    // Setting all three to one level scales brightness evenly: 0.8 turns (0.5, 1.0, 0.25) into
    // (0.4, 0.8, 0.2).
    setRed(level);
    setGreen(level);
    setBlue(level);
  }

  @Override
  public String getFragmentShader() {
    return FRAGMENT_SHADER;
  }
}
