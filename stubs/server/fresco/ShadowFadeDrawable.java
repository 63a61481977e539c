/* Stand-in for the frames of Fresco 0.14's fade (FadeDrawable.draw, FadeDrawable.java:268-275): a
 * phone draws the drawee's FadeDrawable frame by frame through its 300 ms fade, the host runner draws
 * a window only for a shot, so that first draw showed the picture at alpha 0. Each draw here is the
 * fade's end. Named in robolectric.properties (shadows, instrumentedPackages). */
package fresco;

import android.graphics.Canvas;

import com.facebook.drawee.drawable.FadeDrawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

@Implements(value = FadeDrawable.class, isInAndroidSdk = false)
public class ShadowFadeDrawable extends org.robolectric.shadows.ShadowDrawable {
    @RealObject
    private FadeDrawable fade;

    @Implementation
    public void draw(Canvas canvas) {
        fade.finishTransitionImmediately();
        reflector(Fade.class, fade).draw(canvas);
    }

    @ForType(FadeDrawable.class)
    interface Fade {
        @Direct
        void draw(Canvas canvas);
    }
}
