/*
 * Application entry point for the React Native app. When the class loads, it registers social
 * share credentials. Before onCreate, it runs a lifecycle hook and then the dex install. In
 * onCreate, processes other than the main one only get logging, lifecycle setup and sub-process
 * setup. The main process initialises files, runs the base React setup, stores a weak application
 * context and starts the IM/push helper. The base class calls getPackages and createReactGateway
 * to build the React runtime, and memory and terminate callbacks are passed on to
 * ApplicationLifecycle.
 */
package com.lantanex.app.lanlan;

import android.content.Context;
import android.util.Log;

import com.BV.LinearGradient.LinearGradientPackage;
import com.RNFetchBlob.RNFetchBlobPackage;
import com.bolan9999.SpringScrollViewPackage;
import com.cmcewen.blurview.BlurViewPackage;
import com.facebook.react.ReactPackage;
import com.github.yamill.orientation.OrientationPackage;
import com.imagepicker.ImagePickerPackage;
import com.learnium.RNDeviceInfo.RNDeviceInfo;
import com.reactnative.ivpusic.imagepicker.PickerPackage;
import com.reactnativecommunity.asyncstorage.AsyncStoragePackage;
import com.reactnativecommunity.netinfo.NetInfoPackage;
import com.reactnativecommunity.webview.RNCWebViewPackage;
import com.reactnativenavigation.react.ReactGateway;
import com.rnfs.RNFSPackage;
import com.tormevex.app.client.modules.VideoAnimatePackage;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;
import com.umeng.socialize.PlatformConfig;
import com.lantanex.app.lanlan.helper.GameUtilPackage;
import com.lantanex.app.lanlan.helper.GraphicsUtilsPackage;
import com.lantanex.app.lanlan.helper.SoftKeyboardPackage;
import com.lantanex.app.lanlan.helper.SystemUtilPackage;
import com.lantanex.app.lanlan.im.IMManagerPackage;
import com.lantanex.app.lanlan.im.a.XgPushHelper;
import com.lantanex.app.lanlan.libcardview.CardViewPackage;
import com.lantanex.app.lanlan.libgiftcount.react.GiftCountPackage;
import com.lantanex.app.lanlan.libsqflowlayout.SQFlowLayoutPackage;
import com.lantanex.app.lanlan.libtenx5.BaseClickListener;
import com.lantanex.app.lanlan.libzm.ZMCertPackage;
import com.lantanex.app.lanlan.lifecycle.ApplicationLifecycle;
import com.lantanex.app.lanlan.lifecycle.FileUtils;
import com.lantanex.app.lanlan.lifecycle.Logger;
import com.lantanex.app.lanlan.listview.SQListViewPackage;
import com.lantanex.app.lanlan.mediaplayer.MediaPlayerPackage;
import com.lantanex.app.lanlan.modules.AnalyticsPackage;
import com.lantanex.app.lanlan.modules.AndroidPermissionUtilsPackage;
import com.lantanex.app.lanlan.modules.AndroidUtilsPackage;
import com.lantanex.app.lanlan.modules.AudioManagerPackage;
import com.lantanex.app.lanlan.modules.AppInitPackage;
import com.lantanex.app.lanlan.modules.ConfModule;
import com.lantanex.app.lanlan.modules.ConfModulePackage;
import com.lantanex.app.lanlan.modules.ColorGrabberPackage;
import com.lantanex.app.lanlan.modules.CrashPackage;
import com.lantanex.app.lanlan.modules.FlashPackage;
import com.lantanex.app.lanlan.modules.ILVBPackage;
import com.lantanex.app.lanlan.modules.LBSPackage;
import com.lantanex.app.lanlan.modules.LocalMusicPackage;
import com.lantanex.app.lanlan.modules.LoganPackage;
import com.lantanex.app.lanlan.modules.MediaRecorderPackage;
import com.lantanex.app.lanlan.modules.PatchPackage;
import com.lantanex.app.lanlan.modules.PayPackage;
import com.lantanex.app.lanlan.modules.PhotoPickerPackage;
import com.lantanex.app.lanlan.modules.SchemeDataPackage;
import com.lantanex.app.lanlan.modules.ShakePackage;
import com.lantanex.app.lanlan.modules.ShanYanPackage;
import com.lantanex.app.lanlan.modules.TCHeartPackage;
import com.lantanex.app.lanlan.modules.UmengSharePackage;
import com.lantanex.app.lanlan.modules.ViewManagerPackage;
import com.lantanex.app.lanlan.modules.WxPayPackage;
import com.lantanex.app.lanlan.trtc.TRTCPackage;
import com.lantanex.app.lanlan.view.ViewPackage;
import com.lantanex.app.libhttpdns.HttpDnsPackage;
import compat.dex.DexInstaller;
import core.navigation.BaseReactApplication;
import player.react.ExoPlayerPackage;

import fr.greweb.reactnativeviewshot.RNViewShotPackage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.reactnative.camera.RNCameraPackage;

public class MainApplication extends BaseReactApplication {
    private static final String LOG_TAG = "ReactNativeJS";
    /**
     * Set only in main-process onCreate, after super.onCreate. It stays null in other processes
     * and before that point, so getAppContext must not be called then.
     */
    private static WeakReference<Context> appContext;
    private static boolean isInitialized;

    static {
        // Runs once when the class loads, before any instance method. It registers app credentials
        // for WeChat, Weibo (with its redirect URL) and QQ Zone with Umeng's platform config so
        // they are set before any share call.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY","YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    /**
     * Returns null if the weak referent has been cleared.
     */
    public static Context getAppContext() {
        return appContext.get();
    }

    private void initImSdk(){
        // Called last in main-process onCreate, after the React base setup and the app context are
        // ready.
        XgPushHelper.placeholderRelease(this);
    }

     @Override
     protected void attachBaseContext(Context base) {
         // The lifecycle hook runs before the base context is attached. The dex install runs after
         // super.attachBaseContext, because only then does this application have a usable base
         // context.
         ApplicationLifecycle.onAttachBaseContext();
         super.attachBaseContext(base);
         DexInstaller.install(this);
    }

    @Override
    public List<ReactPackage> getPackages() {
        // Lists 57 packages, so the initial capacity of 64 is never exceeded. Each package
        // contributes native modules or view managers to React Native, and they are registered in
        // list order.
        List<ReactPackage> packages = new ArrayList<>(64);

        packages.add(new AppInitPackage());
        packages.add(new AsyncStoragePackage());
        packages.add(new NetInfoPackage());
        packages.add(new RNDeviceInfo());
        packages.add(new RNCameraPackage());
        packages.add(new RNFSPackage());
        packages.add(new PatchPackage());
        packages.add(new MediaRecorderPackage());
        packages.add(new SystemUtilPackage());
        packages.add(new GameUtilPackage());
        packages.add(new ILVBPackage());
        packages.add(new SoftKeyboardPackage());
        packages.add(new UmengSharePackage());
        packages.add(new RNFetchBlobPackage());
        packages.add(new ImagePickerPackage());
        packages.add(new IMManagerPackage());
        packages.add(new PickerPackage());
        packages.add(new ShanYanPackage());
        packages.add(new TRTCPackage());
        packages.add(new LBSPackage());
        packages.add(new PayPackage());
        packages.add(new ShakePackage());
        packages.add(new AndroidUtilsPackage());
        packages.add(new com.zyu.e_2());
        packages.add(new LinearGradientPackage());

        packages.add(new ConfModulePackage());
        //统计插件
        packages.add(new AnalyticsPackage());
        //人脸验证
        packages.add(new ZMCertPackage());

        //视频播放
         packages.add(new ExoPlayerPackage());

         packages.add(new SchemeDataPackage());

        packages.add(new FlashPackage());

        packages.add(new RNViewShotPackage());
        packages.add(new OrientationPackage());

        packages.add(new AndroidPermissionUtilsPackage());
        packages.add(new WxPayPackage());
        packages.add(new GraphicsUtilsPackage());
        packages.add(new LocalMusicPackage());
        packages.add(new ColorGrabberPackage());
         packages.add(new TCHeartPackage());
        packages.add(new PhotoPickerPackage());
        packages.add(new AudioManagerPackage());
        packages.add(new BlurViewPackage());

         packages.add(new CrashPackage());

        packages.add(new ViewManagerPackage());
        packages.add(new CardViewPackage());

        packages.add(new SpringScrollViewPackage());
        packages.add(new RNGestureHandlerPackage());
        packages.add(new RNCWebViewPackage());

        packages.add(new SQFlowLayoutPackage());

        packages.add(new LoganPackage());

        packages.add(new BaseClickListener());

        packages.add(new GiftCountPackage());

        packages.add(new SQListViewPackage());
        packages.add(new ViewPackage());
        packages.add(new HttpDnsPackage());

        packages.add(new MediaPlayerPackage());
        packages.add(new VideoAnimatePackage());
        return packages;
    }

    @Override
    protected ReactGateway createReactGateway() {
        // ReactHost decides which JS bundle to load. The gateway is built with the same runtime
        // debug flag that isDebug returns.
        Log.i(LOG_TAG, "创建RN网关");
        ReactHost reactHost = new ReactHost(MainApplication.this);
        return new ReactGateway(MainApplication.this, isDebug(), reactHost);
    }

    @Override
    public boolean isDebug() {
        // Debug mode is decided at runtime by ConfModule, not by BuildConfig.DEBUG, which is false
        // in this build.
        return ConfModule.isDebug(this);
    }

    @Override
    public void onCreate() {
        // Logging and the lifecycle hook are set up in every process, before the process check.
        Logger.init(this);
        ApplicationLifecycle.onApplicationCreate(this);
        // Processes other than the main one return here without calling super.onCreate. They
        // therefore skip the React setup, FileUtils and the IM helper, and appContext stays null.
        if (!ApplicationLifecycle.isMainProcess()) {
            initSubProcess();
            return;
        }
        FileUtils.init(this);

        // FileUtils is initialised before this, and appContext and the IM helper only after it.
        super.onCreate();

        appContext = new WeakReference<>(getApplicationContext());
        initImSdk();
    }

    @Override
    public void onLowMemory() {
        // This callback and the two below it all notify ApplicationLifecycle before the base class
        // handles the event.
        ApplicationLifecycle.onLowMemory();
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        ApplicationLifecycle.onTerminate();
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        ApplicationLifecycle.onTrimMemory(level);
        super.onTrimMemory(level);
    }
}
