/*
 * Shows a list of child screen presenters as pages of a TopTabsViewPager built by the injected
 * layout creator. Every child is parented to this presenter and given a TabTouchFilter, and
 * lifecycle calls and events go only to the page at the pager's current item. On appearing it asks
 * its own parent to wire top tabs to the pager, and on disappearing it clears them, so the parent
 * must be a ContainerPresenter. Child option changes are also pushed up to that parent.
 */
package nav.tabs;

import android.app.Activity;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.reactnativenavigation.views.toptabs.TopTabsLayoutCreator;
import com.reactnativenavigation.views.toptabs.TopTabsViewPager;

import app.nav.options.ScreenParams;
import app.nav.presentation.ScreenOptions;
import app.nav.utils.Consumers;
import app.nav.controllers.ContainerPresenter;
import app.nav.controllers.PresenterHost;
import app.nav.controllers.ScreenPresenter;

import java.util.Collection;
import java.util.List;

public class BottomTabsPresenter extends ContainerPresenter<TopTabsViewPager> {
    private TopTabsLayoutCreator tabBarCreator;
    private List<ScreenPresenter> pages;

    public BottomTabsPresenter(Activity activity, PresenterHost h, String id, List<ScreenPresenter> pages, TopTabsLayoutCreator tabBarCreator, ScreenParams screenParams, ScreenOptions options) {
        super(activity, h, id, options, screenParams);
        this.tabBarCreator = tabBarCreator;
        this.pages = pages;
        // Each page gets a filter tied to this presenter, so its visibility test asks this pager
        // whether that page is the current view.
        for (ScreenPresenter i : pages) {
            i.setParent(this);
            i.setTouchFilter(new TabTouchFilter(this));
        }
    }

    /**
     * Indexes pages by the pager's current item, so list order must match pager positions; an
     * empty list throws here.
     */
    private void dispatchToCurrent(Consumers.Action<ScreenPresenter> block) {
        block.accept(pages.get(getView().getCurrentItem()));
    }

    @Override
    protected ScreenPresenter getCurrentChild() {
        return pages.get(getView().getCurrentItem());
    }

    @Override
    @NonNull
    public Collection<? extends ScreenPresenter> getChildren() {
        return pages;
    }

    @Override
    public void onViewAppeared() {
        super.onViewAppeared();
        performOnParent(i -> ((ContainerPresenter) i).setupTopTabs((ViewPager) getView()));
        // The current page appears only after this container's base handling and after the parent
        // has linked its tabs to the pager.
        dispatchToCurrent(i -> i.onViewAppeared());
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void onViewDisappeared() {
        super.onViewDisappeared();
        dispatchToCurrent(i -> i.onViewDisappeared());
        // This is the reverse of onViewAppeared: the page is told first, then the parent clears
        // its tabs.
        performOnParent(i -> ((ContainerPresenter) i).clearTopTabs());
    }

    @Override
    public void applyParams(ScreenParams params) {
        super.applyParams(params);
        getView().applyParams(params);
    }

    public void setCurrentItem(int currentItem) {
        getView().switchToTab(currentItem);
    }

    @Override
    @NonNull
    protected TopTabsViewPager createView() {
        view = tabBarCreator.create();
        return (TopTabsViewPager) view;
    }

    @Override
    public void applyChildParams(ScreenParams screenParams, ScreenPresenter child) {
        super.applyChildParams(screenParams, child);
        performOnParent(p -> ((ContainerPresenter) p).applyChildParams(params.copy(), child));
    }

    @Override
    public void dispatchEvent(String title) {
        dispatchToCurrent(p -> p.dispatchEvent(title));
    }

    @Override
    @CallSuper
    public void mergeChildParams(ScreenParams params, ScreenPresenter child) {
        super.mergeChildParams(params, child);
        // After the local merge, the parent is asked to apply, not merge, params.copy() for the
        // same child.
        performOnParent(p -> ((ContainerPresenter) p).applyChildParams(params.copy(), child));
    }
}
