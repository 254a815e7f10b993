/*
 * Presents a React-rendered top bar as a screen. The injected creator builds the view from the id
 * and name in the TopBarState passed to setBottomTabs, so that state must be set before the view
 * is created. The view is started after the base appear handling and stopped before the base
 * disappear handling.
 */
package nav.topbar;

import android.app.Activity;

import com.reactnativenavigation.views.topbar.TopBarReactView;
import com.reactnativenavigation.views.topbar.TopBarReactViewCreator;

import app.nav.options.TopBarState;
import app.nav.options.ScreenParams;
import app.nav.utils.IdGenerator;
import app.nav.controllers.ScreenBinder;
import app.nav.controllers.ScreenPresenter;

public class TopBarPresenter extends ScreenPresenter<TopBarReactView> {
    private TopBarReactViewCreator topBarCreator;
    private TopBarState bottomTabs;

    public TopBarPresenter(Activity activity, TopBarReactViewCreator topBarCreator) {
        // Each instance gets a freshly generated id as its string id, plus a new binder and empty
        // params.
        super(activity, IdGenerator.generateId() + "", new ScreenBinder(), new ScreenParams());
        this.topBarCreator = topBarCreator;
    }

    public void setBottomTabs(TopBarState bottomTabs) {
        this.bottomTabs = bottomTabs;
    }

    @Override
    public void onViewAppeared() {
        super.onViewAppeared();
        getView().start();
    }

    @Override
    public void onViewDisappeared() {
        getView().stop();
        super.onViewDisappeared();
    }

    public TopBarState getBottomTabs() {
        return bottomTabs;
    }

    @Override
    protected TopBarReactView createView() {
        return topBarCreator.create(getActivity(), bottomTabs.id.get(), bottomTabs.name.get());
    }

    @Override
    public void dispatchEvent(String title) {

    }
}
