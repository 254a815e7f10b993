// Stand-in for the Agora RTC SDK (io.agora.rtc.video.ViEAndroidGLES20): the SDK's GL view a remote video
// is drawn into; here a plain GLSurfaceView that renders nothing (this build has no video path).
package io.agora.rtc.video;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class ViEAndroidGLES20 extends GLSurfaceView {
    public ViEAndroidGLES20(Context context) {
        super(context);
    }
}
