/*
 * Opens About through drawer row 1 of a started MainActivity. It checks the screen's texts against
 * the package version and the static strings in Utils, and checks the logo size against
 * Utils.screenHeight.
 */
package com.wp.blslamicc.about;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.wp.blslamicc.MainActivity;
import com.wp.blslamicc.R;
import com.wp.blslamicc.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {

    @Test
    public void showsNameVersionCompanyRightsAndLogo() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf((ListView) activity.findViewById(R.id.fragment_navigation_drawer)).performItemClick(1);
        // Runs the fragment commit, so container_body holds AboutFragment's view.
        shadowOf(getMainLooper()).idle();
        View screen = activity.getSupportFragmentManager().findFragmentById(R.id.container_body).getView();
        String versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        // Pins the version that the "Version 1.0" line is built from.
        assertEquals("1.0", versionName);
        assertEquals("Wallpapers", text(screen, R.id.txtName));
        assertEquals("Version 1.0", text(screen, R.id.txtVersion));
        assertEquals(Utils.companyName, text(screen, R.id.txtCompanyName));
        assertEquals(Utils.rightsReserved, text(screen, R.id.txtRights));
        assertEquals(View.GONE, screen.findViewById(R.id.txtWebsite).getVisibility());
        ViewGroup.LayoutParams logo = screen.findViewById(R.id.imageView).getLayoutParams();
        // The logo is a square whose sides are a quarter of the screen height; a height of 1600
        // gives 400 by 400.
        assertEquals(Utils.screenHeight / 4, logo.width);
        assertEquals(Utils.screenHeight / 4, logo.height);
    }

    /**
     * Reads a TextView's text as a String, for comparison.
     */
    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
