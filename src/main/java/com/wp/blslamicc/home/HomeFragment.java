/*
 * Inflates fragment_home, the screen MainActivity.displayView shows for -1 or any unmatched
 * position.
 */
package com.wp.blslamicc.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wp.blslamicc.R;

/**
 * A Home fragment: the screen the app opens on.
 */
public class HomeFragment extends Fragment {

    public HomeFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // false leaves attaching the view to the fragment manager.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }
}
