package core.navigation;

import androidx.fragment.app.FragmentActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.reactnativenavigation.react.ReactGateway;

/**
 * The React Native host activity (a FragmentActivity, as react-native-navigation's): shows the
 * splash layout, passes its lifecycle, new intents, activity results and back presses to the
 * ReactGateway, and lets modules request runtime permissions with a listener. With no JS to hear
 * a back press, the Activity's own back behaviour runs.
 */
public class PermissionActivity extends FragmentActivity
        implements PermissionAwareActivity, DefaultHardwareBackBtnHandler {

    private PermissionListener permissionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createSplashLayout();
        getReactGateway().onActivityCreated(this);
    }

    protected void createSplashLayout() {
        setContentView(new View(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        getReactGateway().onActivityResumed(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getReactGateway().onActivityPaused(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getReactGateway().onActivityDestroyed(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getReactGateway().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getReactGateway().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        getReactGateway().onBackPressed();
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        permissionListener = listener;
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A listener that handled the result is dropped, as React Native's ReactActivity does.
        if (permissionListener != null
                && permissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            permissionListener = null;
        }
    }

    protected ReactGateway getReactGateway() {
        return ((BaseReactApplication) getApplication()).getReactGateway();
    }
}
