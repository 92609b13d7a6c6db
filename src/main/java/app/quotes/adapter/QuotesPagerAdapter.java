package app.quotes.adapter;

import c.n.b.b0;
import c.n.b.j0;
import c.n.b.m_2;

import d.k.a.quotes.latest.LatestQuotesFragment;
import d.k.a.quotes.latest.SavedQuotesFragment;

/**
 * Position 0 is the latest quotes and 1 the saved ones. Any other position returns null, so
 * pageCount must not exceed 2.
 */
public class QuotesPagerAdapter extends j0 {

    public int pageCount;

    public QuotesPagerAdapter(b0 fm, int count) {
        super(fm);
        pageCount = count;
    }

    @Override
    public m_2 k(int position) {
        switch (position) {
            case 0:
                return new LatestQuotesFragment();
            case 1:
                return new SavedQuotesFragment();
        }

        return null;
    }

    @Override
    public int c() {
        return pageCount;
    }
}
