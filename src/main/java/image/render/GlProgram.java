/*
 * Shader pair whose uniforms depend only on program handle and render state.
 */
package image.render;

import image.gl.GlRenderState;

public interface GlProgram {

  String getVertexShader();

  void setUniforms(int programHandle, GlRenderState renderState);

  String getFragmentShader();

  void destroy();
}
