package app.ui.creation.saved;

import app.ui.creation.pages.FirstPageFragment;
import app.ui.creation.pages.SecondPageFragment;

import c.n.b.b0;
import c.n.b.j0;
import c.n.b.m_2;

public class MyCreationPagerAdapter extends j0 {

    public int pageCount;

    /**
     * Only positions 0 and 1 have fragments and any other position returns null, so pageCount must
     * stay at most 2.
     */
    public m_2 k(int position) {
        if (position == 0) {
            return  new FirstPageFragment();
        }
        if (position != 1) {
            return null;
        }
        return new SecondPageFragment();
    }

    public int c() {
        return this.pageCount;
    }

    public MyCreationPagerAdapter(b0 fragmentManager, int pageCount) {
        super(fragmentManager);
        this.pageCount = pageCount;
    }
}
