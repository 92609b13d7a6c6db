/*
 * Supplies the two quote tabs to a view pager, latest quotes at position 0 and saved quotes at
 * position 1, with the page count fixed by the constructor.
 */
package app.quotes.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;

import d.k.a.quotes.latest.LatestQuotesFragment;
import d.k.a.quotes.latest.SavedQuotesFragment;

public class QuotesPagerAdapter extends FragmentStatePagerAdapter {

    public int pageCount;

    public QuotesPagerAdapter(FragmentManager fm, int count) {
        super(fm);
        pageCount = count;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new LatestQuotesFragment();
            case 1:
                return new SavedQuotesFragment();
        }

        // Any position past 1 gets null, so only counts up to 2 yield a fragment for every page.
        return null;
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
