/*
 * Robolectric tests that start MainActivity and drive it through drawer clicks and the Back key.
 * They check which fragment fills container_body, the action bar title, MainActivity.selectedItem
 * and the drawer row colors. setUp clears the static Utils fields before each start, so the font
 * and screen-size checks prove that onCreate sets them. openRow and pressBack each end by draining
 * the main looper, so fragment transactions have committed before any assertion runs.
 */
package com.wp.blslamicc;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.widget.ListView;

import com.wp.blslamicc.about.AboutFragment;
import com.wp.blslamicc.downloaded.DownloadedFragment;
import com.wp.blslamicc.home.HomeFragment;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app from MainActivity, as the launcher does (run this test to start the app).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private ListView drawerList;

    @Before
    public void setUp() {
        // Static fields outlive a test, so without this reset a value left by an earlier run could
        // pass the not-null and size checks.
        Utils.fontCalibri = null;
        Utils.fontSegoeui = null;
        Utils.screenWidth = Utils.screenHeight = 0;
        activity = Robolectric.setupActivity(MainActivity.class);
        // Runs the posted commit of displayView(-1)'s transaction, so shown() finds HomeFragment.
        shadowOf(getMainLooper()).idle();
        drawerList = (ListView) activity.findViewById(R.id.fragment_navigation_drawer);
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    private void openRow(int row) {
        DrawerLayout drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // false opens the drawer at once with no animation, so the click starts from an open
        // drawer.
        drawerLayout.openDrawer(GravityCompat.START, false);
        shadowOf(drawerList).performItemClick(row);
        // Moves the looper clock on by one second, past the drawer's close animation.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The frame that ends the drawer's slide: Robolectric draws none.
        drawerLayout.computeScroll();
        shadowOf(getMainLooper()).idle();
        assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    private void pressBack() {
        // Down and up are both sent, as with a real key press; MainActivity.onKeyDown consumes the
        // down only while selectedItem is not -1.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(getMainLooper()).idle();
    }

    private int rowColor(int row) {
        // A null convertView makes the adapter build a fresh row, so its background shows what
        // getView chooses for that position now.
        return ((ColorDrawable) FragmentDrawer.adapter.getView(row, null, drawerList).getBackground()).getColor();
    }

    @Test
    public void startsOnHomeWithDrawerFontsAndScreenSize() {
        assertEquals("Home", activity.getActionBar().getTitle());
        assertTrue(shown() instanceof HomeFragment);
        assertEquals(2, drawerList.getAdapter().getCount());
        assertEquals("Downloaded", drawerList.getAdapter().getItem(0));
        assertEquals("About", drawerList.getAdapter().getItem(1));
        assertNotNull(Utils.fontCalibri);
        assertNotNull(Utils.fontSegoeui);
        assertTrue(Utils.screenWidth > 0 && Utils.screenHeight > 0);
    }

    @Test
    public void drawerRowsOpenTheirScreens() {
        openRow(0);
        assertTrue(shown() instanceof DownloadedFragment);
        assertEquals("Downloaded", activity.getActionBar().getTitle());
        assertEquals(0, MainActivity.selectedItem);
        assertEquals(activity.getResources().getColor(R.color.drawer_selected), rowColor(0));

        openRow(1);
        assertTrue(shown() instanceof AboutFragment);
        assertEquals("About", activity.getActionBar().getTitle());
        assertEquals(1, MainActivity.selectedItem);
        assertEquals(activity.getResources().getColor(R.color.drawer_selected), rowColor(1));
        // Row 0 lost its highlight once row 1 was chosen, because each click redraws every row.
        assertEquals(activity.getResources().getColor(R.color.drawer_background), rowColor(0));
    }

    @Test
    public void backOnAScreenGoesHomeAndBackOnHomeLeaves() {
        // Each drawer screen in turn: Back must return to Home, reset selectedItem to -1 and keep
        // the activity open.
        for (int row = 0; row < 2; row++) {
            openRow(row);
            pressBack();
            assertTrue(shown() instanceof HomeFragment);
            assertEquals("Home", activity.getActionBar().getTitle());
            assertEquals(-1, MainActivity.selectedItem);
            assertFalse(activity.isFinishing());
        }
        // On Home, selectedItem is -1, so the Back key reaches the activity, which finishes.
        pressBack();
        assertTrue(activity.isFinishing());
    }
}
