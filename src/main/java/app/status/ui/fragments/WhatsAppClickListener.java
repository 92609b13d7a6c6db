/*
 * Opens WhatsApp when its package is installed and otherwise shows a short toast. A
 * NameNotFoundException from the package lookup is what marks the app as absent.
 */
package app.status.ui.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

public final class WhatsAppClickListener implements View.OnClickListener {

    public final RecentStatusFragment fragment;

    @Override
    public final void onClick(View it) {
        PackageManager pm = fragment.getActivity().getPackageManager();
        boolean appInstalled;
        try {
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            appInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            appInstalled = false;
        }

        if (appInstalled) {
            // The launch intent comes from the same package manager, after the lookup above has
            // confirmed the package exists.
            Intent launchIntent = fragment.getActivity().getPackageManager().getLaunchIntentForPackage("com.whatsapp");
            fragment.getActivity().startActivity(launchIntent);
        } else {
            // A duration of 0 is Toast.LENGTH_SHORT.
            Toast.makeText(fragment.getActivity(), "What's App not installed", 0).show();

        }

    }

    public WhatsAppClickListener(RecentStatusFragment fragment) {
        this.fragment = fragment;
    }
}
