package app.jalvomex.picker;

import c.n.b.b0;
import c.n.b.g0;

import java.util.ArrayList;
import java.util.List;

/**
 * fragments and titles are parallel lists. Index i in each must describe the same page, so both
 * must be filled together.
 */
public class ThemePagerAdapter extends g0 {

    public final List<c.n.b.m_2> fragments = new ArrayList();
    public final List<String> titles = new ArrayList();

    public ThemePagerAdapter(b0 manager) {
        super(manager);
    }

    @Override
    public int c() {
        return this.fragments.size();
    }

    @Override
    public CharSequence d(int position) {
        return this.titles.get(position);
    }

    @Override
    public c.n.b.m_2 k(int position) {
        return this.fragments.get(position);
    }

}
