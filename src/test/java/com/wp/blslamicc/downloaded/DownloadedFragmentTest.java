/*
 * Robolectric tests of the Downloaded screen against real PNG files written to
 * Utils.saveFolderName under external storage, with MediaProvider registered as the media store so
 * image queries find them. Each test writes its files before open(), which builds the screen
 * through a drawer click. AsyncTasks run on the calling thread, so their results are in place once
 * the main looper is idle. Native graphics give decoded bitmaps real pixels, which the wallpaper
 * and zoom checks read.
 */
package com.wp.blslamicc.downloaded;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;
import com.wp.blslamicc.MainActivity;
import com.wp.blslamicc.R;
import com.wp.blslamicc.Utils;
import com.wp.blslamicc.ccontrol.TouchImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadedFragmentTest {
    private File folder;
    private MainActivity activity;
    private View screen;
    private ViewPager viewPager;

    @Before
    public void setUp() {
        // Registers MediaProvider under the authority "media", which MediaStore's content URIs
        // use.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // Runs each AsyncTask's work right away on the thread that executes it, so no background
        // thread is still pending at assertion time.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        folder = new File(Environment.getExternalStorageDirectory(), Utils.saveFolderName);
        folder.mkdirs();
    }

    private File image(String name, int color) throws IOException {
        // 600 by 900 pixels, so the wallpaper test can check both sides and the pixel at the
        // center, (300, 450).
        Bitmap bitmap = Bitmap.createBitmap(600, 900, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality argument, so a decoded pixel keeps the exact
            // color.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Opens Downloaded from the drawer, as a person does. */
    private void open() {
        activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf((ListView) activity.findViewById(R.id.fragment_navigation_drawer)).performItemClick(0);
        shadowOf(getMainLooper()).idle();
        screen = activity.getSupportFragmentManager().findFragmentById(R.id.container_body).getView();
        viewPager = (ViewPager) screen.findViewById(R.id.viewPager);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return screen.findViewById(id).getVisibility();
    }

    private TouchImageView page(int index) {
        return (TouchImageView) viewPager.getChildAt(index).findViewById(R.id.imageView);
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void imagesInTheFolderArePages() throws IOException {
        image("a.png", Color.RED);
        image("b.png", Color.BLUE);
        // MediaProvider indexes this file too, since it scans all of external storage; a count of
        // 2 shows that the screen keeps to its own folder.
        new File(Environment.getExternalStorageDirectory(), "elsewhere.png").createNewFile();
        open();
        assertEquals(2, viewPager.getAdapter().getCount());
        // The counter is one-based: page index 0 of two images reads "1 of 2".
        assertEquals("1 of 2", text(R.id.txtCount));
        assertEquals(View.GONE, visibility(R.id.txtNoItems));
        assertEquals(View.VISIBLE, visibility(R.id.linearLayout2));
        assertNotNull(page(0).getDrawable());
    }

    @Test
    public void noImagesShowsNoItems() {
        open();
        assertEquals(View.VISIBLE, visibility(R.id.txtNoItems));
        assertEquals(View.GONE, visibility(R.id.txtCount));
        assertEquals(View.GONE, visibility(R.id.linearLayout2));

        // No media store at all: the query answers null.
        ShadowContentResolver.reset();
        open();
        assertEquals(View.VISIBLE, visibility(R.id.txtNoItems));
    }

    @Test
    public void swipeMovesCounterAndScalesPages() throws IOException {
        image("a.png", Color.RED);
        image("b.png", Color.BLUE);
        open();
        // A leftward drag of 280 px in 20 px steps, 10 ms apart, which turns the pager to the
        // second page.
        long t = SystemClock.uptimeMillis();
        float y = viewPager.getHeight() / 2f;
        viewPager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
        for (int x = 280; x >= 20; x -= 20) {
            viewPager.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        viewPager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 20, y, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The frame that ends the pager's slide: Robolectric draws none.
        viewPager.computeScroll();
        assertEquals("2 of 2", text(R.id.txtCount));
        // After the turn, the page left behind is drawn at half scale and the current page at full
        // scale, within 0.01.
        assertEquals(0.5f, viewPager.getChildAt(0).getScaleX(), 0.01f);
        assertEquals(1f, viewPager.getChildAt(1).getScaleX(), 0.01f);
    }

    @Test
    public void setPutsTheFullImageInWallpaperManager() throws IOException {
        File file = image("a.png", Color.RED);
        open();
        click(R.id.txtSet);
        assertEquals("Wallpaper set successfully.", ShadowToast.getTextOfLatestToast());
        // Reads the bitmap that WallpaperManager received for the system wallpaper.
        Bitmap set = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(600, set.getWidth());
        assertEquals(900, set.getHeight());
        // The full 600 by 900 size and red at the center show that the whole file was decoded, not
        // a thumbnail.
        assertEquals(Color.RED, set.getPixel(300, 450));

        // With the file gone, decoding fails, and the screen reports the error with a toast.
        file.delete();
        click(R.id.txtSet);
        assertEquals("Error to set the Wallpaper", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareWritesAJpgAndStartsTheChooser() throws IOException {
        image("a.png", Color.RED);
        open();
        click(R.id.txtShare);
        // The share intent is wrapped in a chooser; its EXTRA_INTENT holds the ACTION_SEND
        // carrying the image.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share photo", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // A file URI to a .jpg in the external cache, not the PNG in the save folder, so the image
        // is written out again before sharing.
        assertEquals("file", stream.getScheme());
        File jpg = new File(stream.getPath());
        assertEquals(activity.getExternalCacheDir(), jpg.getParentFile());
        assertTrue(jpg.getName().endsWith(".jpg") && jpg.length() > 0);
    }

    @Test
    public void pinchZoomsThePageAndHoldsTheSwipe() throws IOException {
        image("a.png", Color.RED);
        open();
        TouchImageView view = page(0);
        // Not zoomed, canScrollHorizontally is false, so the pager may take horizontal drags.
        assertFalse(view.canScrollHorizontally(1));
        // The fingers start 40 px apart and spread to 400 px, a tenfold span; TouchImageView caps
        // the zoom at MAX_ZOOM, 4.
        pinch(view, 20, 200);
        assertEquals(ImageView.ScaleType.MATRIX, view.getScaleType());
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        // values[0] is the matrix's x scale. FIT_CENTER never scales wider than the width ratio,
        // so a larger value means the image is enlarged past its fitted size.
        assertTrue(values[0] > (float) view.getWidth() / view.getDrawable().getIntrinsicWidth());
        // Once zoomed, the view claims horizontal scrolling, so the pager leaves drags to the
        // image.
        assertTrue(view.canScrollHorizontally(1));
    }

    private static void pinch(View view, float from, float to) {
        // One finger goes down, a second joins at the mirror point, then five moves widen the half
        // gap evenly; from 20 to 200 it grows by 36 per step.
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f, x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x - from, y, 0));
        // POINTER_DOWN carries pointer index 1, shifted into the action's index bits, so the
        // detector sees the second finger arrive.
        view.dispatchTouchEvent(twoFingers(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, from));
        for (int step = 1; step <= 5; step++) {
            view.dispatchTouchEvent(twoFingers(t, t + 10 + step * 20, MotionEvent.ACTION_MOVE, x, y, from + (to - from) * step / 5));
        }
    }

    /**
     * Builds a two-pointer event on one row, with pointer 0 at x - half and pointer 1 at x + half,
     * so the span is 2 * half.
     */
    private static MotionEvent twoFingers(long down, long time, int action, float x, float y, float half) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i].x = i == 0 ? x - half : x + half;
            coords[i].y = y;
        }
        // After the coords come meta state 0, button state 0, x and y precision 1, device id 0,
        // edge flags 0, source 0 and flags 0.
        return MotionEvent.obtain(down, time, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
