/*
 * Supplies the pages of a view pager. Each request creates a fresh fragment: the recent status
 * list at position 0 and the saved status list at position 1.
 */
package app.status.ui.adapters;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;

import app.status.ui.fragments.RecentStatusFragment;
import app.status.ui.fragments.SavedStatusFragment;

public class StatusPagerAdapter extends FragmentStatePagerAdapter {

    public int count;

    public StatusPagerAdapter(FragmentManager fm, int count) {
        super(fm);
        this.count = count;
    }


    @Override
    public Fragment getItem(int position) {
        // Only positions 0 and 1 map to a fragment. Any other position yields null, while getCount
        // reports whatever count the caller passed.
        switch (position) {

            case 0:
                return new RecentStatusFragment();

            case 1:
                return new SavedStatusFragment();
        }
        return null;
    }

    @Override
    public int getCount() {
        return count;
    }


}
