/*
 * Checks that PromoBanner.roundCorners, given a solid red 100 by 80 bitmap and radius 20, keeps
 * the size and ARGB_8888 config, makes the corners transparent and leaves the middle red. Native
 * graphics mode makes Robolectric draw real pixels for these reads.
 */
package app.promo.banner;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PromoBannerTest {
    @Test
    public void roundCornersKeepsSizeAndInsideClearsCorners() {
        Bitmap source = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        Bitmap rounded = PromoBanner.roundCorners(source, 20);
        assertEquals(100, rounded.getWidth());
        assertEquals(80, rounded.getHeight());
        assertEquals(Bitmap.Config.ARGB_8888, rounded.getConfig());
        // Both opposite corner pixels lie outside a radius-20 arc, so their alpha is 0; (50, 40)
        // is the centre.
        assertEquals(0, Color.alpha(rounded.getPixel(0, 0)));
        assertEquals(0, Color.alpha(rounded.getPixel(99, 79)));
        assertEquals(Color.RED, rounded.getPixel(50, 40));
    }
}
