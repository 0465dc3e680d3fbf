/*
 * Shows the images saved under Utils.saveFolderName in a swipeable pager and offers set, save and
 * share buttons for the current one. fillDB queries MediaStore into myPhotos, and WallpaperAdapter
 * reads that list to build thumbnail pages while a page transformer animates swipes and updates
 * the position counter. Each button records its choice in selectedItem and starts a getBitmap task
 * that decodes the full file into shareBitmap off the UI thread. onPostExecute then hands the
 * bitmap to setWallpaper or shareWallpaper, each of which also dismisses the progress dialog
 * opened in onPreExecute.
 */
package com.wp.blslamicc.downloaded;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wp.blslamicc.FragmentDrawer;
import com.wp.blslamicc.MainActivity;
import com.wp.blslamicc.R;
import com.wp.blslamicc.Utils;
import com.wp.blslamicc.ccontrol.TouchImageView;
import com.wp.blslamicc.home.HomeFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * A Downloaded fragment.
 */
public class DownloadedFragment extends Fragment {

    public static Dialog dialog;
    public TouchImageView imageView;
    /**
     * Chooses the branch taken in transformPage; SCALING_EFFECT is the only value ever assigned in
     * this class.
     */
    private TransformType mTransformType = TransformType.SCALING_EFFECT;
    /**
     * Scratch values that the ZOOM, DEPTH and SLIDE_OVER branches of transformPage write and then
     * apply to the page.
     */
    private float scale, translationX, alpha;
    private ViewPager viewPager;
    private WallpaperAdapter myPagerAdapter;
    private ArrayList<ImageItems> myPhotos;
    private LinearLayout adView, linearLayout2;
    /**
     * Full-size bitmap decoded by getBitmap; it is reset to null before each decode so a failed
     * decode is never mistaken for the previous image.
     */
    private Bitmap shareBitmap = null;
    private TextView txtSet, txtSave, txtShare, txtCount, txtNoItems;

    private static final float MIN_SCALE_ZOOM = 0.85f;
    private static final float MIN_ALPHA_ZOOM = 0.5f;
    private static final float MIN_SCALE_DEPTH = 0.75f;
    private static final float MIN_ALPHA_SLIDE = 0.35f;
    private static final float SCALE_FACTOR_SLIDE = 0.85f;


    /**
     * Action chosen by the last button tap: 1 sets the wallpaper, while 2 and 3 both lead to
     * shareWallpaper; the value is -1 before any tap.
     */
    private int selectedItem = -1;
    private Dialog progressDialog = null;

    public DownloadedFragment() {

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_downloaded, container, false);
        // Marks drawer entry 0 as selected and redraws the drawer list so its highlight matches
        // this screen.
        FragmentDrawer.selectedItem = 0;
        FragmentDrawer.adapter.notifyDataSetChanged();
        adView = (LinearLayout) rootView.findViewById(R.id.adView);
        // The interstitial is only built when Utils.ad_counter equals Utils.count; the banner uses
        // bannerIds index 0.
        Utils.ShowFullScreenAds(getActivity(), 0);
        Utils.ShowAds(adView, getActivity(), 0);
        linearLayout2 = (LinearLayout) rootView.findViewById(R.id.linearLayout2);
        txtCount = (TextView) rootView.findViewById(R.id.txtCount);
        txtCount.setTypeface(Utils.fontCalibri, Typeface.BOLD);

        txtNoItems = (TextView) rootView.findViewById(R.id.txtNoItems);
        txtNoItems.setTypeface(Utils.fontCalibri, Typeface.BOLD);

        // fillDB must run after txtCount, txtNoItems and linearLayout2 are looked up, since it
        // sets their visibility. It must also run before the adapter is attached, since getCount
        // reads myPhotos.
        fillDB();


        txtSet = (TextView) rootView.findViewById(R.id.txtSet);
        txtSet.setTypeface(Utils.fontCalibri, Typeface.BOLD);
        txtSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code is stored before execute so that onPostExecute, which runs later on the
                // UI thread, knows which action to perform.
                selectedItem = 1;
                new getBitmap().execute();
            }
        });
        txtSave = (TextView) rootView.findViewById(R.id.txtSave);
        txtSave.setTypeface(Utils.fontCalibri, Typeface.BOLD);
        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedItem = 2;
                new getBitmap().execute();
            }
        });
        txtShare = (TextView) rootView.findViewById(R.id.txtShare);
        txtShare.setTypeface(Utils.fontCalibri, Typeface.BOLD);
        txtShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedItem = 3;
                new getBitmap().execute();
            }
        });

        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);

        setPagerTransformation();
        setWallpaperAdapter();


        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of Back swaps in HomeFragment and resets the title and
                // MainActivity.selectedItem; returning false leaves the event unconsumed.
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
                return false;
            }
        });
        return rootView;
    }

    // Create Custom Adapter
    private class WallpaperAdapter extends PagerAdapter {
        LayoutInflater mLayoutInflater;

        public WallpaperAdapter() {
            mLayoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // The page count follows myPhotos, so an empty query result gives an empty pager while
            // txtNoItems is shown.
            return myPhotos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated view itself as the page key, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int position) {
            View itemView = mLayoutInflater.inflate(R.layout.pager_item, viewGroup, false);
            // imageView is overwritten by every page created, so it refers to the latest
            // instantiated page, which the pager may have built ahead of the visible one.
            imageView = (TouchImageView) itemView.findViewById(R.id.imageView);
            // Pages show the MINI_KIND thumbnail looked up with getThumb() as the image id; the
            // full file is only decoded when an action button is tapped.
            Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(
                    getActivity().getContentResolver(),
                    myPhotos.get(position).getThumb(), MediaStore.Images.Thumbnails.MINI_KIND,
                    null);
            imageView.setImageBitmap(bitmap);

            viewGroup.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast requires the root of pager_item to be a LinearLayout.
            container.removeView((LinearLayout) object);
        }
    }

    private class getBitmap extends AsyncTask<String, Void, Boolean> {
        /**
         * Captured when the task object is created on the UI thread, so swiping while the decode
         * runs does not change which photo is used.
         */
        private int position = viewPager.getCurrentItem();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            shareBitmap = null;

            progressDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.custom_progress_dialog);
            // Whether the dialog can be cancelled follows Utils.isDialogCancelable; the dialog is
            // closed at the end of setWallpaper or shareWallpaper.
            progressDialog.setCancelable(Utils.isDialogCancelable);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.show();
            TextView txtPleaseWait = (TextView) progressDialog.findViewById(R.id.txtPleaseWait);
            txtPleaseWait.setTypeface(Utils.fontSegoeui, Typeface.BOLD);
            txtPleaseWait.setText("Please Wait");
        }

        @Override
        protected Boolean doInBackground(String... params) {

            try {
                // BitmapFactory.decodeFile returns null for a file it cannot decode, leaving
                // shareBitmap null, and the handler then shows an error toast.
                shareBitmap = BitmapFactory.decodeFile(myPhotos.get(position).getPath());

            } catch (Exception e) {
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            // Values 2 and 3 both go to shareWallpaper, which writes a JPEG copy and opens the
            // share chooser.
            switch (selectedItem) {
                case 1:
                    setWallpaper();
                    break;
                case 2:
                case 3:
                    shareWallpaper();
                    break;
            }
        }
    }

    private void setWallpaper() {
        try {

            // A null bitmap, an IOException from setBitmap and any other exception all show the
            // same error toast.
            if (shareBitmap == null) {
                Toast.makeText(getActivity(), "Error to set the Wallpaper", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    WallpaperManager wManager = WallpaperManager.getInstance(getActivity());
                    wManager.setBitmap(shareBitmap);
                    Toast.makeText(getActivity(), "Wallpaper set successfully.", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    Toast.makeText(getActivity(), "Error to set the Wallpaper", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Error to set the Wallpaper", Toast.LENGTH_SHORT).show();
        }

        // Runs on every path, so the progress dialog from onPreExecute closes whether or not the
        // wallpaper was set.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    private void shareWallpaper() {
        try {
            if (shareBitmap == null) {
                Toast.makeText(getActivity(), "Error to Share the Wallpaper", Toast.LENGTH_SHORT).show();
            } else {
                File cache = getActivity().getExternalCacheDir();
                // Naming the file by the current time in milliseconds makes each share write a new
                // file instead of overwriting the last one.
                File shareImage = new File(cache, Calendar.getInstance().getTimeInMillis() + ".jpg");
                // A failed write goes to the outer catch, so no share is sent for it.
                FileOutputStream out = new FileOutputStream(shareImage);
                try {
                    // Writes JPEG at quality 100; the finally block closes the stream even if
                    // compress or flush throws.
                    shareBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                } finally {
                    out.close();
                }

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + shareImage));
                try {
                    // A failure to start the chooser is caught here, so the progress dialog below
                    // is still dismissed.
                    startActivity(Intent.createChooser(share, "Share photo"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (progressDialog != null)
            progressDialog.dismiss();
    }

    // Set Pager Transformation
    private void setPagerTransformation() {

        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {

                // Every transform call rewrites the counter: current item 0 with 5 photos shows 1
                // of 5.
                int currentIndex = viewPager.getCurrentItem() + 1;
                txtCount.setText(currentIndex + " of " + myPhotos.size());
                switch (mTransformType) {
                    case SCALING_EFFECT:
                        // Scale is 1 at the center and 0.5 one page away: position 0 gives 1.0,
                        // position 0.5 gives 0.75 and position 1 gives 0.5. Further out it climbs
                        // back, so position 2 gives 1 again.
                        float normalizedposition = Math.abs(Math.abs(position) - 1);
                        page.setScaleX(normalizedposition / 2 + 0.5f);
                        page.setScaleY(normalizedposition / 2 + 0.5f);
                        return;
                    case ZOOM:
                        if (position < -1 || position > 1) {
                            alpha = 1;
                            translationX = 0;
                        } else {
                            // At position 0.1, zoomScale is max(0.85, 0.9) = 0.9 and alpha is 0.5
                            // + (0.05 / 0.15) * 0.5, about 0.67. From |position| 0.15 upward,
                            // zoomScale stays at 0.85 and alpha at 0.5.
                            float zoomScale = Math.max(MIN_SCALE_ZOOM, 1 - Math.abs(position));
                            alpha = MIN_ALPHA_ZOOM + (zoomScale - MIN_SCALE_ZOOM) / (1 - MIN_SCALE_ZOOM) * (1 - MIN_ALPHA_ZOOM);
                            float vMargin = page.getHeight() * (1 - zoomScale) / 2;
                            float hMargin = page.getWidth() * (1 - zoomScale) / 2;
                            if (position < 0) {
                                translationX = (hMargin - vMargin / 2);
                            } else {
                                translationX = (-hMargin + vMargin / 2);
                            }
                        }
                        break;
                    case DEPTH:
                        if (position <= 0 || position >= 1) {
                            alpha = 1;
                            translationX = 0;
                        } else {
                            // Only the page to the right (0 < position < 1) fades and shifts left
                            // by position times its width; position 0.25 gives alpha 0.75 and a
                            // quarter-width shift.
                            alpha = 1 - position;
                            float depthScale = MIN_SCALE_DEPTH + (1 - Math.abs(position)) * (1 - MIN_SCALE_DEPTH);
                            translationX = page.getWidth() * -position;
                        }
                        page.setAlpha(alpha);
                        page.setTranslationX(translationX);
                        page.setScaleX(scale);
                        page.setScaleY(scale);
                        break;
                    case SLIDE_OVER:
                        // Only the page leaving to the left (-1 < position < 0) fades, down to
                        // 0.35. It is translated right by -position times its width, which cancels
                        // the pager's own movement so the page seems to stay put.
                        if (position < 0 && position > -1) {
                            float slideScale = SCALE_FACTOR_SLIDE + Math.abs(Math.abs(position) - 1) * (1 - SCALE_FACTOR_SLIDE);
                            alpha = Math.max(MIN_ALPHA_SLIDE, 1 - Math.abs(position));
                            int pageWidth = page.getWidth();
                            float translateValue = position * -pageWidth;
                            if (translateValue > -pageWidth) {
                                translationX = translateValue;
                            } else {
                                translationX = 0;
                            }
                        } else {
                            alpha = 1;
                            translationX = 0;
                        }
                        break;
                    case FLOW:
                        // Rotates each page about its Y axis by 30 degrees per page of offset, so
                        // position 0.5 gives -15 degrees.
                        page.setRotationY(position * -30);
                        return;

                    case SCALE_IN_OUT_TRANSFORMER:

                        // The pivot is the page edge nearest the center page, and scale is 1 -
                        // |position|, so a page half a page away is drawn at half size.
                        page.setPivotX(position < 0 ? 0 : page.getWidth());
                        page.setPivotY(page.getHeight() / 2f);
                        float inOutScale = position < 0 ? 1f + position : 1f - position;

                        page.setScaleX(inOutScale);
                        page.setScaleY(inOutScale);
                        return;

                    case NORMAL:
                        // Alpha is 1 at the center and 0 one page away; position 0.5 gives 0.5.
                        float transformer = Math.abs(Math.abs(position) - 1);
                        page.setAlpha(transformer);
                        return;
                    default:
                        return;
                }

                page.setAlpha(alpha);
                page.setTranslationX(translationX);
                page.setScaleX(scale);
                page.setScaleY(scale);
            }


        });

    }


    // Set Wallpapers in ViewPager
    private void setWallpaperAdapter() {
        myPagerAdapter = new WallpaperAdapter();
        viewPager.setAdapter(myPagerAdapter);
    }

    private void fillDB() {
        myPhotos = new ArrayList<ImageItems>();
        Cursor c = null;
        final String[] projection = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.DATE_TAKEN,
                MediaStore.MediaColumns.DISPLAY_NAME,
        };

        // The LIKE pattern has % on both sides, so it matches any path that contains
        // saveFolderName anywhere. No sort order is passed, so rows come in the provider's default
        // order.
        c = getActivity().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.DATA + " like ? ", new String[]{"%" + Utils.saveFolderName + "%"}, null);

        if (c != null) {
            try {
                try {
                    // getCount makes the query run now. If it throws, the cursor is closed, the
                    // error is printed and the list stays empty.
                    c.getCount();
                } catch (RuntimeException ex) {
                    c.close();
                    throw ex;
                }
            } catch (Exception e) {
                e.printStackTrace();
                c = null;
            }
        }
        if (c != null) {
            // The _ID and DATA of each row become one ImageItems; DATA is concatenated with an
            // empty string, so a null path becomes the text null.
            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                myPhotos.add(new ImageItems(c.getLong(c
                        .getColumnIndex(MediaStore.Images.Media._ID)), ""
                        + c.getString(c
                        .getColumnIndex(MediaStore.Images.Media.DATA))));
            }
            c.close();
        }
        // An empty result hides the counter and linearLayout2 and shows txtNoItems instead; any
        // result turns them the other way.
        if (myPhotos.size() == 0) {
            txtNoItems.setVisibility(View.VISIBLE);
            txtCount.setVisibility(View.GONE);
            linearLayout2.setVisibility(View.GONE);
        } else {
            txtNoItems.setVisibility(View.GONE);
            txtCount.setVisibility(View.VISIBLE);
            linearLayout2.setVisibility(View.VISIBLE);
        }
    }

    // Transformer Types
    private enum TransformType {
        FLOW,
        DEPTH,
        ZOOM,
        SLIDE_OVER,
        SCALE_IN_OUT_TRANSFORMER,
        NORMAL,
        SCALING_EFFECT
    }
}
