package com.wp.blslamicc;

import android.app.ActionBar;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import com.wp.blslamicc.about.AboutFragment;
import com.wp.blslamicc.downloaded.DownloadedFragment;
import com.wp.blslamicc.home.HomeFragment;

/**
 * The start: holds the action bar, the navigation drawer and the screen shown in container_body.
 */
public class MainActivity extends FragmentActivity {

    /**
     * -1 while Home is shown, else the drawer row whose screen is shown.
     */
    public static int selectedItem = -1;
    private static ActionBar actionBar;
    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.fontCalibri = Typeface.createFromAsset(getAssets(), "fonts/calibri.ttf");
        Utils.fontSegoeui = Typeface.createFromAsset(getAssets(), "fonts/segoeui.ttf");
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Utils.screenWidth = metrics.widthPixels;
        Utils.screenHeight = metrics.heightPixels;

        setContentView(R.layout.activity_main);
        actionBar = getActionBar();
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        displayView(-1);
    }

    /**
     * Sets the title of the action bar.
     */
    public static void setActionbarTitle(String title) {
        actionBar.setTitle(title);
    }

    /**
     * Shows the screen of drawer row position in container_body, or Home for -1, and closes the
     * drawer.
     */
    public void displayView(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = new DownloadedFragment();
                break;
            case 1:
                fragment = new AboutFragment();
                break;
            default:
                fragment = new HomeFragment();
        }
        String title = position < 0 ? "Home" : getResources().getStringArray(R.array.nav_drawer_labels)[position];
        getSupportFragmentManager().beginTransaction().replace(R.id.container_body, fragment).commit();
        setActionbarTitle(title);
        selectedItem = position;
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on Downloaded or About is taken by that screen's key listener, which puts Home in
        // place; the key is kept from the activity so that the app stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && selectedItem != -1) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
