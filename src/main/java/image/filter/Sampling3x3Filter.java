/*
 * Base for filters that sample a pixel's 3x3 neighbourhood. The vertex shader adds and subtracts
 * the texelWidth and texelHeight uniforms to the texture coordinate to get the eight neighbour
 * coordinates, and passes them on as varyings. Before each draw, onDraw sets those uniforms to
 * texelScale divided by the frame buffer size, unless setTexelWidth or setTexelHeight has fixed
 * that axis. setLevel maps the adjustable level onto texelScale, which widens or narrows the
 * sampling distance.
 */
package image.filter;

import android.opengl.GLES20;

import androidx.annotation.FloatRange;

import app.gl.GlRenderState;
import app.gl.GlUniforms;
import app.gl.buffer.FrameBuffer;

public abstract class Sampling3x3Filter extends BaseFilter implements Adjustable {
    /**
     * These names are spliced into the shader source and also used to look up uniform locations,
     * so renaming a constant changes both sides together.
     */
    public static final String texelWidthKey = "texelWidth";
    public static final String texelHeightKey = "texelHeight";
    public static final String leftCoordKey = "leftTextureCoordinate";
    public static final String rightCoordKey = "rightTextureCoordinate";
    public static final String topCoordKey = "topTextureCoordinate";
    public static final String topLeftCoordKey = "topLeftTextureCoordinate";
    public static final String topRightCoordKey = "topRightTextureCoordinate";
    public static final String bottomCoordKey = "bottomTextureCoordinate";
    public static final String bottomLeftCoordKey = "bottomLeftTextureCoordinate";
    public static final String bottomRightCoordKey = "bottomRightTextureCoordinate";



    private float texelHeightValue;
    private int texelWidthLocation;
    private int texelHeightLocation;
    private float texelWidthValue;
    /**
     * Nothing here clears these flags, so once an axis is set explicitly, it keeps that value on
     * every later draw.
     */
    private boolean widthOverridden = false;
    private boolean heightOverridden = false;
    /**
     * The step in pixels: 1 samples the immediate neighbours, 2 samples two pixels away.
     */
    private float texelScale = 1.0f;

    @Override
    public String getVertexShader() {
        return vertexShaderSource;
    }


    /**
     * Top means a smaller y: topRight is (x + w, y - h) and bottomLeft is x - (w, -h), which is (x
     * - w, y + h).
     */
    public static final String vertexShaderSource = ""
            + "attribute vec2 aPosition;\n"
            + "\n"
            + "\n"
            + "uniform highp float texelWidth; \n"
            + "uniform highp float texelHeight; \n"
            + "\n"
            + "varying vec2 vTextureCoord;\n"
            + "varying vec2 " + leftCoordKey +";\n"
            + "varying vec2 " + rightCoordKey + ";\n"
            + "\n"
            + "varying vec2 " + topCoordKey +";\n"
            + "varying vec2 " + topLeftCoordKey +";\n"
            + "varying vec2 " + topRightCoordKey +";\n"
            + "\n"
            + "varying vec2 " +bottomCoordKey +";\n"
            + "varying vec2 " + bottomLeftCoordKey + ";\n"
            + "varying vec2 " + bottomRightCoordKey +";\n"
            + "\n"
            + "uniform mat4 uMatrix;\n"
            + "uniform mat4 uTextureMatrix;\n"
            + "void main() {\n"
            + "  vec4 pos = vec4(aPosition, 0.0, 1.0);\n"
            + "    gl_Position = uMatrix * pos;\n"
            + "\n"
            + "    vec2 widthStep = vec2(texelWidth, 0.0);\n"
            + "    vec2 heightStep = vec2(0.0, texelHeight);\n"
            + "    vec2 widthHeightStep = vec2(texelWidth, texelHeight);\n"
            + "    vec2 widthNegativeHeightStep = vec2(texelWidth, -texelHeight);\n"
            + "\n"
            + "    vTextureCoord = (uTextureMatrix * pos).xy;\n"
            + "    " + leftCoordKey + " = vTextureCoord.xy - widthStep;\n"
            + "    "+rightCoordKey + " = vTextureCoord.xy + widthStep;\n"
            + "\n"
            + "    " + topCoordKey + " = vTextureCoord.xy - heightStep;\n"
            + "    " + topLeftCoordKey +" = vTextureCoord.xy - widthHeightStep;\n"
            + "    " + topRightCoordKey + " = vTextureCoord.xy + widthNegativeHeightStep;\n"
            + "\n"
            + "    " + bottomCoordKey +" = vTextureCoord.xy + heightStep;\n"
            + "    "+  bottomLeftCoordKey + " = vTextureCoord.xy - widthNegativeHeightStep;\n"
            + "    "+ bottomRightCoordKey +" = vTextureCoord.xy + widthHeightStep;\n"
            + "}";



    @Override
    public void onDraw(int programHandle, FrameBuffer fb, GlRenderState renderState) {
        super.onDraw(programHandle, fb, renderState);
        // Texel size follows the frame buffer size unless it was set explicitly.
        texelWidthValue = !widthOverridden ? (texelScale / fb.getWidth()) : texelWidthValue;
        // For example, with texelScale 1 and a 1080x1920 buffer, the width step is 1/1080 ≈
        // 0.000926 and the height step is 1/1920 ≈ 0.000521; a scale of 2 doubles both.
        texelHeightValue = !heightOverridden ? (texelScale / fb.getHeight()) : texelHeightValue;


        // Locations are looked up on every draw, because the program handle is passed in per call;
        // glGetUniformLocation returns -1 if the linked program has no active uniform of that
        // name.
        texelWidthLocation = GLES20.glGetUniformLocation(programHandle,
                texelWidthKey);
        texelHeightLocation = GLES20.glGetUniformLocation(programHandle,
                texelHeightKey);

        GlUniforms.setFloat(texelWidthLocation, texelWidthValue);
        GlUniforms.setFloat(texelHeightLocation, texelHeightValue);
    }




    /**
     * texelScale is annotated for the range 0 to 5; 0 makes every neighbour coordinate equal to
     * the centre coordinate.
     */
    public Sampling3x3Filter(@FloatRange(from = 0f, to = 5.0) float texelScale) {
        this.texelScale = texelScale;
    }

    public void setTexelScale(@FloatRange(from = 0f, to = 5.0) float i) {
        this.texelScale = i;
    }

    /**
     * The size is in texture-coordinate units, not pixels, and later changes to texelScale no
     * longer affect it.
     */
    public void setTexelHeight(float size) {
        heightOverridden = true;
        texelHeightValue = size;
        setTexelScale(texelScale);
    }

    public void setTexelWidth(float size) {
        widthOverridden = true;
        texelWidthValue = size;
        setTexelScale(texelScale);
    }

    @Override
    public void setLevel(@FloatRange(from = 0f, to = 5.0) float i) {
        setTexelScale(i);
    }
}
