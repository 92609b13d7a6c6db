/*
 * Supplies the fragments for the saved-creations pager: position 0 is the video list and position
 * 1 the status video list.
 */
package app.ui.creation.saved;

import app.mycreation.VideoListFragment;
import app.mycreation.StatusVideoListFragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;

public class MyCreationPagerAdapter extends FragmentStatePagerAdapter {

    public int pageCount;

    public Fragment getItem(int position) {
        if (position == 0) {
            return  new VideoListFragment();
        }
        // Only positions 0 and 1 map to a fragment; any other position returns null.
        if (position != 1) {
            return null;
        }
        return new StatusVideoListFragment();
    }

    public int getCount() {
        return this.pageCount;
    }

    /**
     * The caller's pageCount decides how many positions the pager asks for, so it should not
     * exceed the two pages handled above.
     */
    public MyCreationPagerAdapter(FragmentManager fragmentManager, int pageCount) {
        super(fragmentManager);
        this.pageCount = pageCount;
    }
}
