/*
 * Inflates the navigation header layout and exposes its seven menu rows, the host activity and a
 * drawer toggle as public fields, so the host can attach click handlers and the toggle after
 * finding this fragment. onAttach stores the context only when it is an AppCompatActivity, so
 * activity stays null for any other host. The row fields are assigned only in onCreateView, so
 * they are null until the fragment's view has been created.
 */
package com.jaltenor.lyricalvideo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.fragment.app.Fragment;

public class FragmentDrawer extends Fragment {
    /**
     * Not created in this class; the host activity builds the toggle and stores it here.
     */
    public ActionBarDrawerToggle drawerToggle;
    public LinearLayout myCreationLayout,contactUsLayout,termsLayout,policyLayout,rateUsLayout,shareAppLayout,logoutLayout;
    public AppCompatActivity activity = null;

    /**
     * The host calls this on every resume; the body is empty, so nothing in the drawer is rebuilt.
     */
    public void refresh()
    {

    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The cast is guarded, so a host that is not an AppCompatActivity leaves activity null
        // instead of throwing.
        if (context instanceof AppCompatActivity) {
            this.activity = (AppCompatActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager attaches the returned view itself;
        // the container is passed only so layout parameters resolve.
        View view = inflater.inflate(com.jaltenor.lyricalvideo.R.layout.nav_header_dashboard, container, false);
        myCreationLayout = view.findViewById(com.jaltenor.lyricalvideo.R.id.ll_my_creation);
        contactUsLayout = view.findViewById(com.jaltenor.lyricalvideo.R.id.ll_contact_us);
        termsLayout = view.findViewById(com.jaltenor.lyricalvideo.R.id.ll_terms_con);
        policyLayout = view.findViewById(com.jaltenor.lyricalvideo.R.id.ll_policy);
        rateUsLayout = view.findViewById(com.jaltenor.lyricalvideo.R.id.ll_rate_us);
        shareAppLayout = view.findViewById(com.jaltenor.lyricalvideo.R.id.ll_share_app);
        logoutLayout = view.findViewById(com.jaltenor.lyricalvideo.R.id.ll_logout);
        return view;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }
}
