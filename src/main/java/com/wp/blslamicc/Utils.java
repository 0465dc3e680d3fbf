package com.wp.blslamicc;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONArray;

/**
 * Holds app-wide settings, shared fonts, screen size and ad state as static fields. Fields not
 * assigned here start as null or zero.
 */
public class Utils {
    /**
     * Method to Check Network Connection
     *
     * @param mContext Context of Class from where this method is called
     * @return Network is Available or Not. True - if Available Else False
     */
    public static boolean isNetworkAvailable(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, so null counts as
        // offline. A network that exists but is not yet connected also counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Method to Show Error Message in Dialog
     */
    public static void showErrorDialog(Context mContext, String title, String message) {
        final Dialog dialog = new Dialog(mContext, R.style.DialogSlideAnim);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_error);
        // Back and outside touches do not close this dialog; the Okay text is the only way to
        // dismiss it.
        dialog.setCancelable(false);
        TextView txtMessage = (TextView) dialog.findViewById(R.id.txtMessage);
        // fontSegoeui is read when the dialog is built, so it needs to be set before this call.
        txtMessage.setTypeface(fontSegoeui, Typeface.BOLD);
        txtMessage.setText(message);
        txtMessage.setGravity(Gravity.CENTER);

        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
        txtTitle.setTypeface(fontSegoeui, Typeface.BOLD);
        txtTitle.setText(title);

        TextView txtOkay = (TextView) dialog.findViewById(R.id.txtOkay);
        txtOkay.setTypeface(fontSegoeui, Typeface.BOLD);
        txtOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Variable to hold Menu ID
     */
    public static String menu_id = "55";

    /**
     * Static Variable to hold Font Type
     */
    public static Typeface fontCalibri, fontSegoeui;
    /**
     * Static Variable to hold Height & Width of Screen
     */
    public static int screenWidth, screenHeight;
    /**
     * Variable to hold Name of Folder where images saved
     */
    public static String saveFolderName = "/BIslamicWP";

    /**
     * Hold Full Screen Ads
     */
    public static InterstitialAd interstitial;
    /**
     * Hold JSONArray of BannerAdIds
     */
    public static JSONArray bannerIds;
    /**
     * Hold JSONArray of Full Screen Add Ids
     */
    public static JSONArray fullScreenIds;
    /**
     * Counter for showing Full Ads
     */
    public static int ad_counter = 0;
    /**
     * Counter for showing Full Ads Variable
     */
    public static int count = 0;

    /**
     * Variables to hold Server Path
     */
    public static String API_PATH = "http://sample-studio.example/api/categoryList";
    public static String moreAppLink = "https://play.google.com/store/apps/developer?id=Sample+Studio";
    public static String IMAGE_PATH = "http://sample-studio.example/files/";

    /**
     * Variable to hold About App
     */
    public static String companyName = "©2015-2016 Sample Studio";
    public static String rightsReserved = "All Rights Reserved.";
    public static String websiteName = "www.sample-studio.example";

    /**
     * Variable to hold Share Message
     */
    public static String shareMessage = ". You can Share, Set and Save the Wallpaper. Download the App from here,\n\n";


    /**
     * Determine Dialog is Cancellable or not
     */
    public static boolean isDialogCancelable = false;

    /**
     * Variable to hold Message to show when no Internet Connection Error
     */
    public static String internetErrorMessage = "Internet Connection.Connection is too slow or May be off. \nTry Again Later";
    public static String internetErrorTitle = "Internet Connection Error";

    /**
     * Variable to hold Message to show when exception occurs-error on server side
     */
    public static String exceptionErrorMessage = "Failed to get Response from the Server. \nMay be server is busy or your Internet is slow.";
    public static String exceptionErrorTitle = "Response from Server";

    /**
     * Method to Show Banner Ads
     *
     * @param adViewLayout Layout way Banner Will be added
     * @param mContext     Context of Activity
     * @param adid         Index of the banner id to use
     */
    public static void ShowAds(final LinearLayout adViewLayout, Context mContext, int adid) {
        // Any failure, such as bannerIds being null or adid being past the end of the array, is
        // printed and skipped, so the screen shows no banner.
        try {
            AdRequest adRequest = new AdRequest.Builder().build();

            // The banner layout is shown only once an ad arrives, and hidden again when loading
            // fails or the ad is closed.
            AdListener adsListner = new AdListener() {
                @Override
                public void onAdLoaded() {
                    adViewLayout.setVisibility(View.VISIBLE);
                    super.onAdLoaded();
                }

                @Override
                public void onAdClosed() {
                    adViewLayout.setVisibility(View.GONE);
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    adViewLayout.setVisibility(View.GONE);
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            };
            AdView adView = new AdView(mContext);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(bannerIds.getString(adid));
            adViewLayout.addView(adView);
            // An empty unit id skips the request, but the empty AdView stays in the layout.
            if (!adView.getAdUnitId().equals(""))
                adView.loadAd(adRequest);

            adView.setAdListener(adsListner);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads the full-screen ad whose unit id is at index adid of fullScreenIds. Errors are printed
     * and ignored.
     */
    public static void ShowFullScreenAds(final Context mContext, int adid) {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            // A new interstitial is requested only when ad_counter equals count. With both still
            // at 0, every call requests one.
            if (Utils.ad_counter == Utils.count) {
                interstitial = new InterstitialAd(mContext);
                // The ad is shown as soon as it loads, over whichever screen made the call.
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (interstitial.isLoaded()) {
                            interstitial.show();
                        }
                    }
                });
                interstitial.setAdUnitId(fullScreenIds.getString(adid));
                if (!interstitial.getAdUnitId().equals(""))
                    interstitial.loadAd(adRequest);
                // The counter is reset after a request so the comparison starts over.
                Utils.ad_counter = 0;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
