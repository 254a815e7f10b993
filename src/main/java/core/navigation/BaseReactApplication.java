package core.navigation;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.reactnativenavigation.react.NavigationReactNativeHost;
import com.reactnativenavigation.react.ReactGateway;

import core.app.ReactHostHolder;

import java.util.List;

/**
 * Application base of the React Native app: builds the ReactGateway (and through it the React host)
 * in the main process and publishes itself in ReactHostHolder.
 */
public abstract class BaseReactApplication extends Application implements ReactApplication {

    private ReactGateway reactGateway;

    @Override
    public void onCreate() {
        super.onCreate();
        reactGateway = createReactGateway();
        ReactHostHolder.application = this;
    }

    protected ReactGateway createReactGateway() {
        return new ReactGateway(this, isDebug(), new NavigationReactNativeHost(this));
    }

    /**
     * Called instead of onCreate's React set-up in processes other than the main one. React runs
     * only in the main process, so the base has nothing to set up here.
     */
    protected void initSubProcess() {
    }

    public ReactGateway getReactGateway() {
        return reactGateway;
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactGateway.getReactNativeHost();
    }

    public abstract List<ReactPackage> getPackages();

    public abstract boolean isDebug();
}
