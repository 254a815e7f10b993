/*
 * Wraps a native lens-flare engine behind a handle that the constructor creates and that release
 * or finalization frees. Once setPatternImage has loaded a pattern, processImage dispatches on
 * opType. A value of 0 runs the lens path, which builds layers in native code and GL halo filters
 * and then composites them onto the image with a GLSL filter. Any other value runs the cross path,
 * drawn either wholly on the CPU or by a shader fed 55-entry parameter arrays. Both paths set up
 * the light-source state lazily from the first image they see. processImage and every setter
 * except setCrossMode first check that the handle has not been released.
 */
package com.garbelix.lensFlare;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.tencent.c.aat;
import com.tencent.filter.BaseFilter;
import com.tencent.filter.GLSLRender;
import com.tencent.filter.QImage;
import com.tencent.filter.aht;
import com.tencent.filter.amt;

public class LensFlareHandle {

    public LensFlareHandle()
    {
        // The native handle must exist before any other native call, because every native method
        // except nativeGrayProcess takes it back as its first argument.
        nativePtr =nativeLensFlare();
        initialized=true;
    }
    /**
     * release clears this flag, and ensureAlive throws once it is false, so a released handle
     * cannot be used again.
     */
    private boolean initialized=false;
    private final long nativePtr;
    private native long nativeLensFlare();
    private native void nativeUpdatePatternImage(long nativePtr,QImage pImage);
    private native void nativeDispose(long nativePtr);
    private native QImage nativeGetPatternImage(long nativePtr);

    private native void nativeLightSourceCrossImgSingle(long nativePtr,QImage inoutimage);
    private native boolean nativeLightSourceCrossImgTotalCPU(long nativePtr,QImage inoutimage);
    private native int nativeAttachLightSourceCrossGPUOne(long nativePtr, QImage inoutimage,
            float[] rList,
            float[] gList,
            float[] bList,
            float[] offsetx_txlist,
            float[] offsety_tylist,
            float[] offsetx_rw_txlist,
            float[] offsety_rh_tylist,
            float[] alphaxlist,
            float[] alphaylist,
            float[] betaxlist,
            float[] betaylist
    );
    private native boolean nativeIsLightSourceExisted(long nativePtr,QImage image);

    private native QImage nativePreProcessLensImgWithLightSource(long nativePtr, QImage image,float[] pxyvalue);
    private native QImage nativePreProcessLensImgNoLightSource(long nativePtr, QImage image,float[] pxyvalue);
    private native void nativeBlurImage(long nativePtr,QImage inoutimage);
    private native QImage nativePostProcessForBg(long nativePtr,QImage inoutimage);
    private native void nativeInitLightSource(long nativePtr,QImage image);
    private native void nativeRefineLabelmapEx(long nativePtr );
    private native void nativeUpdateOpType(long nativePtr,int nType);
    private native void nativeUpdateCrossSizeStrength(long nativePtr,float nStrength);
    private native void nativeUpdateCrossNumStrength(long nativePtr,float nStrength);
    private native void nativeGrayProcess(Bitmap img);
    /**
     * The first processed image sets this flag, so initLightSource runs only once per handle.
     */
    private boolean lightSourceInited=false;

    /**
     * The native pre-pass returns a new image and writes two values into pxyvalue, which become
     * the halo shader's px and py. The halo is rendered onto that image and then blurred in place,
     * and the caller disposes the result.
     */
    private QImage processWithLightSource(QImage image)
    {
        float[] pxyvalue=new float[2];
        QImage retImage = nativePreProcessLensImgWithLightSource( nativePtr,image, pxyvalue);
        applyHaloFilter(retImage,pxyvalue[0],pxyvalue[1]);
        nativeBlurImage(nativePtr,retImage);
        return retImage;
    }

    /**
     * This is the same pre-pass for an image without a light source, except that the halo image
     * then goes through the background post-process, which returns another image. The intermediate
     * image is disposed here, so the caller disposes only the returned one.
     */
    private QImage processNoLightSource(QImage image)
    {
        float[] pxyvalue=new float[2];
        QImage retImage = nativePreProcessLensImgNoLightSource( nativePtr,image, pxyvalue);
        applyHaloFilter(retImage,pxyvalue[0],pxyvalue[1]);
        QImage bgpost = nativePostProcessForBg(nativePtr,retImage);
        retImage.Dispose();
        return bgpost;
    }

    private void initLightSource(QImage image)
    {
        nativeInitLightSource(nativePtr,image);
    }

    /**
     * The native detector decides whether image has a light source. The chosen branch turns its
     * layers into bitmaps on texture units 2 (and 3) of a GLSL filter that draws back into image
     * itself.
     */
    private void processLensImage(QImage image)
    {
        if(lightSourceInited ==false)
        {
             initLightSource(image);
             lightSourceInited=true;
        }
        boolean lightSourceExisted=nativeIsLightSourceExisted(nativePtr,image);
        if(lightSourceExisted)
        {
            log("processLensImage 1");
            QImage lensImg= processWithLightSource(image);
            // A copy is taken so the native cross effect draws on it and leaves image untouched,
            // since image is still the filter's input below.
            QImage lightSourceImg=image.CreateImageFromQImage();
            nativeLightSourceCrossImgSingle(nativePtr,lightSourceImg);

            // Each QImage becomes an ARGB_8888 bitmap sized from its a() and b() and is then
            // disposed, because only the bitmaps are handed to the filter.
            Bitmap aBitmap = Bitmap.createBitmap(lensImg.a(), lensImg.b(), Bitmap.Config.ARGB_8888);
            lensImg.ToBitmap(aBitmap);
            lensImg.Dispose();
            Bitmap bBitmap = Bitmap.createBitmap(lightSourceImg.a(), lightSourceImg.b(), Bitmap.Config.ARGB_8888);
            lightSourceImg.ToBitmap(bBitmap);
            lightSourceImg.Dispose();

            BaseFilter baseFilter = new BaseFilter(GLSLRender.bX, GLSLRender.aX);

            baseFilter.addParam(new amt.ajt("inputImageTexture2",aBitmap, GLES20.GL_TEXTURE2,true));
            baseFilter.addParam(new amt.ajt("inputImageTexture3",bBitmap, GLES20.GL_TEXTURE3,true));

            // The filter is sized from the target image, renders image into aRenderedOutputFrame,
            // and ClearGLSL runs before d() is called on the frame.
            baseFilter.ApplyGLSLFilter(false, image.a(), image.b());

            aht aRenderedOutputFrame = new aht();
            baseFilter.RendProcessImage(image, aRenderedOutputFrame);
            baseFilter.ClearGLSL();
            aRenderedOutputFrame.d();

        }
        else
        {
            log("processLensImage 2");
            // Without a light source only one layer is composited, and the shader is GLSLRender.aY
            // instead of aX.
            QImage lensImg= processNoLightSource(image);
            Bitmap aBitmap = Bitmap.createBitmap(lensImg.a(), lensImg.b(), Bitmap.Config.ARGB_8888);
            lensImg.ToBitmap(aBitmap);
            lensImg.Dispose();
            BaseFilter baseFilter = new BaseFilter(GLSLRender.bX, GLSLRender.aY);

            baseFilter.addParam(new amt.ajt("inputImageTexture2",aBitmap, GLES20.GL_TEXTURE2,true));

            baseFilter.ApplyGLSLFilter(false, image.a(), image.b());

            aht aRenderedOutputFrame = new aht();
            baseFilter.RendProcessImage(image, aRenderedOutputFrame);
            baseFilter.ClearGLSL();
            aRenderedOutputFrame.d();

        }
    }
    // 2 selects the CPU cross path, any other value the GPU shader path
    private int crossMode=2;
    public void setCrossMode(int crossMode)
    {
        this.crossMode=crossMode;
    }

    /**
     * The label map is refined only when this path is the one that performs the one-time
     * light-source setup.
     */
    private void processCrossImage(QImage image)
    {
        if(lightSourceInited ==false)
        {
            initLightSource(image);
            nativeRefineLabelmapEx(nativePtr);
            lightSourceInited=true;
        }

        if(crossMode==2)
        {
            nativeLightSourceCrossImgTotalCPU(nativePtr,image);
        }
        else
        {
            // All eleven arrays are outputs with 55 entries each. The native call fills them, and
            // then each array is passed whole as the shader uniform of the same name.
            float[] rList = new float[55];
            float[] gList = new float[55];
            float[] bList = new float[55];

            float[] offsetx_txlist = new float[55];
            float[] offsety_tylist = new float[55];

            float[] offsetx_rw_txlist = new float[55];
            float[] offsety_rh_tylist = new float[55];

            float[] alphaxlist = new float[55];
            float[] alphaylist = new float[55];
            float[] betaxlist = new float[55];
            float[] betaylist = new float[55];

            nativeAttachLightSourceCrossGPUOne(nativePtr, image,
                    rList,
                    gList,
                    bList,
                    offsetx_txlist, offsety_tylist,
                    offsetx_rw_txlist, offsety_rh_tylist,
                    alphaxlist, alphaylist,
                    betaxlist, betaylist
            );
            // The pattern image is passed through nativeGrayProcess as a bitmap before it is bound
            // as texture 2.
            QImage patternimage = nativeGetPatternImage(nativePtr);
            Bitmap aBitmap = Bitmap.createBitmap(patternimage.a(), patternimage.b(), Bitmap.Config.ARGB_8888);
            patternimage.ToBitmap(aBitmap);
            nativeGrayProcess(aBitmap);
            BaseFilter baseBlurFilter = new BaseFilter(GLSLRender.aZ);
            baseBlurFilter.addParam(new amt.ajt("inputImageTexture2",aBitmap, GLES20.GL_TEXTURE2,true));
            baseBlurFilter.addParam(new amt.aat("rlist", rList));
            baseBlurFilter.addParam(new amt.aat("glist", gList));
            baseBlurFilter.addParam(new amt.aat("blist", bList));
            baseBlurFilter.addParam(new amt.aat("offsetx_txlist", offsetx_txlist));
            baseBlurFilter.addParam(new amt.aat("offsety_tylist", offsety_tylist));
            baseBlurFilter.addParam(new amt.aat("offsetx_rw_txlist", offsetx_rw_txlist));
            baseBlurFilter.addParam(new amt.aat("offsety_rh_tylist", offsety_rh_tylist));
            baseBlurFilter.addParam(new amt.aat("alphaxlist", alphaxlist));
            baseBlurFilter.addParam(new amt.aat("alphaylist", alphaylist));
            baseBlurFilter.addParam(new amt.aat("betaxlist", betaxlist));
            baseBlurFilter.addParam(new amt.aat("betaylist", betaylist));
            baseBlurFilter.ApplyGLSLFilter(false, image.a(), image.b());
            log("processCrosssImage ApplyGLSLFilter ");
            aht aRenderedOutputFrame = new aht();
            baseBlurFilter.RendProcessImage(image, aRenderedOutputFrame);
            baseBlurFilter.ClearGLSL();
            aRenderedOutputFrame.d();
        }
    }

    private int opType=0;
    /**
     * The mode is stored for processImage and also forwarded to the native side.
     */
    public void setOpType(int opType)
    {
        this.opType=opType;
        ensureAlive();
        nativeUpdateOpType(nativePtr,opType);
    }
    /**
     * Nothing happens when the native side returns no pattern image, so setPatternImage must have
     * succeeded before any effect is drawn. Otherwise the selected path modifies image in place.
     */
    public void processImage(QImage image)
    {
        ensureAlive();
        QImage ilensimage=nativeGetPatternImage(nativePtr);
        if(ilensimage==null)
        {

        }
        else
        {
            if(opType==0)
            {
                processLensImage(image);
            }
            else
            {
                processCrossImage(image);
            }
        }

    }

    /**
     * This is a fallback that frees the native handle when release was never called.
     */
    @Override
    protected void finalize() throws Throwable {
        release();
        super.finalize();
    }

    /**
     * The initialized check stops nativeDispose from running twice on the same pointer when
     * release is called more than once.
     */
    public void release (){
        if(initialized){
            nativeDispose(nativePtr);
            lightSourceInited=false;
            initialized =false;
        }
    }

    private void ensureAlive(){
        if(!initialized)
            throw new RuntimeException("use bad addr");
    }

    /**
     * A file that yields a null bitmap leaves the current pattern unchanged. The QImage is unbound
     * before the bitmap is recycled.
     */
    public void setPatternImage(String filename)
    {
        ensureAlive();
        Bitmap ilensbmp = aat.b(filename);
        if(ilensbmp!=null)
        {
            QImage lensimage= QImage.BindBitmap(ilensbmp);
            nativeUpdatePatternImage(nativePtr, lensimage);
            lensimage.UnBindBitmap(ilensbmp);
            ilensbmp.recycle();
        }

    }
    /**
     * No setter changes this value, so every halo uses it.
     */
    private float haloStrength =.5f;
    /**
     * The size goes straight to the native cross-size strength without any range check here.
     */
    public void setCrossSize(float size)
    {
        ensureAlive();
        nativeUpdateCrossSizeStrength(nativePtr,size);
    }
    private void log(String s)
    {
        com.tencent.util.aht.a("test",s);
    }
    public void setCrossNum(float num)
    {
        ensureAlive();
        nativeUpdateCrossNumStrength(nativePtr,num);
    }
    /**
     * Renders a 32-sample halo onto inputImage at (px, py). The width is haloStrength * 0.8
     * clamped to [0.1, 1], so 0.5 * 0.8 = 0.4 stays 0.4, while a strength of 2 would give 1.6 and
     * be cut to 1.
     */
    private void applyHaloFilter(final QImage inputImage,float px,float py) {
        float size=.8f;
        size=haloStrength*size;
        size=clamp(size,0.1f,1.0f);
        BaseFilter baseHaloFilter = new BaseFilter(GLSLRender.bX, GLSLRender.aW);
        baseHaloFilter.addParam(new amt.aht("uSamples", 32));
        baseHaloFilter.addParam(new amt.aet("uDispersal", 0.3f));
        baseHaloFilter.addParam(new amt.aet("uHaloWidth", size));
        baseHaloFilter.addParam(new amt.aet("uDistortion", 2.0f));
        baseHaloFilter.addParam(new amt.aet("px", px));
        baseHaloFilter.addParam(new amt.aet("py", py));
        baseHaloFilter.ApplyGLSLFilter(false, inputImage.a(), inputImage.b());
        aht aRenderedOutputFrame = new aht();
        baseHaloFilter.RendProcessImage(inputImage, aRenderedOutputFrame);
        baseHaloFilter.ClearGLSL();
        aRenderedOutputFrame.d();
    }

    /**
     * Returns min below the range and max above it, e.g. clamp(0.05f, 0.1f, 1.0f) gives 0.1f. If
     * min exceeds max, the min check wins because it runs first.
     */
    static float clamp(float value, float min, float max) {
        if(value<min)
        {
            return min;
        }
        if(value>max)
        {
            return max;
        }
        return value;
    }
}
