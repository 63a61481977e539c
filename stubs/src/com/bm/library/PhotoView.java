/* Stand-in for PhotoView (com.bm.photoview, served only by JCenter): an ImageView whose picture
 * can be zoomed by a double tap once enabled. */
package com.bm.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Only a double tap zooms here, and it scales the whole view to twice its size and back, whereas
 * the library's PhotoView zooms the picture inside the view and also zooms by pinch and pans.
 */
public class PhotoView extends ImageView {

    private boolean enabled;
    private boolean zoomed;
    private final GestureDetector detector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomed = !zoomed;
                setScaleX(zoomed ? 2f : 1f);
                setScaleY(zoomed ? 2f : 1f);
                return true;
            }
        });
    }

    public void enable() {
        enabled = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (enabled && detector.onTouchEvent(event)) return true;
        return super.onTouchEvent(event);
    }
}
