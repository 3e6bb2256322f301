/*
 * Renders the LampView of a set-up lamp screen into bitmaps with native graphics and checks pixel
 * colours: black around the picture, grey while off, yellow while on, and the picture stretched to
 * the view. It also checks that wiggleScreen shifts the drawing by at most step minus one pixels
 * and that resetLamp returns it home.
 */
package com.solberel.ml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LampViewTest {
    /**
     * Exact colours the drawn lamp must produce when off and when on.
     */
    private static final int OFF = Color.rgb(70, 70, 70);
    private static final int ON = Color.rgb(255, 220, 60);

    @Test
    public void drawsTheLampStretchedOnBlackOffOrOn() {
        LampView lamp = lampView();
        Bitmap off = draw(lamp);
        int w = off.getWidth();
        int h = off.getHeight();
        assertEquals(Color.BLACK, off.getPixel(0, 0));
        // the picture's base ends at 85% of its height, so at 85% of the view's
        assertEquals(OFF, off.getPixel(w / 2, h * 83 / 100));
        assertEquals(Color.BLACK, off.getPixel(w / 2, h * 87 / 100));
        lamp.setLampOn(true);
        assertEquals(ON, draw(lamp).getPixel(w / 2, h / 2));
        lamp.setLampOn(false);
        assertEquals(OFF, draw(lamp).getPixel(w / 2, h / 2));
    }

    @Test
    public void keepsTheLampWhenTheViewIsThePictureSize() {
        LampView lamp = lampView();
        // At 80 by 120 pixels the centre point (40, 60) must still show the lamp in both states.
        lamp.layout(0, 0, 80, 120);
        assertEquals(OFF, draw(lamp).getPixel(40, 60));
        lamp.setLampOn(true);
        assertEquals(ON, draw(lamp).getPixel(40, 60));
    }

    @Test
    public void wiggleMovesAtMostStepLessOneAndReleaseRecentres() {
        LampView lamp = lampView();
        int[] home = edges(draw(lamp));
        boolean moved = false;
        for (int n = 0; n < 50; n++) {
            // With step 3 the edges stay within 2 pixels of home over 50 wiggles, and at least one
            // wiggle must move them.
            lamp.wiggleScreen(3);
            int[] edges = edges(draw(lamp));
            assertTrue(Math.abs(edges[0] - home[0]) <= 2 && Math.abs(edges[1] - home[1]) <= 2);
            moved |= edges[0] != home[0] || edges[1] != home[1];
        }
        assertTrue(moved);
        lamp.resetLamp();
        assertArrayEquals(home, edges(draw(lamp)));
    }

    private LampView lampView() {
        return (LampView) Robolectric.buildActivity(StartLamp.class).setup().get().findViewById(R.id.lampbutton01);
    }

    private Bitmap draw(LampView lamp) {
        // Sized from the current layout, which setup() provides; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(lamp.getWidth(), lamp.getHeight(), Bitmap.Config.ARGB_8888);
        lamp.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The left and bottom edges of the lamp's straight base. */
    private int[] edges(Bitmap bitmap) {
        // Scans the row at 80% height from the left, then the centre column from the bottom, for
        // the first non-black pixel; an all-black line runs off the bitmap and throws.
        int x = 0;
        while (bitmap.getPixel(x, bitmap.getHeight() * 4 / 5) == Color.BLACK) {
            x++;
        }
        int y = bitmap.getHeight() - 1;
        while (bitmap.getPixel(bitmap.getWidth() / 2, y) == Color.BLACK) {
            y--;
        }
        return new int[] { x, y };
    }
}
