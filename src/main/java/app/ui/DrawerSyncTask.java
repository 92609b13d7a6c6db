/*
 * Runnable that calls syncState on the given FragmentDrawer's drawerToggle, so that sync can be
 * posted to run later.
 */
package app.ui;

import com.jaltenor.lyricalvideo.FragmentDrawer;

public final class DrawerSyncTask implements Runnable {
    public final FragmentDrawer drawer;

    public DrawerSyncTask(FragmentDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public final void run() {
        drawer.drawerToggle.syncState();
    }
}
