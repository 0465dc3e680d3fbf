/*
 * Robolectric tests of the static helpers in Utils on a plain Activity: the error dialog, the
 * network check, and the banner and full-screen ad loaders. The ad tests use AdView, whose loadAd
 * posts onAdLoaded to the main looper, so they idle the looper before checking the loaded state.
 * tearDown clears the static ad-unit arrays, so one test's ids never reach another.
 */
package com.wp.blslamicc;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh Activity.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    @After
    public void tearDown() {
        Utils.bannerIds = null;
        Utils.fullScreenIds = null;
    }

    @Test
    public void errorDialogClosesOnlyOnOkay() {
        Utils.showErrorDialog(activity, "Title", "Message");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Title", ((TextView) dialog.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("Message", ((TextView) dialog.findViewById(R.id.txtMessage)).getText().toString());
        // Not cancelable, so Back cannot dismiss it; only the Okay view can.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.txtOkay).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void networkIsAvailableOnlyWhenConnected() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(Utils.isNetworkAvailable(activity));
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        // CONNECTING counts as unavailable; only a connected network passes, and a null active
        // network also gives false.
        assertFalse(Utils.isNetworkAvailable(activity));
        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(Utils.isNetworkAvailable(activity));
    }

    @Test
    public void bannerShowsOnceItsAdArrives() {
        Utils.bannerIds = new JSONArray().put("banner-unit");
        LinearLayout layout = new LinearLayout(activity);
        // Starts hidden, so the VISIBLE check below shows that the load callback revealed the
        // layout.
        layout.setVisibility(View.GONE);
        Utils.ShowAds(layout, activity, 0);
        // The banner view is added at once, with the unit id from bannerIds at index 0, before any
        // ad has loaded.
        assertEquals("banner-unit", ((AdView) layout.getChildAt(0)).getAdUnitId());
        // Runs the onAdLoaded callback that loadAd posted.
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, layout.getVisibility());

        LinearLayout past = new LinearLayout(activity);
        // Index 1 lies past the one-entry array, and no banner view is added.
        Utils.ShowAds(past, activity, 1);
        assertEquals(0, past.getChildCount());
    }

    @Test
    public void fullScreenAdIsShownOnceLoaded() {
        Utils.fullScreenIds = new JSONArray().put("full-unit");
        Utils.ShowFullScreenAds(activity, 0);
        assertEquals("full-unit", Utils.interstitial.getAdUnitId());
        // Nothing is logged until the posted load runs, so the interstitial is shown when it
        // loads, not when it is requested.
        assertTrue(ShadowLog.getLogsForTag("Ads").isEmpty());
        shadowOf(getMainLooper()).idle();
        assertEquals("interstitial shown: full-unit", ShadowLog.getLogsForTag("Ads").get(0).msg);
    }
}
