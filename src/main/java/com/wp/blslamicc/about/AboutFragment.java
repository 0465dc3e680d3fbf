/*
 * Builds the about screen. It inflates the layout, requests a full-screen ad and a banner, and
 * fills the app name, version, company and rights texts in the shared Segoe UI face. The logo is
 * sized from the stored screen height. A key listener on the root view swaps in HomeFragment when
 * Back is released.
 */
package com.wp.blslamicc.about;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wp.blslamicc.MainActivity;
import com.wp.blslamicc.R;
import com.wp.blslamicc.Utils;
import com.wp.blslamicc.home.HomeFragment;

/**
 * A About fragment.
 */
public class AboutFragment extends Fragment {

    private ImageView imageView;
    private TextView txtName, txtWebsite, txtVersion, txtCompanyName, txtRights;

    public AboutFragment() {

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_about, container, false);
        LinearLayout adView = (LinearLayout) rootView.findViewById(R.id.adView);
        // The full-screen ad is only built when Utils.ad_counter equals Utils.count, and that path
        // resets ad_counter to 0. The banner uses index 0 of Utils.bannerIds, and its layout is
        // hidden if the ad fails to load.
        Utils.ShowFullScreenAds(getActivity(), 0);
        Utils.ShowAds(adView, getActivity(), 0);
        txtName = (TextView) rootView.findViewById(R.id.txtName);
        txtName.setTypeface(Utils.fontSegoeui, Typeface.BOLD);
        txtName.setText(getString(R.string.app_name));
        txtWebsite = (TextView) rootView.findViewById(R.id.txtWebsite);
        txtWebsite.setTypeface(Utils.fontSegoeui, Typeface.NORMAL);
        txtWebsite.setText(Utils.websiteName);
        // The website text is filled but then set to GONE, so the row takes no space.
        txtWebsite.setVisibility(View.GONE);
        txtVersion = (TextView) rootView.findViewById(R.id.txtVersion);
        txtVersion.setTypeface(Utils.fontSegoeui, Typeface.NORMAL);
        // Reads the versionName of this package; if the lookup throws NameNotFoundException, the
        // label falls back to the fixed text Version 1.0.0.
        try {
            PackageManager manager = getActivity().getPackageManager();
            PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
            txtVersion.setText("Version " + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            txtVersion.setText("Version 1.0.0");
        }
        txtCompanyName = (TextView) rootView.findViewById(R.id.txtCompanyName);
        txtCompanyName.setTypeface(Utils.fontSegoeui, Typeface.NORMAL);
        txtCompanyName.setText(Utils.companyName);
        txtRights = (TextView) rootView.findViewById(R.id.txtRights);
        txtRights.setTypeface(Utils.fontSegoeui, Typeface.NORMAL);
        txtRights.setText(Utils.rightsReserved);

        imageView = (ImageView) rootView.findViewById(R.id.imageView);
        // Width and height both come from screenHeight, so the logo is square: a 1920-pixel-high
        // screen gives 480 by 480, and it is 0 if screenHeight was never set.
        imageView.getLayoutParams().height = Utils.screenHeight / 4;
        imageView.getLayoutParams().width = Utils.screenHeight / 4;

        // The root view must be focusable and focused to receive the Back key through its
        // OnKeyListener.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP runs the replace once per press instead of on both down
                // and up.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Set fragment
                        Fragment fragment = new HomeFragment();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.container_body, fragment);
                        fragmentTransaction.commit();
                        MainActivity.setActionbarTitle("Home");
                        MainActivity.selectedItem = -1;
                    }
                }
                // Returning false leaves the event unconsumed, so other handlers still see it.
                return false;
            }
        });
        return rootView;
    }
}
