/*
 * Feeds a list of screen presenters to a ViewPager and moves appear and disappear calls between
 * them as the selection changes. Each page object is the presenter's own view, so identity
 * comparison matches a view to its page, and titles come from the page's tab title with an empty
 * fallback.
 */
package nav.tabs;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.nav.options.ScreenParams;
import app.nav.controllers.ScreenPresenter;

import java.util.List;

public class TabsPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    private List<ScreenPresenter> pages;
    /**
     * Page 0 is treated as selected until the first onPageSelected call.
     */
    private int selectedPosition = 0;

    public TabsPagerAdapter(List<ScreenPresenter> pages) {
        this.pages = pages;
    }

    private ScreenParams getPageModel(int position) {
        return pages.get(position).params;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        ScreenParams model = getPageModel(position);
        return model.tabOptions.title.get("");
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return pages.get(position).getView();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The old page disappears before the new one appears; selecting the same index calls both
        // on that one page.
        pages.get(selectedPosition).onViewDisappeared();
        pages.get(position).onViewAppeared();
        selectedPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
