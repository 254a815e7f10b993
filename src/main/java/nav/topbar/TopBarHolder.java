/*
 * Holds one lazily created TopBar and the TopBarVisibility that animates it. ensureTopBar must run
 * before hide, show, resetTransform, attachToPager or refresh, which use the bar without a null
 * check, while getHeight returns 0 until the bar exists. Direct show and hide are skipped while an
 * animation in the same direction is running, and updateChild and translateChild go through the
 * visibility state for animated changes.
 */
package nav.topbar;

import android.content.Context;
import android.view.View;

import androidx.annotation.VisibleForTesting;
import androidx.viewpager.widget.ViewPager;

import com.reactnativenavigation.views.StackLayout;
import com.reactnativenavigation.views.topbar.TopBar;

import app.nav.animation.TopBarVisibility;
import app.nav.options.TopBarChild;
import app.nav.utils.IdGenerator;
import app.nav.utils.NullableUtils;
import app.nav.utils.ViewUtils;

public class TopBarHolder {
    private TopBarVisibility visibilityState = new TopBarVisibility();
    private TopBar topBar;

    @VisibleForTesting
    public void setVisibilityState(TopBarVisibility visibilityState) {
        this.visibilityState = visibilityState;
    }

    public int getHeight() {
        return NullableUtils.perform(topBar, 0, View::getHeight);
    }

    public TopBar getTopBar() {
        return topBar;
    }

    public void hide() {
        if (!visibilityState.isAnimatingHide()) topBar.setVisibility(View.GONE);
    }

    public void resetTransform() {
        // Returns translation, alpha, scale and rotation to their identity values.
        topBar.setTranslationY(0);
        topBar.setTranslationX(0);
        topBar.setAlpha(1);
        topBar.setScaleY(1);
        topBar.setScaleX(1);
        topBar.setRotationX(0);
        topBar.setRotationY(0);
        topBar.setRotation(0);
    }

    public void show() {
        if (!ViewUtils.isVisible(topBar) && !visibilityState.isAnimatingShow()) topBar.setVisibility(View.VISIBLE);
    }

    protected TopBar createTopBar(Context context, StackLayout params) {
        return new TopBar(context);
    }

    public TopBar ensureTopBar(Context context, StackLayout params) {
        if (topBar == null) {
            // The bar is created once; later calls return the same bar and ignore the new context
            // and params.
            topBar = createTopBar(context, params);
            topBar.setId(IdGenerator.generateId());
            visibilityState.bindView(topBar, params);
        }
        return topBar;
    }

    public void attachToPager(ViewPager pager) {
        topBar.initTopTabs(pager);
    }

    public void refresh() {
        topBar.clearTopTabs();
    }

    public void updateChild(TopBarChild child, int optionsId) {
        if (!ViewUtils.isVisible(topBar) && !visibilityState.isAnimatingShow()) {
            // The animated show starts only from a hidden, not-yet-showing state, so repeated
            // calls don't restart it.
            visibilityState.show(child, optionsId);
        }
    }

    public void translateChild(TopBarChild child, float translationX, float translationY) {
        animateChild(child, () -> {
        }, translationX, translationY);
    }

    // Only animates while the top bar is visible.
    private void animateChild(TopBarChild child, Runnable endCallback, float translationX, float translationY) {
        if (!ViewUtils.isVisible(topBar)) return;
        visibilityState.hide(child, endCallback, translationX, translationY);
    }
}
