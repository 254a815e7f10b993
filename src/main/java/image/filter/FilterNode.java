/*
 * One render pass: shader sources, per-draw uniform setup from a program handle and input buffer,
 * a name, and teardown.
 */
package image.filter;

import image.gl.GlRenderState;
import image.gl.buffer.FrameBuffer;

public interface FilterNode {

  String getVertexShader();

  void setUniforms(int programHandle, FrameBuffer inputBuffer, GlRenderState renderState);

  String getFragmentShader();

  String getName();

  void destroy();
}
