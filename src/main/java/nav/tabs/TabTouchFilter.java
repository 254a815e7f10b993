package nav.tabs;

import android.view.View;

import app.nav.controllers.TouchFilter;

/**
 * Touch filter installed on every page of a BottomTabsPresenter.
 */
class TabTouchFilter extends TouchFilter {
    final BottomTabsPresenter tabs;

    TabTouchFilter(BottomTabsPresenter tabs) {
        this.tabs = tabs;
    }

    // A page counts as visible only while it is the pager's current view.
    @Override
    public boolean isViewVisible(View view) {
        return tabs.getView().isCurrentView(view);
    }
}
