package com.wp.blslamicc.ccontrol;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms its image with a pinch. While it is not zoomed, it leaves horizontal
 * drags to its parent, so a ViewPager still swipes.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_ZOOM = 4f;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Zoom over the fitted image, from 1 (not zoomed) to MAX_ZOOM.
     */
    private float zoom = 1f;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = Math.min(detector.getScaleFactor(), MAX_ZOOM / zoom);
                if (zoom * factor <= 1f) {
                    // Back to the fitted image, which lets the pager swipe again.
                    zoom = 1f;
                    setScaleType(ScaleType.FIT_CENTER);
                    return true;
                }
                if (getScaleType() != ScaleType.MATRIX) {
                    // Zooming starts from the fitted image.
                    matrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                zoom *= factor;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return zoom > 1f;
    }
}
