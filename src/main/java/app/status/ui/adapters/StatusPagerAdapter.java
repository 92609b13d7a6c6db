package app.status.ui.adapters;

import c.n.b.b0;
import c.n.b.j0;
import c.n.b.m_2;

import app.status.ui.fragments.RecentStatusFragment;
import app.status.ui.fragments.SavedStatusFragment;

/**
 * Position 0 builds the recent list and 1 the saved list. Any other position returns null, so
 * count should not exceed 2.
 */
public class StatusPagerAdapter extends j0 {

    public int count;

    public StatusPagerAdapter(b0 fm, int count) {
        super(fm);
        this.count = count;
    }


    @Override
    public m_2 k(int position) {
        switch (position) {

            case 0:
                return new RecentStatusFragment();

            case 1:
                return new SavedStatusFragment();
        }
        return null;
    }

    @Override
    public int c() {
        return count;
    }


}
