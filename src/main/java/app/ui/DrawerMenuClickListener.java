/*
 * Single click listener for MainActivity's drawer rows. It switches on the clicked view's id and
 * either starts an in-app screen, hands off to another app through an implicit intent, or signs
 * the user out. Each branch returns right after its action, so one click runs only one action. Ids
 * that are not listed reach the default branch and do nothing.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.jaltenor.lyricalvideo.MainActivity;
import com.jaltenor.lyricalvideo.R;
import com.jaltenor.lyricalvideo.mycreation.MyCreationVideoActivity;

import java.util.Objects;

public final class DrawerMenuClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public DrawerMenuClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        Objects.requireNonNull(mainActivity);
        switch (view.getId()) {
            case R.id.ll_contact_us:
                mainActivity.startActivity(new Intent("android.intent.action.SENDTO", Uri.parse("mailto:contact@example.com")));
                return;
            // The drawer fragment is refreshed first and the FirebaseAuth sign-out comes after, so
            // the refresh runs while the user is still signed in.
            case R.id.ll_logout:
                mainActivity.drawerFragment.refresh();
                FirebaseAuth.getInstance().signOut();
                return;
            case R.id.ll_my_creation:
                mainActivity.startActivity(new Intent(mainActivity, MyCreationVideoActivity.class));
                return;
            case R.id.ll_policy:
                mainActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://policy.example/privacy-policy.html")));
                return;
            case R.id.ll_rate_us:
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=com.jaltenor.lyricalvideo"));
                intent.addFlags(1208483840);
                // If no activity can handle the flagged intent, the same store URL is started
                // again without the flags.
                try {
                    mainActivity.startActivity(intent);
                    return;
                } catch (ActivityNotFoundException unused) {
                    mainActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=com.jaltenor.lyricalvideo")));
                    return;
                }
            case R.id.ll_share_app:
                try {
                    // Shares the store link as plain text with the app name as the subject. Any
                    // exception, including no app to receive it, is only printed and the click
                    // does nothing more.
                    Intent intent2 = new Intent("android.intent.action.SEND");
                    intent2.setType("text/plain");
                    intent2.putExtra("android.intent.extra.SUBJECT", mainActivity.getString(R.string.app_name));
                    intent2.putExtra("android.intent.extra.TEXT", "" + "http://play.google.com/store/apps/details?id=com.jaltenor.lyricalvideo");
                    intent2.setType("text/plain");
                    mainActivity.startActivity(intent2);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            // Opens the same URL as the policy row.
            case R.id.ll_terms_con:
                mainActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://policy.example/privacy-policy.html")));
                return;
            default:
                return;
        }
    }
}
