/*
 * Turns the image into square blocks, pixelSize pixels on a side, by sampling one texel per block.
 * setLevel changes the block size. setUniforms converts the input buffer's size into per-pixel
 * texture steps on every draw, so blocks keep their pixel size when the input size changes.
 */
package image.filter;

import android.opengl.GLES20;

import androidx.annotation.FloatRange;

import image.gl.GlUniforms;
import image.gl.GlRenderState;
import image.gl.buffer.FrameBuffer;

public class PixelationFilter extends BaseFilter implements Adjustable {

  public static final String IMAGE_WIDTH_NAME = "imageWidthFactor";
  public static final String IMAGE_HEIGHT_NAME = "imageHeightFactor";
  public static final String PIXEL_NAME = "pixel";

  /**
   * dx and dy are the block size in texture units, and floor snaps each coordinate down to its
   * block's corner. With width 1000 and pixel 10, dx is 0.01, so uv.x 0.237 samples at 0.23 and
   * every fragment from 0.23 up to 0.24 shows the same texel.
   */
  public static final String FRAGMENT_SHADER = ""
      + "precision highp float;\n"
      + " varying vec2 vTextureCoord;\n"
      + "uniform float imageWidthFactor;\n"
      + "uniform float imageHeightFactor;\n"
      + " uniform float uAlpha;\n"
      + "uniform sampler2D uTextureSampler;\n"
      + "uniform float pixel;\n"
      + "void main() {\n"
      + "  vec2 uv  = vTextureCoord.xy;\n"
      + "  float dx = pixel * imageWidthFactor;\n"
      + "  float dy = pixel * imageHeightFactor;\n"
      + "  vec2 coord = vec2(dx * floor(uv.x / dx), dy * floor(uv.y / dy));\n"
      + "  vec4 tc = texture2D(uTextureSampler, coord);\n"
      + "  gl_FragColor = vec4(tc);\n"
      + "    gl_FragColor *= uAlpha;\n"
      + "}";

  private float pixelSize;
  /**
   * Overwritten on each setUniforms call.
   */
  private int widthLocation;
  private int heightLocation;
  private int pixelLocation;

  public PixelationFilter(@FloatRange(from = 1.0, to = 100.0) final float pixelSize) {
    super();
    this.pixelSize = pixelSize;
  }

  @Override
  public void setUniforms(int programHandle, FrameBuffer inputBuffer, GlRenderState renderState) {
    super.setUniforms(programHandle, inputBuffer, renderState);
    widthLocation = GLES20.glGetUniformLocation(programHandle, IMAGE_WIDTH_NAME);
    heightLocation = GLES20.glGetUniformLocation(programHandle, IMAGE_HEIGHT_NAME);
    pixelLocation = GLES20.glGetUniformLocation(programHandle, PIXEL_NAME);

    // One pixel as a fraction of the texture; a zero-width buffer makes this Infinity.
    GlUniforms.setUniform(widthLocation, 1f / inputBuffer.getWidth());
    GlUniforms.setUniform(heightLocation, 1f / inputBuffer.getHeight());
    GlUniforms.setUniform(pixelLocation, pixelSize);
  }

  @Override
  public void setLevel(@FloatRange(from = 1.0, to = 100.0) final float level) {
    pixelSize = level;
  }

  @Override
  public String getFragmentShader() {
    return FRAGMENT_SHADER;
  }
}
