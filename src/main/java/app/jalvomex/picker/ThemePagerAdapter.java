/*
 * Pager adapter backed by two parallel public lists: fragments supplies the page count and the
 * pages, and titles supplies the tab text at the same index. Callers must add one title per
 * fragment in the same order, or getPageTitle throws for pages without a title.
 */
package app.jalvomex.picker;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ThemePagerAdapter extends FragmentPagerAdapter {

    public final List<Fragment> fragments = new ArrayList();
    public final List<String> titles = new ArrayList();

    public ThemePagerAdapter(FragmentManager manager) {
        super(manager);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

}
