/*
 * Combines the input with a second image, handed to the superclass as a bitmap, by keeping the
 * larger value in each channel.
 */
package image.filter;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

/**
 * Blends two textures by taking the per-channel maximum.
 */
public class MaxBlendFilter extends BitmapFilter {

  /**
   * max works per component, alpha included: (0.2, 0.8, 0.5, 1.0) and (0.6, 0.1, 0.5, 0.4) give
   * (0.6, 0.8, 0.5, 1.0). The second sampler and coordinate are not set up in this class, and
   * there is no uAlpha multiply.
   */
  public static final String FRAGMENT_SHADER = ""
      + "precision mediump float; \n"
      + "varying vec2 vTextureCoord;\n"
      + " varying vec2 vTextureCoord2;\n"
      + "\n"
      + " uniform sampler2D uTextureSampler;\n"
      + " uniform sampler2D uTextureSampler2;\n"
      + " \n"
      + " void main() {\n"
      + "     lowp vec4 textureColor = texture2D(uTextureSampler, vTextureCoord);\n"
      + "    lowp vec4 textureColor2 = texture2D(uTextureSampler2, vTextureCoord2);\n"
      + "    \n"
      + "    gl_FragColor = max(textureColor, textureColor2);\n"
      + " }";

  public MaxBlendFilter(@NonNull final Bitmap bitmap) {
    super(bitmap);
  }

  @Override
  public String getFragmentShader() {
    return FRAGMENT_SHADER;
  }
}
