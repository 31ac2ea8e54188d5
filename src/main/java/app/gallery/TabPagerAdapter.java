/*
 * Supplies a ViewPager2 with one page fragment per HomeTab constant, mapping the tab found for
 * each position to its page fragment class.
 */
package app.gallery;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import enums.HomeTab;

import com.telnovik.car.wallpaper.fragment.PageNewFragment;
import com.telnovik.car.wallpaper.fragment.PageStoreFragment;
import com.telnovik.car.wallpaper.fragment.PageTrendFragment;

/**
 * @description 页面切换
 */
public class TabPagerAdapter extends FragmentStateAdapter {

    public TabPagerAdapter(Fragment fragment) {
        super(fragment);
    }

    @Override
    public Fragment createFragment(int position) {
        // Negative positions, and any tab other than the three checked below, fall back to
        // PageNewFragment.
        if (position < 0) {
            return new PageNewFragment();
        }
        HomeTab tab = HomeTab.fromPosition(position);
        if (tab == HomeTab.KEY_NEW_VIEW) {
            return new PageNewFragment();
        }
        if (tab == HomeTab.KEY_STORE_VIEW) {
            return new PageStoreFragment();
        }
        if (tab == HomeTab.KEY_TREND_VIEW) {
            return new PageTrendFragment();
        }
        return new PageNewFragment();
    }

    @Override
    public int getItemCount() {
        // The page count follows the number of HomeTab constants, so adding a constant adds a
        // page.
        return HomeTab.values().length;
    }
}
